/*
 * Presents the rows of a server cursor as a read-only JDBC ResultSet, with every server call made
 * through conn under the statement's uid. A scroll type buffers at build time: the constructor
 * fetches until fetch fails, keeping one Row per fetch and reading each long column at once. A
 * forward-only type fetches lazily in next. Getters go to value for ordinary columns and to
 * longData for long ones (host types 14, 15, 22, 23); both set wasNull. close ends the cursor and
 * then frees or closes whatever owns it.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The rows of a query or of a metadata call, read through the connection's fetch. A forward-only
 * result set fetches one row at a time; a scroll-insensitive one reads all rows (with their long
 * values) when it is built and moves in that list. Read only; updates are not supported.
 */
public class CtreeResultSet extends CtreeJDBCObject implements ResultSet, CtreeError {

	/** One fetched row: its values and the long values read so far, by column - 1. */
	private static final class Row {
		/**
		 * The array that da.getValues() returned right after this row's fetch, indexed by column -
		 * 1.
		 */
		final CtreeValue[] values;
		/**
		 * Filled by data, so a long value is fetched from the server at most once per row; a null
		 * slot means not read yet.
		 */
		final CtreeData[] data;

		Row(CtreeValue[] values) {
			this.values = values;
			// Sized like values, so column c maps to slot c - 1 in both arrays.
			data = new CtreeData[values.length];
		}
	}

	private final CtreeConnection conn;
	private final CtreeStatement stmt;
	/**
	 * Names the server statement in every fetch, getData, getNOfRows and closeCursor call.
	 */
	private final StatementUid uid;
	/**
	 * The shared descriptor that each fetch refills; host types are read from it too, so they
	 * apply to every row alike.
	 */
	private final CtreeDA da;
	/**
	 * Only reported by getType; buffering depends only on whether this equals TYPE_FORWARD_ONLY.
	 */
	private final int type;
	/**
	 * Receives the status of this result set's own fetches, kept apart from the statement's sqlca.
	 */
	private final CtreeCA sqlca = new CtreeCA();
	/** All rows of a scrollable result set; null when forward only. */
	private List<Row> rows;
	/** Scrollable: 0 before the first row, rows.size() + 1 after the last. */
	private int pos;
	/**
	 * The current row, or null before the first row, after the last, or after close; currentRow
	 * throws 26014 when it is null.
	 */
	private Row row;
	/**
	 * noMoreRows makes a forward-only next stop calling fetch once it has failed; wasNull holds
	 * the state of the most recent getter.
	 */
	private boolean closed, noMoreRows, wasNull;
	/**
	 * Stored and returned only; fetching always goes one row per fetch call whatever it holds.
	 */
	private int fetchSize;
	/** The statement's max rows (0: no limit), as it was when the result set was built. */
	private final int maxRows;

	/**
	 * @param stmt null for the result of a DatabaseMetaData call
	 */
	CtreeResultSet(CtreeConnection conn, CtreeStatement stmt, StatementUid uid, CtreeDA da,
			int resultSetType) throws SQLException {
		this.conn = conn;
		this.stmt = stmt;
		this.uid = uid;
		this.da = da;
		this.type = resultSetType;
		// Taken here, so a later setMaxRows on the statement leaves this result set's limit
		// unchanged; metadata results have no statement and no limit.
		maxRows = stmt == null ? 0 : stmt.maxRows;
		// Every type other than forward only is buffered, the sensitive one included.
		if (resultSetType != TYPE_FORWARD_ONLY) {
			rows = new ArrayList<Row>();
			// The loop ends when the server has no more rows or when maxRows rows have been
			// fetched.
			while (fetch()) {
				// Taken right after the fetch, before the next fetch refills da.
				Row r = new Row(da.getValues());
				// getData is given only uid and a column, not a row, so each long value is read
				// here while its row is the one just fetched.
				for (int c = 1; c <= da.getNColumns(); c++)
					if (isLongType(c))
						data(r, c);
				rows.add(r);
			}
		}
	}

	/** Fetches the next row into da; false past the last row or the statement's max rows. */
	private boolean fetch() throws SQLException {
		// The limit is checked before conn.fetch is called, so no row past it is fetched: with
		// maxRows 10 and 10 rows fetched it returns false without a server call; maxRows 0 always
		// fetches.
		return (maxRows == 0 || conn.getNOfRows(uid) < maxRows) && conn.fetch(uid, da, sqlca);
	}

