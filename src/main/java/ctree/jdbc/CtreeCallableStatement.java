/*
 * Adds OUT-parameter handling to the prepared statement this class extends, for stored-procedure
 * calls through JDBC. Callers register an OUT type per 1-based index, and that type is stored in
 * the inherited input descriptor inDA so it goes out with the execution. After execution, the
 * index-based getters read the returned values through uid.getOutValues and record in wasNull
 * whether the last value read was SQL NULL. Every name-based setter, getter and registration
 * throws CtreeSQLException 26065. So do the index-based getters for mapped objects, large objects,
 * streams, national characters, arrays, references, row ids, URLs and XML.
 */
package ctree.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A JDBC CallableStatement for {call proc(?, ...)} and {? = call func(?, ...)}. Registered OUT
 * types travel with Execute; the OUT values of the last execution are read by parameter index.
 * Parameter names are not supported.
 */
public class CtreeCallableStatement extends CtreePreparedStatement implements CallableStatement {

	/**
	 * Whether the value most recently fetched by out was SQL NULL. It is false until the first
	 * fetch and is overwritten by each successful one, so it only describes the last getter
	 * called.
	 */
	private boolean wasNull;

	/**
	 * The constructor is package-private, so only code in this package creates these statements;
	 * sql, type and concurrency pass unchanged to the prepared-statement constructor.
	 */
	CtreeCallableStatement(CtreeConnection conn, String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		super(conn, sql, resultSetType, resultSetConcurrency);
	}

	/**
	 * Records the OUT type; the IN value is left as it is (an OUT-only parameter has none).
	 */
	public void registerOutParameter(int i, int sqlType) throws SQLException {
		// Fails on a closed statement before the descriptor is touched.
		checkClosed();
		// JDBC index i is 1-based while CtreeDA is 0-based, so registering parameter 1 writes slot
		// 0. An index outside 1 to the parameter count makes checkFieldRange throw 26011.
		// Registering the same index again replaces the earlier type.
		inDA.setOutType(i - 1, sqlType);
	}

	/**
	 * The scale is accepted but not recorded; only the type reaches the descriptor, exactly as
	 * with the two-argument form.
	 */
	public void registerOutParameter(int i, int sqlType, int scale) throws SQLException {
		registerOutParameter(i, sqlType);
	}

	/**
	 * The type name is ignored in the same way, so this call behaves like registerOutParameter(i,
	 * sqlType).
	 */
	public void registerOutParameter(int i, int sqlType, String typeName) throws SQLException {
		registerOutParameter(i, sqlType);
	}

	/**
	 * The OUT value of parameter i (1-based) of the last execution; 26011 when it has none.
	 */
	private CtreeValue out(int i) throws SQLException {
		// Fails on a closed statement before any OUT value is read.
		checkClosed();
		// The array is indexed by 0-based parameter position, and a null slot means that parameter
		// returned no value.
		CtreeValue[] values = uid.getOutValues();
		// One error covers three cases. With three slots, out(0), out(4) and out(2) on a null slot
		// all throw 26011.
		if (i < 1 || i > values.length || values[i - 1] == null)
			throw new CtreeSQLException(26011);
		CtreeValue v = values[i - 1];
		// This is recorded before returning, so the primitive getters can test wasNull instead of
		// converting a NULL value, and wasNull() afterwards reports on this same parameter.
		wasNull = v.isNull();
		return v;
	}

	/**
	 * Reports on the last OUT value read through any index-based getter; a closed statement throws
	 * instead.
	 */
	public boolean wasNull() throws SQLException {
		checkClosed();
		return wasNull;
	}

	/**
	 * Object-returning getters leave NULL handling to CtreeValue, while the primitive getters
	 * below check wasNull themselves.
	 */
	public String getString(int i) throws SQLException { return out(i).getString(); }
	/**
	 * A NULL OUT value yields false without calling the converter, so conversion is never
	 * attempted on NULL.
	 */
	public boolean getBoolean(int i) throws SQLException { CtreeValue v = out(i); return !wasNull && v.getBooleanValue(); }
	public byte getByte(int i) throws SQLException { CtreeValue v = out(i); return wasNull ? 0 : v.getByteValue(); }
	public short getShort(int i) throws SQLException { CtreeValue v = out(i); return wasNull ? 0 : v.getShortValue(); }
	/**
	 * A NULL parameter gives 0 here, and wasNull() then returns true to tell it apart from a real
	 * 0.
	 */
	public int getInt(int i) throws SQLException { CtreeValue v = out(i); return wasNull ? 0 : v.getIntegerValue(); }
	public long getLong(int i) throws SQLException { CtreeValue v = out(i); return wasNull ? 0 : v.getLongValue(); }
	public float getFloat(int i) throws SQLException { CtreeValue v = out(i); return wasNull ? 0 : v.getFloatValue(); }
	public double getDouble(int i) throws SQLException { CtreeValue v = out(i); return wasNull ? 0 : v.getDoubleValue(); }
	/**
	 * No scale comes from the caller here, so a fixed argument is handed to
	 * CtreeValue.getBigDecimal; the deprecated overload below passes the caller's scale instead.
	 */
	public BigDecimal getBigDecimal(int i) throws SQLException { return out(i).getBigDecimal(-475); }
	/**
	 * Passes the caller's scale straight to CtreeValue, and any rounding it implies happens there.
	 */
	@Deprecated
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException { return out(i).getBigDecimal(scale); }
	public byte[] getBytes(int i) throws SQLException { return out(i).getBytes(); }
	public Date getDate(int i) throws SQLException { return out(i).getDate(); }
	public Time getTime(int i) throws SQLException { return out(i).getTime(); }
	public Timestamp getTimestamp(int i) throws SQLException { return out(i).getTimestamp(); }
	/**
	 * The Calendar is not used: these three overloads return exactly what the forms without it
	 * return, so no time-zone shift is applied.
	 */
	public Date getDate(int i, Calendar cal) throws SQLException { return out(i).getDate(); }
	public Time getTime(int i, Calendar cal) throws SQLException { return out(i).getTime(); }
	public Timestamp getTimestamp(int i, Calendar cal) throws SQLException { return out(i).getTimestamp(); }
	/**
	 * Returns whatever Java object CtreeValue maps the OUT value to.
	 */
	public Object getObject(int i) throws SQLException { return out(i).getObject(); }

