package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AccountUtils {
	private static final String TAG = "Plugin.AccountUtils";

	/**
	 * The version code of the app that serves the account service, or -1 when it is not installed.
	 */
	public static int getAppStoreAccountServiceVersion(Context context) {
		// The first bind parameter is the package name.
		String pkg = AccountConstants.getBindParams(AccountConstants.BIND_TARGET_ACCOUNT_CENTER)[0];
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * True when the service of the intent is installed and its package is signed with the public
	 * key given (Base64 of the key's encoded form).
	 */
	@SuppressWarnings("deprecation")
	public static boolean foundLegalPublicKey(Context context, Intent serviceIntent, String pkg, String publicKey) {
		// Without an expected key to compare against, no package can pass.
		if (TextUtils.isEmpty(publicKey)) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		// The service must resolve before the signatures are read; an installed app that lacks the
		// service fails here.
		if (pm.resolveService(serviceIntent, 0) == null) {
			return false;
		}
		try {
			// The check looks at every signer, and one matching certificate is enough.
			Signature[] signatures = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			for (Signature s : signatures) {
				X509Certificate cert = (X509Certificate) factory
						.generateCertificate(new ByteArrayInputStream(s.toByteArray()));
				// Only the NO_WRAP Base64 of the encoded public key is compared, so the expected
				// key must be given in that form; the rest of the certificate is ignored.
				String key = Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
				if (publicKey.equals(key)) {
					return true;
				}
			}
		} catch (Exception e) {
			// A certificate that fails to parse, or a package that is gone by now, counts as no
			// match.
			LogUtil.e(TAG, "foundLegalPublicKey", e);
		}
		return false;
	}
}
