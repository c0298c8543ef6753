/*
 * Checks that EncodingOutputStream keeps text from writeEncoded until flush. It encodes that text
 * in the named charset and uses UTF-8 when the name is unknown, malformed or null.
 */
package com.galrirex.lib.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import org.junit.Test;

public class EncodingOutputStreamTest {

	@Test
	public void writesInTheGivenCharsetAfterFlush() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		EncodingOutputStream stream = new EncodingOutputStream(out, "GBK", 64);
		stream.writeEncoded("捕鱼").writeEncoded("3");
		// Both chained writes are still held at this point, so the target stream is empty until
		// flush is called.
		assertEquals(0, out.size());
		stream.flush();
		assertArrayEquals("捕鱼3".getBytes(Charset.forName("GBK")), out.toByteArray());
	}

	@Test
	public void unknownOrMissingCharsetFallsBackToUtf8() throws Exception {
		for (String charset : new String[] { "no-such-charset", "bad name!", null }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new EncodingOutputStream(out, charset, 64).writeEncoded("鱼").flush();
			assertArrayEquals("鱼".getBytes(Charset.forName("UTF-8")), out.toByteArray());
		}
	}
}