	private void checkOpen() throws SQLException {
		if (closed)
			throw new CtreeSQLException(26010);
	}

	/**
	 * Returns the exception so callers can write throw unsupported(); on a closed set checkOpen
	 * throws 26010 first.
	 */
	private SQLException unsupported() throws SQLException {
		checkOpen();
		return new CtreeSQLException(26065);
	}

	/** Checks that the result set is open and scrollable. */
	private void checkScroll() throws SQLException {
		checkOpen();
		// rows is null for a forward-only result set, so every scroll-only call on it throws
		// 26015.
		if (rows == null)
			throw new CtreeSQLException(26015);
	}

	private boolean isLongType(int c) throws SQLException {
		// Column c's host type is read from the descriptor at slot c - 1.
		int t = da.getHostType(c - 1);
		return t == 14 || t == 15 || t == 22 || t == 23;
	}

	/** Whether column c is a long column; checks that the set is open and that c is in range. */
	private boolean isLong(int c) throws SQLException {
		checkOpen();
		return isLongType(c);
	}

	private Row currentRow() throws SQLException {
		if (row == null)
			throw new CtreeSQLException(26014);
		return row;
	}

	/** The value of column c in the current row; sets wasNull. A long column gives 26065. */
	private CtreeValue value(int c) throws SQLException {
		// Long columns must be read through longData, so getters without a long branch (getInt,
		// getDate, ...) throw 26065 on them.
		if (isLong(c))
			throw new CtreeSQLException(26065);
		CtreeValue v = currentRow().values[c - 1];
		// Set from the stored value, so wasNull is right even when a getter turns a NULL into 0 or
		// false.
		wasNull = v.isNull();
		return v;
	}

	/** The long value of column c of row r, read through getData once. */
	private CtreeData data(Row r, int c) throws SQLException {
		// A second getter on the same long column reuses d; for forward only the cache is dropped
		// when next replaces the row.
		if (r.data[c - 1] == null) {
			CtreeData d = new CtreeData(c);
			// A NULL long value is kept without a server call, so its getBytes gives null and
			// longData reports wasNull.
			if (!r.values[c - 1].isNull())
				conn.getData(uid, d);
			r.data[c - 1] = d;
		}
		return r.data[c - 1];
	}

	/** The long value of column c in the current row; sets wasNull. */
	private CtreeData longData(int c) throws SQLException {
		// currentRow throws 26014 when there is no row, before any getData call.
		CtreeData d = data(currentRow(), c);
		// A long value counts as NULL exactly when it has no bytes.
		wasNull = d.getBytes() == null;
		return d;
	}

	private static InputStream stream(byte[] b) {
		return b == null ? null : new ByteArrayInputStream(b);
	}

	/** Scrollable: moves to position p (clamped to before first / after last). */
	private boolean move(long p) {
		// p is a long, so relative and afterLast cannot overflow; with 3 rows p -2 gives 0 and p 7
		// gives 4.
		pos = (int) Math.max(0, Math.min(p, rows.size() + 1));
		// Positions 0 and size + 1 have no row, so such a move returns false.
		row = pos >= 1 && pos <= rows.size() ? rows.get(pos - 1) : null;
		return row != null;
	}

	// ---- movement

	public boolean next() throws SQLException {
		checkOpen();
		// A scroll type never fetches in next; it only steps through the buffered list.
		if (rows != null)
			return move(pos + 1L);
		// Cleared first, so a failed fetch leaves no current row for the getters.
		row = null;
		// After one failed fetch noMoreRows stays true, and later calls return false without
		// calling the server.
		if (!noMoreRows && fetch())
			row = new Row(da.getValues());
		else
			noMoreRows = true;
		return row != null;
	}

	public boolean previous() throws SQLException {
		checkScroll();
		return move(pos - 1L);
	}

	public boolean first() throws SQLException {
		checkScroll();
		// On an empty result move(1) clamps to 1, finds no row there and returns false.
		return move(1);
	}

	public boolean last() throws SQLException {
		checkScroll();
		// With no rows this is move(0), before the first row, and it returns false.
		return move(rows.size());
	}

	public boolean absolute(int r) throws SQLException {
		checkScroll();
		// A negative r counts from the end: with 5 rows r -1 gives 5 (the last row), r -6 gives 0
		// (before the first), and r 0 also gives 0.
		return move(r >= 0 ? r : rows.size() + 1L + r);
	}

