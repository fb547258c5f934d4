package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * A transport under the network layer: sends and receives the bytes of a frame.
 */
public abstract class SQLTransport {

	/** The control packet sent before each header. */
	protected SQLControlPacket ControlPacket;

	public abstract void close() throws IOException;

	public abstract void send(byte[] packet) throws IOException, SQLNetworkException;

	public abstract byte[] receive(int nBytes) throws SQLNetworkException, IOException;

	public abstract InputStream getInputStream() throws IOException, SQLNetworkException;

	public abstract void unmarshal(InputStream in) throws IOException;

	abstract boolean isSHM();

	public abstract void SslHandshake(int mode) throws IOException;
}
