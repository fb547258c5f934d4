package ctree.jdbc;

import java.nio.charset.StandardCharsets;

/**
 * One long column value (host types 14, 15, 22, 23) of the current row, read through getData.
 * Character values travel as UTF-8 bytes.
 */
public final class CtreeData {

	private final int column;
	private byte[] bytes;

	/**
	 * @param column the 1-based column number
	 */
	public CtreeData(int column) {
		this.column = column;
	}

	public int getColumn() {
		return column;
	}

	/** The value's bytes; null for SQL NULL. */
	public byte[] getBytes() {
		return bytes;
	}

	void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getString() {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}
}
