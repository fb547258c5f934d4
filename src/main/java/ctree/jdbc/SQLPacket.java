package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * The body of a request or a reply. A request is written through getOutputStream; a reply is read
 * through getInputStream, which is the same stream on every call.
 */
public final class SQLPacket {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private DataInputStream in;

	public DataOutputStream getOutputStream() {
		return out;
	}

	public DataInputStream getInputStream() {
		return in;
	}

	public byte[] getPacketData() {
		return bytes.toByteArray();
	}

	public int getMessageLength() {
		return bytes.size();
	}

	public void setPacketData(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public void setPacketData(InputStream data) {
		in = new DataInputStream(data);
	}

	/**
	 * An int byte count (-1 for null), the UTF-8 bytes, zero padding to a multiple of 4.
	 */
	public void marshalString(String s) throws IOException {
		marshalBinary(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
	}

	public void marshalBinary(byte[] b) throws IOException {
		if (b == null) {
			out.writeInt(-1);
			return;
		}
		out.writeInt(b.length);
		out.write(b);
		out.write(new byte[(4 - b.length % 4) % 4]);
	}

	public String unmarshalString() throws IOException {
		byte[] b = unmarshallBinary();
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	public byte[] unmarshallBinary() throws IOException {
		int len = in.readInt();
		if (len < 0)
			return null;
		byte[] b = new byte[len];
		in.readFully(b);
		in.skipBytes((4 - len % 4) % 4);
		return b;
	}

	/**
	 * Numbers travel as their plain decimal string.
	 */
	public void marshalNum(BigDecimal num) throws IOException {
		marshalString(num.toPlainString());
	}

	public String unmarshalNum() throws IOException {
		return unmarshalString();
	}
}
