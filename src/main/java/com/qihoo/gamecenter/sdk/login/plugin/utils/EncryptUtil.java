package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The DES encoding of the user centre's request parameters: DES (ECB, PKCS5 padding) with an
 * 8-byte key, then Base64; in a URL the result is URL-encoded.
 */
public class EncryptUtil {
	private static final String TAG = "Plugin.EncryptUtil";

	public static String encryptStr(String plain, String key) {
		try {
			// Returns null on any failure, including a key shorter than 8 bytes or null plain
			// text.
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line, with no newline to break a URL parameter.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e(TAG, "encryptStr failed", e);
			return null;
		}
	}

	/**
	 * Null when the text is not Base64 of data encrypted with this key.
	 */
	public static String decryptStr(String encoded, String key) {
		try {
			// DEFAULT decoding also accepts text that has line breaks.
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encoded, Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			LogUtil.e(TAG, "decryptStr failed", e);
			return null;
		}
	}

	public static String toUrlEncodeStr(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			// If encoding fails, the input comes back unchanged, so a null str returns null.
			return str;
		}
	}

	public static String toUrlDecodeStr(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses only the first 8 bytes of the key's UTF-8 form. A longer key is cut, and
		// a shorter one throws.
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
