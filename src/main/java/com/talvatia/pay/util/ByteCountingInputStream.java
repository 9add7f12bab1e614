/*
 * Passes reads through to the wrapped stream while keeping a running total of the bytes consumed,
 * so a caller that polls getBytesRead can track how far the stream has got.
 */
package com.talvatia.pay.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 记录已读取字节数的输入流（解压进度）
 */
public class ByteCountingInputStream extends FilterInputStream {

	private long bytesRead;

	public ByteCountingInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		// The end-of-stream marker -1 is not counted.
		if (b != -1) {
			bytesRead++;
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		// Only positive counts are added, so -1 at the end and 0 for a zero-length request leave
		// the total unchanged.
		if (n > 0) {
			bytesRead += n;
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = super.skip(n);
		// Skipped bytes count too, since they were consumed from the stream.
		bytesRead += skipped;
		return skipped;
	}

	public long getBytesRead() {
		return bytesRead;
	}
}