	/**
	 * Index-based access with a type map or a target class throws 26065. So do the large-object,
	 * stream, array, reference, row-id, URL, XML and national-character getters that follow.
	 */
	public Object getObject(int i, Map<String, Class<?>> map) throws SQLException { throw new CtreeSQLException(26065); }
	public <T> T getObject(int i, Class<T> type) throws SQLException { throw new CtreeSQLException(26065); }
	public Ref getRef(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public Blob getBlob(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public Clob getClob(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public Array getArray(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public URL getURL(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public RowId getRowId(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public NClob getNClob(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public SQLXML getSQLXML(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public String getNString(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public Reader getNCharacterStream(int i) throws SQLException { throw new CtreeSQLException(26065); }
	public Reader getCharacterStream(int i) throws SQLException { throw new CtreeSQLException(26065); }

	/**
	 * Parameter names are never resolved: registering by name throws 26065, so callers must use
	 * the index forms above.
	 */
	public void registerOutParameter(String name, int sqlType) throws SQLException { throw new CtreeSQLException(26065); }
	public void registerOutParameter(String name, int sqlType, int scale) throws SQLException { throw new CtreeSQLException(26065); }
	public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException { throw new CtreeSQLException(26065); }

	/**
	 * Each name-based getter throws 26065 without checking whether the statement is closed, so the
	 * error is the same whether the statement is open or closed.
	 */
	public String getString(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public boolean getBoolean(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public byte getByte(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public short getShort(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public int getInt(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public long getLong(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public float getFloat(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public double getDouble(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public byte[] getBytes(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Date getDate(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Time getTime(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Timestamp getTimestamp(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Object getObject(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public BigDecimal getBigDecimal(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Object getObject(String name, Map<String, Class<?>> map) throws SQLException { throw new CtreeSQLException(26065); }
	public <T> T getObject(String name, Class<T> type) throws SQLException { throw new CtreeSQLException(26065); }
	public Ref getRef(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Blob getBlob(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Clob getClob(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Array getArray(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Date getDate(String name, Calendar cal) throws SQLException { throw new CtreeSQLException(26065); }
	public Time getTime(String name, Calendar cal) throws SQLException { throw new CtreeSQLException(26065); }
	public Timestamp getTimestamp(String name, Calendar cal) throws SQLException { throw new CtreeSQLException(26065); }
	public URL getURL(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public RowId getRowId(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public NClob getNClob(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public SQLXML getSQLXML(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public String getNString(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Reader getNCharacterStream(String name) throws SQLException { throw new CtreeSQLException(26065); }
	public Reader getCharacterStream(String name) throws SQLException { throw new CtreeSQLException(26065); }

	/**
	 * Name-based setters likewise throw 26065 for every type; IN values can only be set by index
	 * through the inherited PreparedStatement setters.
	 */
	public void setURL(String name, URL x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNull(String name, int sqlType) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNull(String name, int sqlType, String typeName) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBoolean(String name, boolean x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setByte(String name, byte x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setShort(String name, short x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setInt(String name, int x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setLong(String name, long x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setFloat(String name, float x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setDouble(String name, double x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBigDecimal(String name, BigDecimal x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setString(String name, String x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBytes(String name, byte[] x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setDate(String name, Date x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setTime(String name, Time x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setTimestamp(String name, Timestamp x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setDate(String name, Date x, Calendar cal) throws SQLException { throw new CtreeSQLException(26065); }
	public void setTime(String name, Time x, Calendar cal) throws SQLException { throw new CtreeSQLException(26065); }
	public void setTimestamp(String name, Timestamp x, Calendar cal) throws SQLException { throw new CtreeSQLException(26065); }
	public void setObject(String name, Object x, int targetSqlType, int scale) throws SQLException { throw new CtreeSQLException(26065); }
	public void setObject(String name, Object x, int targetSqlType) throws SQLException { throw new CtreeSQLException(26065); }
	public void setObject(String name, Object x) throws SQLException { throw new CtreeSQLException(26065); }
	/**
	 * Stream setters by name fail the same way whichever length form is used: int, long or none.
	 */
	public void setAsciiStream(String name, InputStream x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setAsciiStream(String name, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setAsciiStream(String name, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBinaryStream(String name, InputStream x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBinaryStream(String name, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBinaryStream(String name, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setCharacterStream(String name, Reader x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setCharacterStream(String name, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setCharacterStream(String name, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setRowId(String name, RowId x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNString(String name, String x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNCharacterStream(String name, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNCharacterStream(String name, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNClob(String name, NClob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNClob(String name, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setNClob(String name, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setClob(String name, Clob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setClob(String name, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setClob(String name, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBlob(String name, Blob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBlob(String name, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void setBlob(String name, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	/**
	 * Setting XML by name throws 26065, like every other name-based method here.
	 */
	public void setSQLXML(String name, SQLXML x) throws SQLException { throw new CtreeSQLException(26065); }
}
