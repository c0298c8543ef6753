/*
 * Hashes strings with MD5 into 32 hex digits, in lower or upper case; a null input or a digest
 * failure gives null.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as hex; null for a null string.
 */
public class GarvoTorMd5Util {

	public static String md5LowerCase(String str) {
		if (str == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a negative byte into 0–255, so -1 prints as "ff", and %02x pads 10
				// to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.e("GarvoTorMd5Util", "md5 failed", e);
			return null;
		}
	}

	public static String md5Capitals(String str) {
		String md5 = md5LowerCase(str);
		return md5 == null ? null : md5.toUpperCase();
	}
}
