/*
 * Request/reply contract for SQLXApi: rsvp sends a request packet and fills the reply packet.
 * SslHandshake takes the mode that CtreeURL derives from its ssl option.
 */
package ctree.jdbc;

/**
 * The network layer that SQLXApi talks through.
 */
public interface SQLNetwork {

	void rsvp(SQLPacket request, SQLPacket reply) throws SQLNetworkException;

	void close();

	void setProcedureNumber(int pno);

	void setInterfaceName(String name);

	void setInterfaceID(int IfaceID);

	String getInterfaceName(int IfaceID) throws SQLNetworkException;

	void SslHandshake(int mode) throws SQLNetworkException;
}