	public boolean relative(int r) throws SQLException {
		checkScroll();
		// Widened before adding, so a large r clamps instead of wrapping.
		return move((long) pos + r);
	}

	public void beforeFirst() throws SQLException {
		checkScroll();
		move(0);
	}

	public void afterLast() throws SQLException {
		checkScroll();
		move(rows.size() + 1L);
	}

	public int getRow() throws SQLException {
		checkOpen();
		if (row == null)
			return 0;
		// A forward-only set fetches one row per next, so the server's count of fetched rows is
		// also the current row's number.
		return rows != null ? pos : conn.getNOfRows(uid);
	}

	public boolean isBeforeFirst() throws SQLException {
		checkScroll();
		// An empty result is never before the first row, though pos is 0.
		return pos == 0 && !rows.isEmpty();
	}

	public boolean isAfterLast() throws SQLException {
		checkScroll();
		// Likewise an empty result is never after the last row, even after afterLast.
		return pos == rows.size() + 1 && !rows.isEmpty();
	}

	public boolean isFirst() throws SQLException {
		checkScroll();
		// row must be set, since pos 1 on an empty list is after the last row, not the first.
		return row != null && pos == 1;
	}

	public boolean isLast() throws SQLException {
		checkScroll();
		return row != null && pos == rows.size();
	}

	// ---- state

	/**
	 * Closes the cursor, and frees the statement of a metadata result. The Statement is closed
	 * only when it is to close on completion and this is its current result.
	 */
	public void close() throws SQLException {
		// A second close returns here, so close may be called any number of times.
		if (closed)
			return;
		// Set before the server calls, so a set whose closeCursor throws still counts as closed.
		closed = true;
		row = null;
		rows = null;
		conn.closeCursor(uid);
		// A metadata result owns its server statement and frees it here; a statement's result
		// leaves its server statement to the statement.
		if (stmt == null)
			conn.freeStatement(uid);
		else if (stmt.closeOnCompletion && stmt.resultSet == this)
			stmt.close();
	}

	/**
	 * Answers without checkOpen, so it does not throw on a closed set.
	 */
	public boolean isClosed() throws SQLException {
		return closed;
	}

	public boolean wasNull() throws SQLException {
		checkOpen();
		return wasNull;
	}

	public int findColumn(String label) throws SQLException {
		checkOpen();
		// Builds the column metadata again on every call, so each getter by label pays for that
		// lookup.
		return new CtreeResultSetMetaData(da).getColumnIndex(label);
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		checkOpen();
		return new CtreeResultSetMetaData(da);
	}

	public String getCursorName() throws SQLException {
		checkOpen();
		return conn.getCursorName(uid);
	}

	public Statement getStatement() throws SQLException {
		checkOpen();
		// Null for the result of a DatabaseMetaData call.
		return stmt;
	}

	public int getType() throws SQLException {
		checkOpen();
		return type;
	}

	public int getConcurrency() throws SQLException {
		checkOpen();
		return CONCUR_READ_ONLY;
	}

	public int getHoldability() throws SQLException {
		checkOpen();
		return CLOSE_CURSORS_AT_COMMIT;
	}

	public int getFetchDirection() throws SQLException {
		checkOpen();
		return FETCH_FORWARD;
	}

	public void setFetchDirection(int direction) throws SQLException {
		checkOpen();
		// Only FETCH_FORWARD is accepted, even on a scrollable set.
		if (direction != FETCH_FORWARD)
			throw new CtreeSQLException(26065);
	}

	public int getFetchSize() throws SQLException {
		checkOpen();
		return fetchSize;
	}

	public void setFetchSize(int rows) throws SQLException {
		checkOpen();
		fetchSize = rows;
	}

	public SQLWarning getWarnings() throws SQLException {
		checkOpen();
		// No warnings are kept, so this is always null and clearWarnings has nothing to clear.
		return null;
	}

	public void clearWarnings() throws SQLException {
		checkOpen();
	}

	public boolean isWrapperFor(Class<?> c) throws SQLException {
		checkOpen();
		// Compares class names exactly, so only CtreeResultSet.class gives true; ResultSet.class
		// gives false, and unwrap(ResultSet.class) throws 26094.
		return getClass().getName().equals(c.getName());
	}

	@SuppressWarnings("unchecked")
	public <T> T unwrap(Class<T> c) throws SQLException {
		if (!isWrapperFor(c))
			throw new CtreeSQLException(26094);
		return (T) this;
	}

