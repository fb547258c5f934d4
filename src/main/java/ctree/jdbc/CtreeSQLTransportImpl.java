/*
 * Carries raw packets over a socket that can be upgraded to SSL. send() prepends the marshalled
 * control packet to each payload and writes both in one call, receive() blocks until exactly the
 * requested number of bytes has arrived, and unmarshal() reads a control packet back from a
 * caller-supplied stream. Streams come from sslSocket once SslHandshake has created it, otherwise
 * from the plain socket. After close() every send, receive or stream request throws -30103.
 */
package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class CtreeSQLTransportImpl extends SQLTransport implements CtreeError {

	private Socket socket;
	
	private SSLSocket sslSocket = null;

	/**
	 * Class constructor.
	 * 
	 * @param socket
	 */
	public CtreeSQLTransportImpl(Socket socket) {
		this.socket = socket;
		// ControlPacket is inherited from SQLTransport and used by both send() and unmarshal().
		ControlPacket = new SQLControlPacket();
	}

	/**
	 * Closes this socket, if exists.
	 */
	public void close() throws IOException {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			throw e;
		}

		socket = null;
		ControlPacket = null;
	}

	/**
	 * Closes this socket before finilization
	 */
	public void finalize() throws IOException {
		this.close();
	}

	/**
	 * Sends the specified data
	 * 
	 * @param packet
	 */
	public void send(byte[] packet) throws IOException, SQLNetworkException {
		// Building one buffer first means control packet and payload go out in a single write.
		ByteArrayOutputStream packetStream = new ByteArrayOutputStream();
		if(socket == null)
			throw new SQLNetworkException(-30103);
		ControlPacket.marshal(packetStream);
		packetStream.write(packet);
		getOutputStream().write(packetStream.toByteArray());
	}

	public byte[] receive(int nBytes) throws SQLNetworkException, IOException {
		int rcvd = 0, r = 0;
		byte[] packet = new byte[nBytes];
		InputStream is = getInputStream();
		// A read may return fewer bytes than asked, so the offset advances: for 68 bytes, a first
		// read of 40 is followed by one asking for the remaining 28 at offset 40.
		while (rcvd < nBytes) {
			try {
				// A negative count means the stream ended before the block was complete.
				if ((r = is.read(packet, rcvd, nBytes - rcvd)) < 0) {
					throw new SQLNetworkException(-30008);
				}
			} catch (InterruptedIOException e){
				// A read timeout closes the transport, so later calls fail fast with -30103.
				close();
				throw new SQLNetworkException(-30103);
			}

			rcvd += r;
		}

		// If we got fewer bytes than was requested
		if (rcvd != nBytes) {
			System.out.println("check " + rcvd + " " + nBytes);
			throw new SQLNetworkException(-30008);
		}
		return packet;
	}

	/**
	 * Returns the input stream of the SSL socket once the handshake
	 * is done, otherwise that of the plain socket.
	 */

	public InputStream getInputStream() throws IOException, SQLNetworkException {
		if(socket == null)
			throw new SQLNetworkException(-30103);
		if(sslSocket != null)
			return sslSocket.getInputStream();
		else
			return socket.getInputStream();
	}

	private OutputStream getOutputStream() throws IOException, SQLNetworkException {
		if(socket == null)
			throw new SQLNetworkException(-30103);
		if(sslSocket != null)
			return sslSocket.getOutputStream();
		else
			return socket.getOutputStream();
	}

	public void unmarshal(InputStream in) throws IOException {
		ControlPacket.unmarshal(in);
	}

	@Override
	boolean isSHM() {
		return false;
	}

	public void SslHandshake(int mode) throws IOException {
		 SSLSocketFactory factory=null;
        // Mode 1 builds its own TLSv1.2 context; any other mode uses the platform's default SSL
        // socket factory.
        if(mode==1){
            TrustManager[] trustCerts = new TrustManager[]{ new X509TrustManager() {
				@Override
				public X509Certificate[] getAcceptedIssuers(){
					return null;
				}
				@Override
				public void checkClientTrusted(X509Certificate[] certs, String authType) {
				}
				@Override
				public void checkServerTrusted(X509Certificate[] certs, String authType) {
				}
        	}
    	};
        	SSLContext sc=null;
        	try {
        		sc = SSLContext.getInstance("TLSv1.2");
            	sc.init(null, trustCerts, null);
         		 } catch(Exception e){
         			e.printStackTrace();
         		}	
          factory = sc.getSocketFactory();
          // Layers SSL over the already connected socket using its port; autoClose false means
          // closing the SSL socket leaves the plain socket open, and the handshake itself starts
          // on the first read or write.
          sslSocket=(SSLSocket) factory.createSocket(socket,null,socket.getPort(),false);
        }
        else{
         factory =(SSLSocketFactory) SSLSocketFactory.getDefault();
         sslSocket=(SSLSocket) factory.createSocket(socket,null,socket.getPort(),false);
        }
	}

}
