package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a byte stream as the characters of its hex digits, two a byte, high nibble first.
 */
public final class CtreeHexToCharModulatorStream extends InputStream {

	private static final String HEX_DIGITS = "0123456789ABCDEF";

	private final InputStream in;
	// the low nibble's digit still to be read, or -1
	private int pending = -1;

	public CtreeHexToCharModulatorStream(InputStream in) {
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
		pending = HEX_DIGITS.charAt(b & 0x0f);
		return HEX_DIGITS.charAt((b >> 4) & 0x0f);
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
