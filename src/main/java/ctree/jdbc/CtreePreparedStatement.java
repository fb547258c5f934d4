package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Calendar;

/**
 * A JDBC PreparedStatement: prepared once in the constructor; the parameter values are kept in
 * the input descriptor, whose values Execute sends. The server statement is freed on close only.
 */
public class CtreePreparedStatement extends CtreeStatement implements PreparedStatement {

	/** The parameter descriptors and the values set so far (null: not set). */
	final CtreeDA inDA = new CtreeDA();
	final boolean unicode;

	CtreePreparedStatement(CtreeConnection conn, String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		super(conn, resultSetType, resultSetConcurrency);
		unicode = conn.isUnicodeServer();
		uid = conn.prepare(sql, outDA, inDA, escapeProcessing);
	}

	/**
	 * Sends the long values of one parameter set by putData. A parameter with neither a value nor
	 * an OUT type throws 26013.
	 */
	private void putData(CtreeValue[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			CtreeValue v = values[i];
			if (v == null) {
				if (inDA.getOutType(i) == 0)
					throw new CtreeSQLException(26013);
			} else if (v.getInputStream() != null)
				conn.putData(uid, v.getInputStream(), i + 1, null, v.available());
		}
	}

	/** Sends the long values, then executes. */
	private boolean executePrepared() throws SQLException {
		checkClosed();
		closeResult();
		putData(inDA.getValues());
		conn.execute(uid, outDA, sqlca);
		return setResult();
	}

	public boolean execute() throws SQLException {
		return executePrepared();
	}

	public ResultSet executeQuery() throws SQLException {
		return queryResult(executePrepared());
	}

	public int executeUpdate() throws SQLException {
		return updateResult(executePrepared());
	}

	public long executeLargeUpdate() throws SQLException { throw new CtreeSQLException(26065); }
	public boolean execute(String sql) throws SQLException { throw new CtreeSQLException(26065); }
	public ResultSet executeQuery(String sql) throws SQLException { throw new CtreeSQLException(26065); }
	public int executeUpdate(String sql) throws SQLException { throw new CtreeSQLException(26065); }
	public void addBatch(String sql) throws SQLException { throw new CtreeSQLException(26065); }

	/**
	 * Adds a copy of the current parameter values as one row of the batch.
	 */
	public void addBatch() throws SQLException {
		checkClosed();
		uid.getBatchRows().add(inDA.getValues().clone());
	}

	public void clearBatch() throws SQLException {
		checkClosed();
		uid.getBatchRows().clear();
	}

	/**
	 * Sends the long values of every batch row, then executes all rows in one ExecBatch; the rows
	 * are cleared afterwards either way.
	 */
	public int[] executeBatch() throws SQLException {
		checkClosed();
		closeResult();
		try {
			for (CtreeValue[] row : uid.getBatchRows())
				putData(row);
			if (!conn.executeBatch(uid, outDA, sqlca))
				throw new BatchUpdateException(sqlca.getMessage(), null, sqlca.getCode(), conn.getRowCounts(uid));
			return conn.getRowCounts(uid);
		} finally {
			uid.getBatchRows().clear();
		}
	}

	/** Keeps the name and gives it to the prepared statement's cursor. */
	public void setCursorName(String name) throws SQLException {
		super.setCursorName(name);
		conn.setCursorName(uid, name);
	}

	/** The result columns, or null when the statement has none. */
	public ResultSetMetaData getMetaData() throws SQLException {
		checkClosed();
		return outDA.getNColumns() == 0 ? null : new CtreeResultSetMetaData(outDA);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		checkClosed();
		return new CtreeParameterMetaData(inDA);
	}

	/**
	 * Sets parameter i (1-based) to x, or to NULL when x is null.
	 */
	void set(int i, Object x) throws SQLException {
		checkClosed();
		inDA.setValue(i - 1, x == null ? new CtreeValue(unicode) : new CtreeValue(x, unicode));
	}

	public void setNull(int i, int sqlType) throws SQLException { set(i, null); }
	public void setNull(int i, int sqlType, String typeName) throws SQLException { set(i, null); }
	public void setBoolean(int i, boolean x) throws SQLException { set(i, x); }
	public void setByte(int i, byte x) throws SQLException { set(i, x); }
	public void setShort(int i, short x) throws SQLException { set(i, x); }
	public void setInt(int i, int x) throws SQLException { set(i, x); }
	public void setLong(int i, long x) throws SQLException { set(i, x); }
	public void setFloat(int i, float x) throws SQLException { set(i, x); }
	public void setDouble(int i, double x) throws SQLException { set(i, x); }
	public void setBigDecimal(int i, BigDecimal x) throws SQLException { set(i, x); }
	public void setString(int i, String x) throws SQLException { set(i, x); }
	public void setBytes(int i, byte[] x) throws SQLException { set(i, x); }
	public void setDate(int i, Date x) throws SQLException { set(i, x); }
	public void setTime(int i, Time x) throws SQLException { set(i, x); }
	public void setTimestamp(int i, Timestamp x) throws SQLException { set(i, x); }
	public void setDate(int i, Date x, Calendar cal) throws SQLException { set(i, x); }
	public void setTime(int i, Time x, Calendar cal) throws SQLException { set(i, x); }
	public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException { set(i, x); }

