/*
 * Speaks the driver's request-reply protocol over one socket. The constructor opens the socket,
 * runs the network-init and login exchanges, and keeps the server's product name, version, Unicode
 * flag and charset. Each operation packs its arguments into an SQLPacket, stamps a procedure
 * number on the network and blocks in rsvp until the reply arrives; send unmarshals the reply's
 * CtreeCA before the caller reads the rest in order. Per-statement state lives in the caller's
 * StatementUid: readStatement and Execute fill its id, type, row count and cursor flags, and later
 * Fetch, getData, putData and close calls send that id back. Prepare must run before Execute, and
 * putData before the Execute that uses its data.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The client side of the protocol: one connection to the server. Each call sends one request and
 * reads its reply, which starts with the CtreeCA; a negative code there is thrown as
 * CtreeSQLException(message, code) unless the call reports it itself.
 */
public final class SQLXApi implements CtreeError {

	/**
	 * Each call stamps one of these on the network with setProcedureNumber just before rsvp, so
	 * changing a value changes which request the server receives.
	 */
	private static final int NETINIT = 0, LOGIN = 1, DISCONNECT = 2, SET_OPTION = 3, GET_OPTION = 4,
			COMMIT = 5, ROLLBACK = 6, EXEC_DIRECT = 7, PREPARE = 8, EXECUTE = 9, FETCH = 10,
			GET_DATA = 11, PUT_DATA = 12, CLOSE_CURSOR = 13, FREE_STATEMENT = 14,
			EXEC_DIRECT_BATCH = 15, EXEC_BATCH = 16, DEPLOY_SP = 17, DUMP_SP = 18;

	/** The metadata calls are procedures 20 and up. */
	private static final int TABLES = 20, COLUMNS = 21, TYPE_INFO = 22, SCHEMAS = 23, CATALOGS = 24,
			TABLE_TYPES = 25, PROCEDURES = 26, TABLE_PRIVILEGES = 27, VERSION_COLUMNS = 28,
			PRIMARY_KEYS = 29, EXPORTED_KEYS = 30, CROSS_REFERENCE = 31, IMPORTED_KEYS = 32,
			INDEX_INFO = 33, BEST_ROW_IDENTIFIER = 34, PROCEDURE_COLUMNS = 35, COLUMN_PRIVILEGES = 36,
			SUPER_TYPES = 37, PSEUDO_COLUMNS = 38, SUPER_TABLES = 39, ATTRIBUTES = 40, UDTS = 41,
			CLIENT_INFO_PROPERTIES = 42, FUNCTIONS = 43, FUNCTION_COLUMNS = 44, SCHEMAS_OF = 45;

	public int maxFieldSize = 8192;

	/**
	 * The single transport for every call. It is built in the constructor and closed by Disconnect
	 * or by a failed NETINIT or login.
	 */
	private final SQLNetwork network;
	/**
	 * Set from the login reply. readValue passes it to every CtreeValue it builds, and charSize
	 * derives 1 or 2 bytes per character from it.
	 */
	private boolean unicode;
	/**
	 * Charset name from the login reply. getCharset resolves it on each call, so an unknown name
	 * throws there and not at login.
	 */
	private String charset;
	private String productName;
	private String productVersion;

	/**
	 * Connects with a socket read timeout of 0, so reads wait without limit.
	 */
	public SQLXApi(String url, String user, String password, String dboptions) throws SQLException {
		this(0, url, user, password, dboptions);
	}

