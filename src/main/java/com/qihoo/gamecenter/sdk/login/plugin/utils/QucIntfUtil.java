package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.login.Login;

/**
 * Builds the user centre's request URLs: the parameters, joined as "name=value&...", travel
 * DES-encoded in the one "parad" parameter.
 */
public class QucIntfUtil {
	private static final String DES_PRIVATE_KEY = "Fh3Lg7Qk";

	public static String getDesPrivateKey() {
		return DES_PRIVATE_KEY;
	}

	/**
	 * params are name and value pairs; a pair whose value is null is left out. Every request also
	 * carries the method, the caller's "from" and the SDK version.
	 */
	public static String getUserCenterUrl(Context context, String method, String... params) {
		// The method goes in as given; from and v are URL-encoded.
		StringBuilder plain = new StringBuilder("method=").append(method);
		plain.append("&from=").append(EncryptUtil.toUrlEncodeStr(Login.getSecretFrom(context)));
		plain.append("&v=").append(EncryptUtil.toUrlEncodeStr(Utils.getSDKVersionName()));
		// Only whole pairs are read, so with an odd count the last name is ignored. Names are not
		// encoded, only values.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (params[i + 1] != null) {
				plain.append('&').append(params[i]).append('=').append(EncryptUtil.toUrlEncodeStr(params[i + 1]));
			}
		}
		// The whole query is encrypted with the fixed key, and the result is URL-encoded as the
		// single parad value.
		String parad = EncryptUtil.encryptStr(plain.toString(), DES_PRIVATE_KEY);
		return Config.USER_CENTER_BASE_URL + "parad=" + EncryptUtil.toUrlEncodeStr(parad);
	}
}
