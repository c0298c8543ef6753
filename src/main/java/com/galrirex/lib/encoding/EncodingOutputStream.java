/*
 * Buffered output stream that can also write strings as bytes in a chosen charset. The charset
 * name passes through EncodingHelper.validCharset before Charset.forName, and a single encoder is
 * reused for every writeEncoded call.
 */
package com.galrirex.lib.encoding;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * 为BufferedOutputStream添加了编码功能
 */
public final class EncodingOutputStream extends BufferedOutputStream {
	final CharsetEncoder encoder;

	public EncodingOutputStream(OutputStream out, String charset, int size) {
		super(out, size);
		encoder = Charset.forName(EncodingHelper.validCharset(charset)).newEncoder();
	}

	/**
	 * 用给定的字符集进行编码
	 * 
	 * @param s
	 *            需要编码转换的字符串
	 */
	public final EncodingOutputStream writeEncoded(String s) throws IOException {
		ByteBuffer bb = encoder.encode(CharBuffer.wrap(s));
		// The encoded buffer's backing array can be longer than its content, so only the bytes up
		// to limit are written.
		super.write(bb.array(), 0, bb.limit());
		return this;
	}
}
