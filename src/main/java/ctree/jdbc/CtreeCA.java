package ctree.jdbc;

import java.io.IOException;

/**
 * The SQL communication area at the start of every reply: code (0 ok, 100 no row, negative
 * error), message, sqlwarn (null, or 7 or more characters with 'W' flags) and rows.
 */
public final class CtreeCA {

	private int code;
	private String message;
	private String sqlwarn;
	private int rows;

	public CtreeCA() {
	}

	public CtreeCA(int code, String message, String sqlwarn, int rows) {
		this.code = code;
		this.message = message;
		this.sqlwarn = sqlwarn;
		this.rows = rows;
	}

	public void marshal(SQLPacket p) throws IOException {
		p.getOutputStream().writeInt(code);
		p.marshalString(message);
		p.marshalString(sqlwarn);
		p.getOutputStream().writeInt(rows);
	}

	public void unmarshal(SQLPacket p) throws IOException {
		code = p.getInputStream().readInt();
		message = p.unmarshalString();
		sqlwarn = p.unmarshalString();
		rows = p.getInputStream().readInt();
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getSqlwarn() {
		return sqlwarn;
	}

	public int getRows() {
		return rows;
	}
}
