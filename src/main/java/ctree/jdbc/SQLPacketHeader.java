/*
 * Serializes and parses the fixed 64-byte header: six big-endian ints (24 bytes), then a 40-byte
 * ASCII interface name. marshal and unmarshal use the same field order, so a change to one must be
 * made in the other. requestIdentifier and interfaceVersion can be set but have no getters.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The 64-byte packet header: six ints, then the interface name zero-padded to 40 bytes.
 */
public final class SQLPacketHeader {

	private static final int NAME_LEN = 40;

	private int messageLength;
	private int status;
	private int procedureNumber;
	private int requestIdentifier;
	private int interfaceID;
	private int interfaceVersion;
	private String interfaceName = "";

	public void marshal(OutputStream os) throws IOException {
		DataOutputStream out = new DataOutputStream(os);
		out.writeInt(messageLength);
		out.writeInt(status);
		out.writeInt(procedureNumber);
		out.writeInt(requestIdentifier);
		out.writeInt(interfaceID);
		out.writeInt(interfaceVersion);
		// copyOf pads a short name with zeros and cuts a longer one to 40 bytes, so the header
		// stays 64 bytes. For example, "sql" becomes 3 name bytes and 37 zeros. Characters outside
		// ASCII are encoded as '?' by getBytes.
		out.write(Arrays.copyOf(interfaceName.getBytes(StandardCharsets.US_ASCII), NAME_LEN));
		// Flushing forwards to the wrapped stream, so the header is not left sitting in its
		// buffer.
		out.flush();
	}

	public void unmarshal(InputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		messageLength = in.readInt();
		status = in.readInt();
		procedureNumber = in.readInt();
		requestIdentifier = in.readInt();
		interfaceID = in.readInt();
		interfaceVersion = in.readInt();
		byte[] name = new byte[NAME_LEN];
		in.readFully(name);
		// The name ends at the first zero byte or after all 40 bytes, so a full-length name with
		// no zero terminator is still read whole.
		int len = 0;
		while (len < NAME_LEN && name[len] != 0)
			len++;
		interfaceName = new String(name, 0, len, StandardCharsets.US_ASCII);
	}

	public int getMessageLength() {
		return messageLength;
	}

	public void setMessageLength(int messageLength) {
		this.messageLength = messageLength;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProcedureNumber() {
		return procedureNumber;
	}

	public void setProcedureNumber(int procedureNumber) {
		this.procedureNumber = procedureNumber;
	}

	public void setRequestIdentifier(int requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}

	public int getInterfaceID() {
		return interfaceID;
	}

	public void setInterfaceID(int interfaceID) {
		this.interfaceID = interfaceID;
	}

	public void setInterfaceVersion(int interfaceVersion) {
		this.interfaceVersion = interfaceVersion;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
}
