/*
 * Writes and reads the single big-endian int that precedes each packet header. A fresh instance
 * writes zero, and unmarshal overwrites the value from the stream.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The 4 bytes sent before each packet header: one int.
 */
public final class SQLControlPacket {

	private int control = 0;

	public void marshal(OutputStream out) throws IOException {
		new DataOutputStream(out).writeInt(control);
	}

	public void unmarshal(InputStream in) throws IOException {
		control = new DataInputStream(in).readInt();
	}
}
