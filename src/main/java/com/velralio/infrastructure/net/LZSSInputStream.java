package com.velralio.infrastructure.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an LZSS-compressed stream (4096-byte window starting filled with blanks, matches of 3 to
 * 18 bytes, one flag byte per eight items, low bit first, bit set = literal byte).
 */
public final class LZSSInputStream extends FilterInputStream {

	private static final int N = 4096;

	private static final int F = 18;

	private static final int THRESHOLD = 2;

	private final byte[] window = new byte[N];

	private int r = N - F;

	private int flags;

	/** Window position and count of the bytes of a match still to be given out. */
	private int matchPos;

	private int matchLeft;

	private boolean eof;

	public LZSSInputStream(InputStream in) {
		super(in);
		for (int i = 0; i < N - F; i++) {
			window[i] = ' ';
		}
	}

	@Override
	public int read() throws IOException {
		if (matchLeft > 0) {
			matchLeft--;
			return put(window[matchPos++ & (N - 1)]);
		}
		if (eof) {
			return -1;
		}
		flags >>= 1;
		if ((flags & 0x100) == 0) {
			int c = in.read();
			if (c < 0) {
				return end();
			}
			flags = c | 0xff00;
		}
		if ((flags & 1) != 0) {
			int c = in.read();
			return c < 0 ? end() : put((byte) c);
		}
		int i = in.read();
		int j = in.read();
		if (i < 0 || j < 0) {
			return end();
		}
		matchPos = i | ((j & 0xf0) << 4);
		matchLeft = (j & 0x0f) + THRESHOLD;
		return put(window[matchPos++ & (N - 1)]);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = 0;
		while (n < len) {
			int c = read();
			if (c < 0) {
				return n == 0 ? -1 : n;
			}
			b[off + n++] = (byte) c;
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n && read() >= 0) {
			skipped++;
		}
		return skipped;
	}

	@Override
	public int available() {
		return matchLeft;
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	private int put(byte c) {
		window[r] = c;
		r = (r + 1) & (N - 1);
		return c & 0xff;
	}

	private int end() {
		eof = true;
		return -1;
	}
}
