/*
 * Frames request and reply exchanges over an SQLTransport. rsvp() marshals the shared
 * SQLPacketHeader in front of the request body and sends it, then reads a fixed-size block from
 * which the transport's control packet and then the reply header are unmarshalled, and finally
 * reads the reply body. One header object is reused for every exchange, so the set* methods and
 * cancel() change what later rsvp() calls send. Reply status other than zero or the cancel status
 * becomes an SQLNetworkException.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class CtreeSQLNetworkImpl implements SQLNetwork, CtreeError, ctreeOEM, ctreeOEMX {

	/**
	 * Used by close, rsvp, cancel and the SSL and caching methods; set by the first constructor or
	 * setTransportHandle.
	 */
	private SQLTransport TransportHandle = null;

	private int ErrorCode = 0;

	private SQLPacketHeader PacketHeader;

	private int ProcedureNumber;

	private String InterfaceName;

	private int InterfaceID;

	private int InterfaceVersion;

	private int RequestID = 0;

	private int dsnHdl = 0;

	/**
	 * When true rsvp copies the reply body into a byte array; when false the reply gets the live
	 * input stream instead.
	 */
	private boolean cacheInput = true;

	public CtreeSQLNetworkImpl(SQLTransport TransportHandle) {
		this.TransportHandle = TransportHandle;
		this.PacketHeader = new SQLPacketHeader();
	}

	public CtreeSQLNetworkImpl(int dsnHdl) {
		this.dsnHdl = dsnHdl;
	}

	public void close() {
		try {
			TransportHandle.close();
		} catch (IOException ce) {
			System.out.println(ce);
		}

	}

	public void rsvp(SQLPacket request, SQLPacket reply) throws SQLNetworkException {

		byte[] packet;

		ByteArrayOutputStream bout;

		ByteArrayInputStream bin;

		/* Marshaling packet Header */

		bout = new ByteArrayOutputStream();

		// The length counts the header itself, so a 100-byte request is sent with length 168.
		PacketHeader.setMessageLength(request.getMessageLength() + getPacketHeaderSize());

		try {

			PacketHeader.marshal(bout);

			bout.write(request.getPacketData());

		} catch (IOException ie) {

			throw new SQLNetworkException(-30099, ie);
		}

		try {
			TransportHandle.send(bout.toByteArray());

		} catch (IOException ie) {
			throw new SQLNetworkException(-30031, ie);
		}

		/* Unmarshaling Packet Header received */

		try {

			byte[] hdrRet = TransportHandle.receive(getPacketHeaderSize());

			bin = new ByteArrayInputStream(hdrRet);

			// Order matters: the control packet precedes the header in the block, matching send(),
			// which writes the control packet before the payload.
			TransportHandle.unmarshal(bin);

			PacketHeader.unmarshal(bin);

			// This is the status cancel() sends; such a reply ends the exchange without reading a
			// body or touching the reply.
			if (-30101 == PacketHeader.getStatus()) {
				return;
			}

			else if (0 != PacketHeader.getStatus()) {
				throw new SQLNetworkException(PacketHeader.getStatus());

			}

		} catch (IOException ie) {
			throw new SQLNetworkException(-30032, ie);
		}

		/* Unmarshaling packet received */

		try {
			// Body length is the header's total minus the header; a zero-length body leaves the
			// reply unset.
			int pktLen = PacketHeader.getMessageLength() - getPacketHeaderSize();
			if (pktLen == 0) {
				return;
			}
			if (cacheInput) {
				packet = TransportHandle.receive(pktLen);
			} else {
				// The body bytes stay unread on the stream, so the reply must consume them before
				// the next rsvp, whose header read starts wherever the stream stands.
				reply.setPacketData(TransportHandle.getInputStream());
				return;
			}

		} catch (IOException ie) {
			throw new SQLNetworkException(-30032, ie);
		}

		reply.setPacketData(packet);
	}

	public void cancel() throws SQLNetworkException {
		ByteArrayOutputStream bout;
		bout = new ByteArrayOutputStream();

		/* Marshaling packet Header with the cancel status */

		PacketHeader.setMessageLength(getPacketHeaderSize());
		// A cancel is a bare header with no body, so its length equals the header size.
		PacketHeader.setStatus(-30101);
		PacketHeader.setProcedureNumber(0);
		PacketHeader.setRequestIdentifier(0);
		PacketHeader.setInterfaceName(" ");
		PacketHeader.setInterfaceVersion(0);

		try {
			PacketHeader.marshal(bout);

		} catch (IOException ie) {
			throw new SQLNetworkException(-30099, ie);
		}

		try {
			TransportHandle.send(bout.toByteArray());
		}

		catch (IOException ie) {

			throw new SQLNetworkException(-30031, ie);
		}
	}

	public SQLTransport getTransportHandle() {
		return TransportHandle;
	}

	public void setTransportHandle(SQLTransport transport) {
		TransportHandle = transport;
	}

	private int getInterfaceVersion() {
		return InterfaceVersion;
	}

	private int getClientProcedureNumber() {
		return ProcedureNumber;
	}

	public void setProcedureNumber(int pno) {
		PacketHeader.setProcedureNumber(pno);
	}

	public void setInterfaceName(String name) {
		PacketHeader.setInterfaceName(name);
	}

	public void setInterfaceID(int IfaceID) {
		PacketHeader.setInterfaceID(IfaceID);
	}

	private int getRequestIdentifier() {
		// Post-increment: the first call returns 0, then 1, 2 and so on.
		return RequestID++;
	}

	private int getNetworkVersion() {
		return (956302712);
	}

	private int getPacketHeaderSize() {
		return 68;
	}

	private int getControlPacketSize() {
		return 4;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public int getDsnHdl() {
		return dsnHdl;
	}

	public String getInterfaceName(int IfaceID) throws SQLNetworkException {
		switch (IfaceID) {
		case 0:
			return "NetInit";
		case 1:
			return "Netfns";
		case 2:
			return "CntlIface";
		default:
			throw new SQLNetworkException(-30004);
		}

	}

	public void setInputCaching(boolean cacheInput) {
		// Transports reporting isSHM() keep caching on whatever is asked.
		if (!TransportHandle.isSHM())
			this.cacheInput = cacheInput;
	}

	public void SslHandshake(int mode) throws SQLNetworkException {
		try {
			TransportHandle.SslHandshake(mode);
		}

		catch (IOException e) {

			throw new SQLNetworkException(26003);

		}

	}
}