	/**
	 * @param sockTimeout the socket's read timeout in milliseconds; 0 waits without limit
	 */
	public SQLXApi(int sockTimeout, String url, String user, String password, String dboptions)
			throws SQLException {
		// With true, CtreeURL throws CtreeSQLException for a malformed URL or an unknown query
		// option.
		CtreeURL u = new CtreeURL(url, true);
		Socket socket;
		try {
			// Failing to open the socket or to set its timeout throws with code -30103 before any
			// network object exists, so there is nothing to close.
			socket = new Socket(u.getHost(), u.getPort());
			socket.setSoTimeout(sockTimeout);
		} catch (IOException e) {
			throw new SQLNetworkException(-30103, e);
		}
		network = new CtreeSQLNetworkImpl(new CtreeSQLTransportImpl(socket));
		// From here on the catch below closes network on any SQLException or IOException, so a
		// failed handshake or login does not leave it open.
		try {
			boolean ssl = u.getSslMode() != CtreeURL.SSL_NONE;
			// NETINIT goes out under interface 0, while the login and all later calls use
			// interface 1. These switches must stay around the calls they bracket.
			network.setInterfaceID(0);
			network.setInterfaceName(network.getInterfaceName(0));
			// NETINIT carries only the SSL flag. The handshake runs after its reply and before
			// LOGIN, so the user and password are sent only after it.
			call(NETINIT, new CtreeCA(), true, ssl);
			if (ssl)
				network.SslHandshake(u.getSslMode());
			network.setInterfaceID(1);
			network.setInterfaceName(network.getInterfaceName(1));
			// The login reply is read in a fixed order: product name, product version, an int that
			// is true when nonzero, then the charset name.
			SQLPacket reply = call(LOGIN, new CtreeCA(), true, user, password, u.getDatabase(), dboptions);
			productName = reply.unmarshalString();
			productVersion = reply.unmarshalString();
			unicode = reply.getInputStream().readInt() != 0;
			charset = reply.unmarshalString();
		} catch (SQLException | IOException e) {
			// An SQLException, such as a rejected login, is rethrown unchanged after closing. An
			// IOException becomes SQLNetworkException -30032.
			network.close();
			if (e instanceof SQLException)
				throw (SQLException) e;
			throw new SQLNetworkException(-30032, e);
		}
	}

	/**
	 * Sends a request of these arguments (Integer and Boolean as an int, byte[] as binary, String
	 * as a string) and returns the reply, positioned after its CtreeCA.
	 */
	private SQLPacket call(int proc, CtreeCA sqlca, boolean check, Object... args) throws SQLException {
		// Arguments are written in order with no count or tags, so the server must read the same
		// sequence of types. Anything not an Integer, Boolean or byte[] is cast to String: a null
		// reaches marshalString as a null String, and any other type throws ClassCastException.
		SQLPacket request = new SQLPacket();
		try {
			for (Object a : args) {
				if (a instanceof Integer)
					request.getOutputStream().writeInt((Integer) a);
				else if (a instanceof Boolean)
					request.getOutputStream().writeInt((Boolean) a ? 1 : 0);
				else if (a instanceof byte[])
					request.marshalBinary((byte[]) a);
				else
					request.marshalString((String) a);
			}
		} catch (IOException e) {
			// Failures while building a request are coded -30099, distinct from the -30032 used
			// for failures while reading a reply.
			throw new SQLNetworkException(-30099, e);
		}
		return send(proc, request, sqlca, check);
	}