	/** An InputStream is read to its end and sent as its bytes. */
	public void setObject(int i, Object x) throws SQLException {
		if (!(x instanceof InputStream)) {
			set(i, x);
			return;
		}
		try {
			set(i, ((InputStream) x).readAllBytes());
		} catch (IOException e) {
			throw new CtreeSQLException("Cannot read the stream: " + e.getMessage(), 26034);
		}
	}

	/**
	 * x is sent as the target type: unchanged when it already is of that type's class, else as
	 * its string form converted by CtreeValue.
	 */
	public void setObject(int i, Object x, int targetSqlType) throws SQLException {
		if (x == null || isClassOf(x, targetSqlType)) {
			set(i, x);
			return;
		}
		checkClosed();
		JDBCType type;
		try {
			type = JDBCType.valueOf(targetSqlType);
		} catch (IllegalArgumentException e) {
			throw new CtreeSQLException(26065);
		}
		// CtreeValue's string constructor knows these two under their other names.
		if (type == JDBCType.DECIMAL)
			type = JDBCType.NUMERIC;
		else if (type == JDBCType.BOOLEAN)
			type = JDBCType.BIT;
		try {
			inDA.setValue(i - 1, new CtreeValue(x.toString(), type, unicode));
		} catch (NumberFormatException e) {
			throw new CtreeSQLException(26034);
		}
	}

	public void setObject(int i, Object x, int targetSqlType, int scale) throws SQLException {
		setObject(i, x, targetSqlType);
	}

	/** Whether x is of the class that the java.sql.Types number maps to. */
	private static boolean isClassOf(Object x, int type) {
		switch (type) {
		case Types.BIT: case Types.BOOLEAN: return x instanceof Boolean;
		case Types.TINYINT: return x instanceof Byte;
		case Types.SMALLINT: return x instanceof Short;
		case Types.INTEGER: return x instanceof Integer;
		case Types.BIGINT: return x instanceof Long;
		case Types.REAL: return x instanceof Float;
		case Types.FLOAT: case Types.DOUBLE: return x instanceof Double;
		case Types.NUMERIC: case Types.DECIMAL: return x instanceof BigDecimal;
		case Types.DATE: return x instanceof Date;
		case Types.TIME: return x instanceof Time;
		case Types.TIMESTAMP: return x instanceof Timestamp;
		case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: return x instanceof String;
		case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return x instanceof byte[];
		default: return false;
		}
	}

	/** Sets all parameter values to null (not set). */
	public void clearParameters() throws SQLException {
		checkClosed();
		Arrays.fill(inDA.getValues(), null);
	}

	/**
	 * Keeps a stream of length bytes; it is sent by putData before the next execution.
	 */
	void setStream(int i, InputStream x, long length, JDBCType type) throws SQLException {
		if (x == null) {
			set(i, null);
			return;
		}
		checkClosed();
		inDA.setValue(i - 1, new CtreeValue(x, (int) length, type));
	}

	/**
	 * Reads length characters and keeps them as a stream of their UTF-8 bytes.
	 */
	void setReader(int i, Reader x, long length) throws SQLException {
		if (x == null) {
			set(i, null);
			return;
		}
		char[] buf = new char[(int) length];
		int n = 0;
		try {
			for (int r; n < buf.length && (r = x.read(buf, n, buf.length - n)) > 0;)
				n += r;
		} catch (IOException e) {
			throw new CtreeSQLException("Cannot read the character stream: " + e.getMessage(), 26034);
		}
		byte[] bytes = new String(buf, 0, n).getBytes(StandardCharsets.UTF_8);
		setStream(i, new ByteArrayInputStream(bytes), bytes.length, JDBCType.LONGVARCHAR);
	}

	public void setAsciiStream(int i, InputStream x, int length) throws SQLException { setStream(i, x, length, JDBCType.LONGVARCHAR); }
	public void setAsciiStream(int i, InputStream x, long length) throws SQLException { setStream(i, x, length, JDBCType.LONGVARCHAR); }
	public void setBinaryStream(int i, InputStream x, int length) throws SQLException { setStream(i, x, length, JDBCType.LONGVARBINARY); }
	public void setBinaryStream(int i, InputStream x, long length) throws SQLException { setStream(i, x, length, JDBCType.LONGVARBINARY); }
	public void setCharacterStream(int i, Reader x, int length) throws SQLException { setReader(i, x, length); }
	public void setCharacterStream(int i, Reader x, long length) throws SQLException { setReader(i, x, length); }

	public void setAsciiStream(int i, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBinaryStream(int i, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setCharacterStream(int i, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	@Deprecated
	public void setUnicodeStream(int i, InputStream x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setRef(int i, Ref x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBlob(int i, Blob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBlob(int i, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBlob(int i, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setClob(int i, Clob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setClob(int i, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setClob(int i, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setArray(int i, Array x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setURL(int i, URL x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setRowId(int i, RowId x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNString(int i, String x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNCharacterStream(int i, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNCharacterStream(int i, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNClob(int i, NClob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNClob(int i, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNClob(int i, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setSQLXML(int i, SQLXML x) throws SQLException { throw new CtreeSQLException(26065); }
}