	// ---- getters by index

	public String getString(int c) throws SQLException {
		// A long column gives the string of its data; any other column the string of its value.
		return isLong(c) ? longData(c).getString() : value(c).getString();
	}

	public int getInt(int c) throws SQLException {
		CtreeValue v = value(c);
		// A NULL gives 0 here and false in getBoolean, the JDBC defaults, with wasNull telling it
		// apart from a real zero.
		return v.isNull() ? 0 : v.getIntegerValue();
	}

	public long getLong(int c) throws SQLException {
		CtreeValue v = value(c);
		return v.isNull() ? 0 : v.getLongValue();
	}

	public short getShort(int c) throws SQLException {
		CtreeValue v = value(c);
		return v.isNull() ? 0 : v.getShortValue();
	}

	public byte getByte(int c) throws SQLException {
		CtreeValue v = value(c);
		return v.isNull() ? 0 : v.getByteValue();
	}

	public boolean getBoolean(int c) throws SQLException {
		CtreeValue v = value(c);
		return v.isNull() ? false : v.getBooleanValue();
	}

	public float getFloat(int c) throws SQLException {
		CtreeValue v = value(c);
		return v.isNull() ? 0 : v.getFloatValue();
	}

	public double getDouble(int c) throws SQLException {
		CtreeValue v = value(c);
		return v.isNull() ? 0 : v.getDoubleValue();
	}

	/** The value at its own scale. */
	public BigDecimal getBigDecimal(int c) throws SQLException {
		return value(c).getBigDecimal(-475);
	}

	@Deprecated
	public BigDecimal getBigDecimal(int c, int scale) throws SQLException {
		return value(c).getBigDecimal(scale);
	}

	/**
	 * A NULL is passed on to CtreeValue's own getter, unlike the primitive getters, which test
	 * isNull here.
	 */
	public Date getDate(int c) throws SQLException {
		return value(c).getDate();
	}

	public Time getTime(int c) throws SQLException {
		return value(c).getTime();
	}

	public Timestamp getTimestamp(int c) throws SQLException {
		return value(c).getTimestamp();
	}

	/** The calendar is ignored. */
	public Date getDate(int c, Calendar cal) throws SQLException {
		// These overloads behave just like the ones without a calendar.
		return getDate(c);
	}

	/** The calendar is ignored. */
	public Time getTime(int c, Calendar cal) throws SQLException {
		return getTime(c);
	}

	/** The calendar is ignored. */
	public Timestamp getTimestamp(int c, Calendar cal) throws SQLException {
		return getTimestamp(c);
	}

	public byte[] getBytes(int c) throws SQLException {
		// The bytes of a long column are returned directly, or null when its value is NULL.
		return isLong(c) ? longData(c).getBytes() : value(c).getBytes();
	}

	/** A long column gives a String (host types 14, 23) or a byte[] (15, 22). */
	public Object getObject(int c) throws SQLException {
		if (!isLong(c))
			return value(c).getObject();
		// Read again from da, since isLong only gives whether the type is long, not which long
		// type it is.
		int t = da.getHostType(c - 1);
		CtreeData d = longData(c);
		// Host types 14 and 23 give the data as a String; 15 and 22 give it as bytes.
		return t == 14 || t == 23 ? d.getString() : d.getBytes();
	}

	public InputStream getAsciiStream(int c) throws SQLException {
		// A long column gets a new stream over the cached bytes, so each call starts again from
		// the first byte.
		return isLong(c) ? stream(longData(c).getBytes()) : value(c).getAsciiStream();
	}

	@Deprecated
	public InputStream getUnicodeStream(int c) throws SQLException {
		// No long branch: value throws 26065 for a long column.
		return value(c).getUnicodeStream();
	}

	public InputStream getBinaryStream(int c) throws SQLException {
		return isLong(c) ? stream(longData(c).getBytes()) : value(c).getBinaryStream();
	}

	public Reader getCharacterStream(int c) throws SQLException {
		if (!isLong(c))
			return value(c).getCharacterStream();
		String s = longData(c).getString();
		// A NULL long value gives a null reader rather than an empty one.
		return s == null ? null : new StringReader(s);
	}

	// ---- getters by label