	/**
	 * The procedure number is shared network state, so it is set immediately before each rsvp. The
	 * CtreeCA is always unmarshalled first, which leaves the reply positioned at the call's own
	 * data.
	 */
	private SQLPacket send(int proc, SQLPacket request, CtreeCA sqlca, boolean check) throws SQLException {
		SQLPacket reply = new SQLPacket();
		network.setProcedureNumber(proc);
		network.rsvp(request, reply);
		try {
			sqlca.unmarshal(reply);
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
		// With check false, the caller gets the reply even on a negative code and inspects sqlca
		// itself, as the batch and procedure calls do. Positive codes such as 100 never throw
		// here.
		if (check && sqlca.getCode() < 0)
			throw new CtreeSQLException(sqlca.getMessage(), sqlca.getCode());
		return reply;
	}

	/**
	 * Reads the statement part of a reply: id, statement type, whether it has a result set, and
	 * the result columns.
	 */
	private void readStatement(SQLPacket reply, StatementUid uid, CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		// The fields must be read in reply order, since a misread shifts everything after it. The
		// row count is taken from sqlca, which send has already filled from this same reply.
		try {
			DataInputStream in = reply.getInputStream();
			uid.setId(in.readInt());
			uid.setStatementType(in.readInt());
			uid.setHasResultSet(in.readInt() != 0);
			out.unmarshal(reply);
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
		uid.setRowCount(sqlca.getRows());
		// The cursor is open exactly when a result set came back. Its fetched count restarts at 0,
		// so getNOfRows counts only rows of this execution.
		uid.getCursor().setOpen(uid.hasResultSet());
		uid.getCursor().setRowsFetched(0);
	}

	/**
	 * A value after its indicator: -1 NULL, 0 a value of this host type, 1 a long value that is
	 * read through getData.
	 */
	private CtreeValue readValue(SQLPacket reply, int indicator, short hostType) throws IOException {
		// For indicator 1 no bytes follow, and makeNotNull only marks the value present. Any
		// indicator other than 0 or 1, including -1, reads nothing and leaves v as constructed,
		// with only its type set.
		CtreeValue v = new CtreeValue(unicode);
		v.setSqlType(hostType);
		if (indicator == 0)
			v.unmarshal(reply, hostType);
		else if (indicator == 1)
			v.makeNotNull();
		return v;
	}

	/**
	 * Writes a set of parameter values: each an indicator (-1 NULL, 0 value, 1 long data put
	 * before, 2 no IN value) with its host type and value, then its OUT type.
	 */
	private void writeParams(SQLPacket request, CtreeDA in, CtreeValue[] values)
			throws SQLException, IOException {
		// A null slot is an error only for a parameter whose OUT type is 0. For example, in {? =
		// call F(?)} with parameter 1 registered OUT and left unset, slot 0 is sent as indicator
		// 2. An unset parameter 2 throws "Parameter 2 not set" (26013) and nothing is sent.
		DataOutputStream out = request.getOutputStream();
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			CtreeValue v = values[i];
			if (v == null && in.getOutType(i) == 0)
				throw new CtreeSQLException("Parameter " + (i + 1) + " not set", 26013);
			if (v == null)
				out.writeInt(2);
			else if (v.getInputStream() != null) {
				out.writeInt(1);
				out.writeInt(v.getHostType());
			} else if (v.isNull())
				out.writeInt(-1);
			else {
				out.writeInt(0);
				out.writeInt(v.getHostType());
				v.marshal(request);
			}
			// The OUT type closes every entry, whatever its indicator, so each parameter's entry
			// always ends with one int the server can rely on.
			out.writeInt(in.getOutType(i));
		}
	}

	private int[] readCounts(SQLPacket reply) throws SQLException {
		try {
			DataInputStream in = reply.getInputStream();
			// An exhausted reply yields an empty array instead of an EOFException. Otherwise a
			// leading count n is followed by n ints.
			int[] counts = new int[in.available() > 0 ? in.readInt() : 0];
			for (int i = 0; i < counts.length; i++)
				counts[i] = in.readInt();
			return counts;
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
	}

	public void Disconnect() throws SQLException {
		// network is closed in finally, so the socket is released even when the server rejects the
		// disconnect or the exchange fails.
		try {
			call(DISCONNECT, new CtreeCA(), true);
		} finally {
			network.close();
		}
	}

	public void SetConnectOption(int option, int value) throws SQLException {
		// Both ints are autoboxed and written by call as plain ints, option first.
		call(SET_OPTION, new CtreeCA(), true, option, value);
	}

	public int GetConnectOption(int option) throws SQLException {
		try {
			// The option's value is the first int after the CtreeCA.
			return call(GET_OPTION, new CtreeCA(), true, option).getInputStream().readInt();
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
	}

	public void Commit(CtreeCA sqlca) throws SQLException {
		call(COMMIT, sqlca, true);
	}

	public void Rollback(CtreeCA sqlca) throws SQLException {
		call(ROLLBACK, sqlca, true);
	}

	public boolean IsUnicodeServer() {
		return unicode;
	}

	public int charSize() {
		return unicode ? 2 : 1;
	}

	public Charset getCharset() {
		return Charset.forName(charset);
	}

	public String getProductName() {
		return productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void ExecDirect(StatementUid uid, String stmt, CtreeDA out, CtreeCA sqlca, int maxRows,
			int fetchSize, boolean processEscapes) throws SQLException {
		// Order on the wire is statement, cursor name, maxRows, fetchSize, then the escape flag as
		// an int.
		SQLPacket reply = call(EXEC_DIRECT, sqlca, true, stmt, uid.getCursor().getName(), maxRows,
				fetchSize, processEscapes);
		readStatement(reply, uid, out, sqlca);
	}

	/**
	 * Prepares stmt: out gets its result columns and in its parameters, whose values Execute
	 * sends. The server prepares every statement so that it can also be called, so isCall is
	 * not sent.
	 */
	public void Prepare(StatementUid uid, String stmt, boolean isCall, CtreeDA out, CtreeDA in,
			boolean processEscapes) throws SQLException {
		// A private CtreeCA is used, so the caller never sees the prepare status; a negative code
		// still throws inside call.
		CtreeCA sqlca = new CtreeCA();
		SQLPacket reply = call(PREPARE, sqlca, true, stmt, processEscapes);
		readStatement(reply, uid, out, sqlca);
		try {
			// The parameter descriptor follows the result columns in the reply. It is stored on
			// uid so that Execute and ExecBatch find its values and OUT types.
			in.unmarshal(reply);
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
		uid.setInput(in);
	}

	/**
	 * Executes a prepared statement with the values of its input descriptor.
	 *
	 * @return 0 on success, 100 when the statement touched no row
	 */
	public int Execute(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException {
		try {
			SQLPacket request = new SQLPacket();
			// The request is the statement id followed by one parameter set built from the input
			// descriptor's current values.
			request.getOutputStream().writeInt(uid.getId());
			writeParams(request, uid.getInput(), uid.getInput().getValues());
			SQLPacket reply = send(EXECUTE, request, sqlca, true);
			DataInputStream in = reply.getInputStream();
			// Unlike readStatement, this reply does not repeat the id or type. It carries the
			// result flag, the column descriptor, then the OUT values.
			uid.setHasResultSet(in.readInt() != 0);
			out.unmarshal(reply);
			// Sized by the parameter count, so slot index - 1 holds parameter index and unlisted
			// parameters stay null. Example: two parameters with only parameter 1 returned gives n
			// = 1 and index 1, which fills slot 0 and leaves slot 1 null.
			CtreeValue[] outValues = new CtreeValue[uid.getInput().getNColumns()];
			for (int n = in.readInt(); n > 0; n--) {
				int index = in.readInt();
				int indicator = in.readInt();
				// A host type is on the wire only for indicator 0. Otherwise -1 is used and
				// readValue reads no value bytes.
				outValues[index - 1] = readValue(reply, indicator, (short) (indicator == 0 ? in.readInt() : -1));
			}
			uid.setOutValues(outValues);
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
		uid.setRowCount(sqlca.getRows());
		uid.getCursor().setOpen(uid.hasResultSet());
		uid.getCursor().setRowsFetched(0);
		// Negative codes have already thrown in send, so only zero or positive codes are returned.
		return sqlca.getCode();
	}

	/**
	 * Fetches the next row into out's values.
	 *
	 * @return false when there is no more row
	 */
	public boolean Fetch(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException {
		SQLPacket reply = call(FETCH, sqlca, true, uid.getId());
		// Code 100 means no further row, and the reply carries no row data. The cursor is marked
		// closed so isOpen reports false.
		if (sqlca.getCode() == 100) {
			uid.getCursor().setOpen(false);
			return false;
		}
		// Columns arrive in order, each as an indicator followed, for 0 only, by a value of the
		// descriptor's host type. Long columns (indicator 1) are read afterwards through getData.
		CtreeValue[] row = new CtreeValue[out.getNColumns()];
		try {
			for (int i = 0; i < row.length; i++)
				row[i] = readValue(reply, reply.getInputStream().readInt(), out.getHostType(i));
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
		out.setValues(row);
		// The fetched count advances by exactly one per returned row.
		uid.getCursor().setRowsFetched(uid.getCursor().getRowsFetched() + 1);
		return true;
	}

	/**
	 * Reads a long column of the current row.
	 *
	 * @return false when it is NULL
	 */
	public boolean getData(StatementUid uid, CtreeData data) throws SQLException {
		SQLPacket reply = call(GET_DATA, new CtreeCA(), true, uid.getId(), data.getColumn());
		try {
			// A null byte array stands for SQL NULL, which is what the return value reports.
			data.setBytes(reply.unmarshallBinary());
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
		return data.getBytes() != null;
	}

	/**
	 * Sends length bytes of data (or of the file inFile when data is null) as the long value of
	 * parameter colnr for the next Execute.
	 */
	public void putData(StatementUid uid, InputStream data, int colnr, String inFile, int length)
			throws SQLException {
		byte[] bytes;
		try {
			// When data is null, inFile is opened here. An unreadable file becomes
			// CtreeSQLException 26065 carrying the IOException's message.
			if (data == null)
				data = new FileInputStream(inFile);
			// At most length bytes are read; a shorter stream yields fewer bytes without an error.
			bytes = data.readNBytes(length);
		} catch (IOException e) {
			throw new CtreeSQLException(e.getMessage(), 26065);
		}
		// The bytes travel as one binary argument after the statement id and parameter number.
		call(PUT_DATA, new CtreeCA(), true, uid.getId(), colnr, bytes);
	}

	public void CloseCursor(StatementUid uid, CtreeCA sqlca) throws SQLException {
		// The cursor flag is cleared only after the server accepts the close; a thrown error
		// leaves it unchanged.
		call(CLOSE_CURSOR, sqlca, true, uid.getId());
		uid.getCursor().setOpen(false);
	}

	public void FreeStatement(StatementUid uid, boolean drop) throws SQLException {
		// drop travels as an int, 1 or 0.
		call(FREE_STATEMENT, new CtreeCA(), true, uid.getId(), drop);
		uid.getCursor().setOpen(false);
	}

	public int NrRows(StatementUid uid) {
		// The row count recorded from sqlca by the last readStatement or Execute.
		return uid.getRowCount();
	}

	public int getNOfRows(StatementUid uid) {
		// Rows returned by Fetch since the last execution reset the count.
		return uid.getCursor().getRowsFetched();
	}

	public int GetStatementType(StatementUid uid) {
		return uid.getStatementType();
	}

	public boolean HasResultset(StatementUid uid) {
		return uid.hasResultSet();
	}

	public boolean isOpen(StatementUid uid) {
		return uid.getCursor().isOpen();
	}

	public CursorT getCursor(StatementUid uid) {
		return uid.getCursor();
	}

	public String getCursorName(StatementUid uid) {
		return uid.getCursor().getName();
	}

	public void setCursorName(StatementUid uid, String name) {
		uid.setCursorName(name);
	}

	/**
	 * Runs the first rowCount statements of stmts as one batch. A failure is not thrown: sqlca
	 * holds it, and GetNrBatchRows the counts of the statements that ran. sql is not used: the
	 * statements are all in stmts.
	 */
	public void ExecDirectBatch(String sql, Vector stmts, CtreeCA sqlca, StatementUid uid, int rowCount)
			throws SQLException {
		// The arguments are the cursor name, the count, then the first rowCount elements of stmts,
		// each cast to String in call. A Vector shorter than rowCount throws
		// ArrayIndexOutOfBoundsException from get.
		Object[] args = new Object[rowCount + 2];
		args[0] = uid.getCursor().getName();
		args[1] = rowCount;
		for (int i = 0; i < rowCount; i++)
			args[i + 2] = stmts.get(i);
		// check is false so that a failed batch still returns its reply and partial counts, with
		// the error left in sqlca.
		SQLPacket reply = call(EXEC_DIRECT_BATCH, sqlca, false, args);
		try {
			// A reply with nothing after the CtreeCA sets the id to -1; otherwise the first int is
			// the statement id.
			uid.setId(reply.getInputStream().available() > 0 ? reply.getInputStream().readInt() : -1);
		} catch (IOException e) {
			throw new SQLNetworkException(-30032, e);
		}
		// For three statements inserting one row, updating two rows and deleting one, the counts
		// are {1, 2, 1}. When the second statement fails, only the first statement's count, 1,
		// comes back.
		uid.setBatchCounts(readCounts(reply));
	}

	/**
	 * Executes a prepared statement once for each parameter set of uid's batch.
	 *
	 * @return false when it failed: sqlca holds the error, GetNrBatchRows the counts that ran
	 */
	public boolean ExecBatch(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException {
		SQLPacket request = new SQLPacket();
		try {
			// The request is the statement id, the number of parameter sets, then each set as
			// writeParams writes it. An unset IN parameter in any set throws 26013 before anything
			// is sent.
			request.getOutputStream().writeInt(uid.getId());
			request.getOutputStream().writeInt(uid.getBatchRows().size());
			for (CtreeValue[] row : uid.getBatchRows())
				writeParams(request, uid.getInput(), row);
		} catch (IOException e) {
			throw new SQLNetworkException(-30099, e);
		}
		SQLPacket reply = send(EXEC_BATCH, request, sqlca, false);
		uid.setBatchCounts(readCounts(reply));
		// Only a negative code counts as failure, so a code of 100 still returns true.
		return sqlca.getCode() >= 0;
	}

	public int[] GetNrBatchRows(StatementUid uid) {
		return uid.getBatchCounts();
	}

	/**
	 * Creates the procedure on the server with its options.
	 *
	 * @return 0, or the server's error code
	 */
	public int deploySp(CtreeSQLProcInfo info) {
		CtreeCA sqlca = new CtreeCA();
		try {
			// The replace flag travels as an int. Without it, deploying under an existing name
			// comes back with a nonzero code.
			call(DEPLOY_SP, sqlca, false, info.getName(), info.getDefinition(),
					info.getOptions().isReplace());
			// With check false, a server error returns as its code instead of an exception. A
			// network failure inside call still throws and is caught below as its error code.
			return sqlca.getCode();
		} catch (SQLException e) {
			return e.getErrorCode();
		}
	}

	/**
	 * Fills info with the definition of the procedure of its name.
	 *
	 * @return 0, or an error code when there is none
	 */
	public int dumpSp(CtreeSQLProcInfo info) {
		CtreeCA sqlca = new CtreeCA();
		try {
			SQLPacket reply = call(DUMP_SP, sqlca, false, info.getName());
			// The definition string follows only when the code is 0.
			if (sqlca.getCode() == 0)
				info.setDefinition(reply.unmarshalString());
			return sqlca.getCode();
		} catch (SQLException e) {
			return e.getErrorCode();
		} catch (IOException e) {
			// A failed read of the definition reports -30032, the code the other calls use for
			// reply read failures.
			return -30032;
		}
	}

	/**
	 * A metadata call: the arguments travel tagged (0 null, 1 String, 2 int, 3 boolean, 4 String[],
	 * 5 int[]), and the reply opens a result set as ExecDirect does.
	 */
	private void meta(int proc, StatementUid uid, CtreeDA out, CtreeCA sqlca, Object... args)
			throws SQLException {
		// Unlike call, meta writes the argument count first and a tag before each argument, so
		// null patterns can be told apart. Example: Tables(uid, null, "S%", "T", {"TABLE"}) writes
		// 4, then tag 0; tag 1 and "S%"; tag 1 and "T"; tag 4, count 1 and "TABLE". Any other
		// non-null type is cast to int[] and throws ClassCastException if it is not one.
		SQLPacket request = new SQLPacket();
		try {
			DataOutputStream o = request.getOutputStream();
			o.writeInt(args.length);
			for (Object a : args) {
				if (a == null)
					o.writeInt(0);
				else if (a instanceof String) {
					o.writeInt(1);
					request.marshalString((String) a);
				} else if (a instanceof Integer) {
					o.writeInt(2);
					o.writeInt((Integer) a);
				} else if (a instanceof Boolean) {
					o.writeInt(3);
					o.writeInt((Boolean) a ? 1 : 0);
				} else if (a instanceof String[]) {
					o.writeInt(4);
					o.writeInt(((String[]) a).length);
					for (String s : (String[]) a)
						request.marshalString(s);
				} else {
					o.writeInt(5);
					o.writeInt(((int[]) a).length);
					for (int t : (int[]) a)
						o.writeInt(t);
				}
			}
		} catch (IOException e) {
			throw new SQLNetworkException(-30099, e);
		}
		// The reply opens a statement just as ExecDirect's does; a negative code throws first.
		readStatement(send(proc, request, sqlca, true), uid, out, sqlca);
	}

	public void Tables(StatementUid uid, String catalog, String schemaPtrn, String tablePtrn,
			String[] types, CtreeDA out, CtreeCA sqlca) throws SQLException {
		// A null types array is sent as tag 0, not as an empty array.
		meta(TABLES, uid, out, sqlca, catalog, schemaPtrn, tablePtrn, types);
	}

	public void Columns(StatementUid uid, String catalog, String schemaPtrn, String tablePtrn,
			String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(COLUMNS, uid, out, sqlca, catalog, schemaPtrn, tablePtrn, colPtrn);
	}

	public void TypeInfo(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(TYPE_INFO, uid, out, sqlca);
	}

	public void Schemas(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(SCHEMAS, uid, out, sqlca);
	}

	public void getSchemas(StatementUid uid, String catalog, String schemaPtrn, CtreeDA out,
			CtreeCA sqlca) throws SQLException {
		// Uses SCHEMAS_OF with two filters, unlike the argument-less Schemas call.
		meta(SCHEMAS_OF, uid, out, sqlca, catalog, schemaPtrn);
	}

	public void Catalogs(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(CATALOGS, uid, out, sqlca);
	}

	public void TableTypes(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(TABLE_TYPES, uid, out, sqlca);
	}

	public void Procedures(StatementUid uid, String catalog, String schemaPtrn, String procPtrn,
			CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(PROCEDURES, uid, out, sqlca, catalog, schemaPtrn, procPtrn);
	}

	public void ProcedureColumns(StatementUid uid, String catalog, String schemaPtrn,
			String procPtrn, String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(PROCEDURE_COLUMNS, uid, out, sqlca, catalog, schemaPtrn, procPtrn, colPtrn);
	}

	public void TablePrivileges(StatementUid uid, String catalog, String schemaPtrn,
			String tablePtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(TABLE_PRIVILEGES, uid, out, sqlca, catalog, schemaPtrn, tablePtrn);
	}

	public void ColumnPrivileges(StatementUid uid, String catalog, String schema, String table,
			String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(COLUMN_PRIVILEGES, uid, out, sqlca, catalog, schema, table, colPtrn);
	}

	public void VersionColumns(StatementUid uid, String catalog, String schema, String table,
			CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(VERSION_COLUMNS, uid, out, sqlca, catalog, schema, table);
	}

	public void PrimaryKeys(StatementUid uid, String catalog, String schema, String table,
			CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(PRIMARY_KEYS, uid, out, sqlca, catalog, schema, table);
	}

	public void ExportedKeys(StatementUid uid, String catalog, String schema, String table,
			CtreeDatabaseMetaData meta, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(EXPORTED_KEYS, uid, out, sqlca, catalog, schema, table);
	}

	public void ImportedKeys(StatementUid uid, String catalog, String schema, String table,
			CtreeDatabaseMetaData meta, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(IMPORTED_KEYS, uid, out, sqlca, catalog, schema, table);
	}

	public void CrossReference(StatementUid uid, String pcat, String pschema, String ptable,
			String fcat, String fschema, String ftable, CtreeDatabaseMetaData meta, CtreeDA out,
			CtreeCA sqlca) throws SQLException {
		// Six tagged names are sent, the primary side first and the foreign side second.
		meta(CROSS_REFERENCE, uid, out, sqlca, pcat, pschema, ptable, fcat, fschema, ftable);
	}

	public void IndexInfo(StatementUid uid, String catalog, String schema, String table,
			boolean unique, boolean approximate, CtreeDatabaseMetaData meta, CtreeDA out,
			CtreeCA sqlca) throws SQLException {
		// Both flags follow the table name as tag 3 booleans.
		meta(INDEX_INFO, uid, out, sqlca, catalog, schema, table, unique, approximate);
	}

	public void BestRowIdentifier(StatementUid uid, String catalog, String schema, String table,
			int scope, boolean nullable, CtreeDatabaseMetaData meta, CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		// scope is sent as a tag 2 int and nullable as a tag 3 boolean.
		meta(BEST_ROW_IDENTIFIER, uid, out, sqlca, catalog, schema, table, scope, nullable);
	}

	public void SuperTypes(StatementUid uid, String catalog, String schemaPtrn, String typePtrn,
			CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(SUPER_TYPES, uid, out, sqlca, catalog, schemaPtrn, typePtrn);
	}

	public void SuperTables(StatementUid uid, String catalog, String schemaPtrn, String tablePtrn,
			CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(SUPER_TABLES, uid, out, sqlca, catalog, schemaPtrn, tablePtrn);
	}

	public void PseudoColumns(StatementUid uid, String catalog, String schemaPtrn,
			String tablePtrn, String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(PSEUDO_COLUMNS, uid, out, sqlca, catalog, schemaPtrn, tablePtrn, colPtrn);
	}

	public void Attributes(StatementUid uid, String catalog, String schemaPtrn, String typePtrn,
			String attrPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(ATTRIBUTES, uid, out, sqlca, catalog, schemaPtrn, typePtrn, attrPtrn);
	}

	public void UDTs(StatementUid uid, String catalog, String schemaPtrn, String typePtrn,
			int[] types, CtreeDA out, CtreeCA sqlca) throws SQLException {
		// types is sent as tag 5 with its length, or as tag 0 when null.
		meta(UDTS, uid, out, sqlca, catalog, schemaPtrn, typePtrn, types);
	}

	public void getClientInfoProperties(StatementUid uid, CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		meta(CLIENT_INFO_PROPERTIES, uid, out, sqlca);
	}

	public void getFunctions(StatementUid uid, String catalog, String schemaPtrn,
			String functionPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(FUNCTIONS, uid, out, sqlca, catalog, schemaPtrn, functionPtrn);
	}

	public void getFunctionColumns(StatementUid uid, String catalog, String schemaPtrn,
			String functionPtrn, String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		meta(FUNCTION_COLUMNS, uid, out, sqlca, catalog, schemaPtrn, functionPtrn, colPtrn);
	}
}
