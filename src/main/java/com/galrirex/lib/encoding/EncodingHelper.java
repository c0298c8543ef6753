/*
 * Picks a charset name the platform supports, falling back to UTF-8.
 */
package com.galrirex.lib.encoding;

import java.nio.charset.Charset;

/**
 * 字符集名称的辅助方法
 */
public final class EncodingHelper {
	/** 给定的字符集无效时使用的字符集 */
	static final String DEFAULT_CHARSET = "UTF-8";

	private EncodingHelper() {
	}

	/**
	 * 返回可用的字符集名称：给定名称受支持时原样返回，否则返回UTF-8
	 */
	public static String validCharset(String charset) {
		// Charset.isSupported throws IllegalArgumentException on an illegal name, which ends at
		// UTF-8 like null or an unsupported name.
		try {
			if (charset != null && Charset.isSupported(charset)) {
				return charset;
			}
		} catch (IllegalArgumentException e) {
			// 名称不合法
		}
		return DEFAULT_CHARSET;
	}
}
