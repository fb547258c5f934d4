package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an ASCII stream as a two-byte (big-endian) Unicode stream.
 */
public final class CtreeUnicodeInputStream extends InputStream {

	private final InputStream in;
	// the low byte of the character begun, or -1
	private int pending = -1;

	public CtreeUnicodeInputStream(InputStream in) {
		this.in = in;
	}

	@Override
	public int read() throws IOException {
		if (pending >= 0) {
			int c = pending;
			pending = -1;
			return c;
		}
		int b = in.read();
		if (b < 0)
			return -1;
		pending = b;
		return 0;
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