	public String getString(String l) throws SQLException { return getString(findColumn(l)); }
	/**
	 * Every label getter calls findColumn first, which rebuilds the metadata; resolve a label once
	 * before a loop over many rows.
	 */
	public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
	public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
	public short getShort(String l) throws SQLException { return getShort(findColumn(l)); }
	public byte getByte(String l) throws SQLException { return getByte(findColumn(l)); }
	public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
	public float getFloat(String l) throws SQLException { return getFloat(findColumn(l)); }
	public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
	public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
	@Deprecated
	public BigDecimal getBigDecimal(String l, int scale) throws SQLException { return getBigDecimal(findColumn(l), scale); }
	public Date getDate(String l) throws SQLException { return getDate(findColumn(l)); }
	public Time getTime(String l) throws SQLException { return getTime(findColumn(l)); }
	public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l)); }
	public Date getDate(String l, Calendar cal) throws SQLException { return getDate(findColumn(l)); }
	public Time getTime(String l, Calendar cal) throws SQLException { return getTime(findColumn(l)); }
	public Timestamp getTimestamp(String l, Calendar cal) throws SQLException { return getTimestamp(findColumn(l)); }
	public byte[] getBytes(String l) throws SQLException { return getBytes(findColumn(l)); }
	public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
	public InputStream getAsciiStream(String l) throws SQLException { return getAsciiStream(findColumn(l)); }
	@Deprecated
	public InputStream getUnicodeStream(String l) throws SQLException { return getUnicodeStream(findColumn(l)); }
	public InputStream getBinaryStream(String l) throws SQLException { return getBinaryStream(findColumn(l)); }
	public Reader getCharacterStream(String l) throws SQLException { return getCharacterStream(findColumn(l)); }

	// ---- not supported

	public Object getObject(int c, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	/**
	 * These throw 26065 through unsupported, or 26010 if the set is closed.
	 */
	public Object getObject(String l, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	public <T> T getObject(int c, Class<T> t) throws SQLException { throw unsupported(); }
	public <T> T getObject(String l, Class<T> t) throws SQLException { throw unsupported(); }
	public Ref getRef(int c) throws SQLException { throw unsupported(); }
	public Ref getRef(String l) throws SQLException { throw unsupported(); }
	public Blob getBlob(int c) throws SQLException { throw unsupported(); }
	public Blob getBlob(String l) throws SQLException { throw unsupported(); }
	public Clob getClob(int c) throws SQLException { throw unsupported(); }
	public Clob getClob(String l) throws SQLException { throw unsupported(); }
	public Array getArray(int c) throws SQLException { throw unsupported(); }
	public Array getArray(String l) throws SQLException { throw unsupported(); }
	public URL getURL(int c) throws SQLException { throw unsupported(); }
	public URL getURL(String l) throws SQLException { throw unsupported(); }
	public RowId getRowId(int c) throws SQLException { throw unsupported(); }
	public RowId getRowId(String l) throws SQLException { throw unsupported(); }
	public NClob getNClob(int c) throws SQLException { throw unsupported(); }
	public NClob getNClob(String l) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(int c) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String l) throws SQLException { throw unsupported(); }
	public String getNString(int c) throws SQLException { throw unsupported(); }
	public String getNString(String l) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(int c) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(String l) throws SQLException { throw unsupported(); }

	/**
	 * Row changes are not supported, so these throw 26065 through unsupported.
	 */
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	public void insertRow() throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void deleteRow() throws SQLException { throw unsupported(); }
	public void refreshRow() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	public void moveToInsertRow() throws SQLException { throw unsupported(); }
	public void moveToCurrentRow() throws SQLException { throw unsupported(); }

	/**
	 * Every update method throws 26065 through unsupported, which fits getConcurrency always
	 * giving CONCUR_READ_ONLY.
	 */
	public void updateNull(int c) throws SQLException { throw unsupported(); }
	public void updateNull(String l) throws SQLException { throw unsupported(); }
	public void updateBoolean(int c, boolean x) throws SQLException { throw unsupported(); }
	public void updateBoolean(String l, boolean x) throws SQLException { throw unsupported(); }
	public void updateByte(int c, byte x) throws SQLException { throw unsupported(); }
	public void updateByte(String l, byte x) throws SQLException { throw unsupported(); }
	public void updateShort(int c, short x) throws SQLException { throw unsupported(); }
	public void updateShort(String l, short x) throws SQLException { throw unsupported(); }
	public void updateInt(int c, int x) throws SQLException { throw unsupported(); }
	public void updateInt(String l, int x) throws SQLException { throw unsupported(); }
	public void updateLong(int c, long x) throws SQLException { throw unsupported(); }
	public void updateLong(String l, long x) throws SQLException { throw unsupported(); }
	public void updateFloat(int c, float x) throws SQLException { throw unsupported(); }
	public void updateFloat(String l, float x) throws SQLException { throw unsupported(); }
	public void updateDouble(int c, double x) throws SQLException { throw unsupported(); }
	public void updateDouble(String l, double x) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int c, BigDecimal x) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String l, BigDecimal x) throws SQLException { throw unsupported(); }
	public void updateString(int c, String x) throws SQLException { throw unsupported(); }
	public void updateString(String l, String x) throws SQLException { throw unsupported(); }
	public void updateNString(int c, String x) throws SQLException { throw unsupported(); }
	public void updateNString(String l, String x) throws SQLException { throw unsupported(); }
	public void updateBytes(int c, byte[] x) throws SQLException { throw unsupported(); }
	public void updateBytes(String l, byte[] x) throws SQLException { throw unsupported(); }
	public void updateDate(int c, Date x) throws SQLException { throw unsupported(); }
	public void updateDate(String l, Date x) throws SQLException { throw unsupported(); }
	public void updateTime(int c, Time x) throws SQLException { throw unsupported(); }
	public void updateTime(String l, Time x) throws SQLException { throw unsupported(); }
	public void updateTimestamp(int c, Timestamp x) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String l, Timestamp x) throws SQLException { throw unsupported(); }
	public void updateObject(int c, Object x) throws SQLException { throw unsupported(); }
	public void updateObject(String l, Object x) throws SQLException { throw unsupported(); }
	public void updateObject(int c, Object x, int n) throws SQLException { throw unsupported(); }
	public void updateObject(String l, Object x, int n) throws SQLException { throw unsupported(); }
	public void updateRef(int c, Ref x) throws SQLException { throw unsupported(); }
	public void updateRef(String l, Ref x) throws SQLException { throw unsupported(); }
	public void updateArray(int c, Array x) throws SQLException { throw unsupported(); }
	public void updateArray(String l, Array x) throws SQLException { throw unsupported(); }
	public void updateRowId(int c, RowId x) throws SQLException { throw unsupported(); }
	public void updateRowId(String l, RowId x) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int c, SQLXML x) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String l, SQLXML x) throws SQLException { throw unsupported(); }
	public void updateBlob(int c, Blob x) throws SQLException { throw unsupported(); }
	public void updateBlob(String l, Blob x) throws SQLException { throw unsupported(); }
	public void updateBlob(int c, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBlob(String l, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBlob(int c, InputStream x, long n) throws SQLException { throw unsupported(); }
	public void updateBlob(String l, InputStream x, long n) throws SQLException { throw unsupported(); }
	public void updateClob(int c, Clob x) throws SQLException { throw unsupported(); }
	public void updateClob(String l, Clob x) throws SQLException { throw unsupported(); }
	public void updateClob(int c, Reader x) throws SQLException { throw unsupported(); }
	public void updateClob(String l, Reader x) throws SQLException { throw unsupported(); }
	public void updateClob(int c, Reader x, long n) throws SQLException { throw unsupported(); }
	public void updateClob(String l, Reader x, long n) throws SQLException { throw unsupported(); }
	public void updateNClob(int c, NClob x) throws SQLException { throw unsupported(); }
	public void updateNClob(String l, NClob x) throws SQLException { throw unsupported(); }
	public void updateNClob(int c, Reader x) throws SQLException { throw unsupported(); }
	public void updateNClob(String l, Reader x) throws SQLException { throw unsupported(); }
	public void updateNClob(int c, Reader x, long n) throws SQLException { throw unsupported(); }
	public void updateNClob(String l, Reader x, long n) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int c, InputStream x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String l, InputStream x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int c, InputStream x, int n) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String l, InputStream x, int n) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int c, InputStream x, long n) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String l, InputStream x, long n) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int c, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String l, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int c, InputStream x, int n) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String l, InputStream x, int n) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int c, InputStream x, long n) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String l, InputStream x, long n) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int c, Reader x) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String l, Reader x) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int c, Reader x, int n) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String l, Reader x, int n) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int c, Reader x, long n) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String l, Reader x, long n) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int c, Reader x) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String l, Reader x) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int c, Reader x, long n) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String l, Reader x, long n) throws SQLException { throw unsupported(); }
}
