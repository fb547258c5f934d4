/*
 * Server stand-in: not the real server; speaks the driver's wire protocol on a TCP port and hands
 * every SQL statement, parameter, transaction and metadata call to an embedded H2 database, one
 * in-memory database per database name, kept while it runs.
 *
 * Start: mvn -q test-compile exec:java -Dexec.args="6597"
 */
package ctreestub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import ctree.jdbc.CtreeCA;
import ctree.jdbc.CtreeDA;
import ctree.jdbc.CtreeValue;
import ctree.jdbc.SQLControlPacket;
import ctree.jdbc.SQLPacket;
import ctree.jdbc.SQLPacketHeader;

public final class ServerStandIn {

	/** DatabaseMetaData method names of the procedures 20 and up. */
	private static final String[] METADATA = { "getTables", "getColumns", "getTypeInfo",
			"getSchemas", "getCatalogs", "getTableTypes", "getProcedures", "getTablePrivileges",
			"getVersionColumns", "getPrimaryKeys", "getExportedKeys", "getCrossReference",
			"getImportedKeys", "getIndexInfo", "getBestRowIdentifier", "getProcedureColumns",
			"getColumnPrivileges", "getSuperTypes", "getPseudoColumns", "getSuperTables",
			"getAttributes", "getUDTs", "getClientInfoProperties", "getFunctions",
			"getFunctionColumns", "getSchemas" };

	/** Isolation option values 0..3 as java.sql.Connection levels. */
	private static final int[] ISOLATION = { Connection.TRANSACTION_READ_UNCOMMITTED,
			Connection.TRANSACTION_READ_COMMITTED, Connection.TRANSACTION_REPEATABLE_READ,
			Connection.TRANSACTION_SERIALIZABLE };

	private final ServerSocket server;
	/** The sockets of the open sessions, closed with the server. */
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

	public ServerStandIn(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void start() {
		daemon(this::acceptLoop);
	}

	/** Stops listening and ends every open session. */
	public void close() {
		try {
			server.close();
			for (Socket s : sockets)
				s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws IOException {
		ServerStandIn s = new ServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 6597);
		System.out.println("server stand-in listening on port " + s.getPort());
		s.acceptLoop();
	}

	private void acceptLoop() {
		try {
			while (true) {
				Socket sock = server.accept();
				sockets.add(sock);
				daemon(() -> {
					new Session(sock).run();
					sockets.remove(sock);
				});
			}
		} catch (IOException e) {
			// server socket closed
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** Host type of a java.sql.Types number. */
	static int hostType(int sqlType) {
		switch (sqlType) {
		case Types.BIT: case Types.BOOLEAN: return 13;
		case Types.TINYINT: return 11;
		case Types.SMALLINT: return 3;
		case Types.INTEGER: return 4;
		case Types.BIGINT: return 16;
		case Types.REAL: return 5;
		case Types.FLOAT: case Types.DOUBLE: return 6;
		case Types.NUMERIC: case Types.DECIMAL: return 2;
		case Types.DATE: return 7;
		case Types.TIME: return 9;
		case Types.TIMESTAMP: return 10;
		case Types.CHAR: return 1;
		case Types.BINARY: return 12;
		case Types.VARBINARY: return 26;
		case Types.LONGVARCHAR: return 14;
		case Types.LONGVARBINARY: return 15;
		case Types.BLOB: return 22;
		case Types.CLOB: case Types.NCLOB: return 23;
		default: return 21;
		}
	}

	/** Column c of the current row by the getter of host type h; null for SQL NULL. */
	static Object value(ResultSet rs, int c, int h) throws SQLException {
		Object o;
		switch (h) {
		case 13: o = rs.getBoolean(c); break;
		case 11: o = rs.getByte(c); break;
		case 3: o = rs.getShort(c); break;
		case 4: o = rs.getInt(c); break;
		case 16: o = rs.getLong(c); break;
		case 5: o = rs.getFloat(c); break;
		case 6: o = rs.getDouble(c); break;
		case 2: o = rs.getBigDecimal(c); break;
		case 7: o = rs.getDate(c); break;
		case 9: o = rs.getTime(c); break;
		case 10: o = rs.getTimestamp(c); break;
		case 12: case 26: o = rs.getBytes(c); break;
		default: o = rs.getString(c);
		}
		return rs.wasNull() ? null : o;
	}

	static CtreeCA error(SQLException e) {
		int code = e.getErrorCode();
		return new CtreeCA(code == 0 ? -1 : -code, e.getMessage(), null, 0);
	}

	/**
	 * A server statement: the H2 statement, its open result, the result host types, and the long
	 * data put for the next execution, in the order put, by parameter.
	 */
	static final class Stmt {
		int id;
		Statement st;
		ResultSet rs;
		int[] hosts = new int[0];
		final Map<Integer, Deque<byte[]>> data = new HashMap<>();
	}

	/** One client connection. */
	static final class Session {
		private Socket sock;
		private DataInputStream in;
		private OutputStream out;
		private Connection conn;
		private final Map<Integer, Stmt> stmts = new HashMap<>();
		private int nextId = 1;
		private boolean startTls;
		/** Options 1 (read-only) and 2 (auto-close), only kept. */
		private final int[] options = new int[3];
		private SQLPacket req, rep;
		private DataInputStream rin;
		private DataOutputStream rout;

		Session(Socket sock) {
			this.sock = sock;
		}

		void run() {
			try {
				in = new DataInputStream(sock.getInputStream());
				out = sock.getOutputStream();
				while (!sock.isClosed())
					serve();
			} catch (IOException e) {
				// client gone
			} finally {
				try {
					sock.close();
					if (conn != null)
						conn.close();
				} catch (IOException | SQLException e) {
					// ignored
				}
			}
		}

		/** Reads one request frame, answers it, then starts TLS or closes when asked. */
		private void serve() throws IOException {
			new SQLControlPacket().unmarshal(in);
			SQLPacketHeader h = new SQLPacketHeader();
			h.unmarshal(in);
			byte[] body = new byte[h.getMessageLength() - 68];
			in.readFully(body);
			req = new SQLPacket();
			req.setPacketData(body);
			rin = req.getInputStream();
			newReply();
			boolean known = true;
			try {
				known = dispatch(h.getProcedureNumber());
			} catch (SQLException e) {
				newReply();
				error(e).marshal(rep);
			}
			byte[] data = known ? rep.getPacketData() : new byte[0];
			h.setMessageLength(68 + data.length);
			h.setStatus(known ? 0 : -30004);
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			new SQLControlPacket().marshal(frame);
			h.marshal(frame);
			frame.write(data);
			out.write(frame.toByteArray());
			out.flush();
			if (startTls) {
				startTls = false;
				SSLSocket s = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
						.createSocket(sock, null, sock.getPort(), true);
				s.setUseClientMode(false);
				sock = s;
				in = new DataInputStream(s.getInputStream());
				out = s.getOutputStream();
			} else if (h.getProcedureNumber() == 2)
				sock.close();
		}

		private void newReply() {
			rep = new SQLPacket();
			rout = rep.getOutputStream();
		}

		/** Writes an ok CA. On an SQLException after it, the reply is started over. */
		private void ok() throws IOException {
			new CtreeCA(0, null, null, 0).marshal(rep);
		}

		private Stmt stmt(int id) throws SQLException {
			Stmt s = stmts.get(id);
			if (s == null)
				throw new SQLException("Invalid statement id " + id);
			return s;
		}

		/** A new server statement with the next id. */
		private Stmt open(Statement st) {
			Stmt s = new Stmt();
			s.id = nextId++;
			s.st = st;
			stmts.put(s.id, s);
			return s;
		}

		/** Handles one procedure; false when the procedure number is unknown. */
		private boolean dispatch(int proc) throws IOException, SQLException {
			switch (proc) {
			case 0: startTls = rin.readInt() == 1; ok(); break;
			case 1: login(); break;
			case 2: ok(); break;
			case 3: ok(); option(rin.readInt(), rin.readInt()); break;
			case 4: ok(); rout.writeInt(option(rin.readInt(), -1)); break;
			case 5: ok(); conn.commit(); break;
			case 6: ok(); conn.rollback(); break;
			case 7: execDirect(); break;
			case 8: prepare(); break;
			case 9: execute(); break;
			case 10: fetch(); break;
			case 11: getData(stmt(rin.readInt()), rin.readInt()); break;
			case 12: stmt(rin.readInt()).data.computeIfAbsent(rin.readInt(), k -> new ArrayDeque<>()).add(req.unmarshallBinary()); ok(); break;
			case 13: ok(); closeCursor(stmt(rin.readInt())); break;
			case 14: ok(); free(rin.readInt(), rin.readInt() == 1); break;
			case 15: execDirectBatch(); break;
			case 16: execBatch(); break;
			case 17: deploy(); break;
			case 18: dump(); break;
			default:
				if (proc < 20 || proc >= 20 + METADATA.length)
					return false;
				metadata(METADATA[proc - 20]);
			}
			return true;
		}

		/** Sets option to value (-1: only reads it); returns the option's value. */
		private int option(int option, int value) throws SQLException {
			if (option == 3) {
				if (value >= 0)
					conn.setAutoCommit(value == 1);
				return conn.getAutoCommit() ? 1 : 0;
			}
			if (option == 4) {
				if (value >= 0)
					conn.setTransactionIsolation(ISOLATION[value]);
				for (int i = 0; i < ISOLATION.length; i++)
					if (ISOLATION[i] == conn.getTransactionIsolation())
						return i;
			}
			if (option == 1 || option == 2) {
				if (value >= 0)
					options[option] = value;
				return options[option];
			}
			return 0;
		}

		/** FREE_STATEMENT: closes the cursor; with drop also closes and forgets the statement. */
		private void free(int id, boolean drop) throws SQLException {
			Stmt s = stmt(id);
			closeCursor(s);
			if (drop) {
				stmts.remove(id);
				if (s.st != null)
					s.st.close();
			}
		}

		private void getData(Stmt s, int c) throws IOException, SQLException {
			boolean bytes = s.hosts[c - 1] == 15 || s.hosts[c - 1] == 22;
			String str = bytes ? null : s.rs.getString(c);
			ok();
			rep.marshalBinary(bytes ? s.rs.getBytes(c)
					: str == null ? null : str.getBytes(StandardCharsets.UTF_8));
		}

		private void login() throws IOException, SQLException {
			String user = req.unmarshalString(), password = req.unmarshalString();
			String database = req.unmarshalString();
			if (conn != null)
				conn.close();
			conn = null;
			conn = DriverManager.getConnection("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1",
					user, password);
			DatabaseMetaData md = conn.getMetaData();
			ok();
			rep.marshalString(md.getDatabaseProductName());
			rep.marshalString(md.getDatabaseProductVersion());
			rout.writeInt(1);
			rep.marshalString("UTF-8");
		}

		private void execDirect() throws IOException, SQLException {
			String sql = req.unmarshalString();
			req.unmarshalString(); // cursor name
			Stmt s = open(conn.createStatement());
			s.st.setMaxRows(rin.readInt());
			int fetchSize = rin.readInt();
			if (fetchSize > 0)
				s.st.setFetchSize(fetchSize);
			s.st.setEscapeProcessing(rin.readInt() == 1);
			ran(s, s.st.execute(sql)).marshal(rep);
			rout.writeInt(s.id);
			result(s);
		}

		/**
		 * Keeps the result of a statement just run and returns its CA: rows = update count,
		 * code 100 when there is no result set and no row was touched.
		 */
		private CtreeCA ran(Stmt s, boolean isRs) throws SQLException {
			s.rs = isRs ? s.st.getResultSet() : null;
			int count = isRs ? 0 : s.st.getUpdateCount();
			return new CtreeCA(!isRs && count == 0 ? 100 : 0, null, null, count);
		}

		/** Writes stmtType, hasResultSet and the result columns of the statement's result. */
		private void result(Stmt s) throws IOException, SQLException {
			rout.writeInt(s.rs != null ? 1 : 2);
			rout.writeInt(s.rs != null ? 1 : 0);
			columns(s, s.rs == null ? null : s.rs.getMetaData()).marshal(rep);
		}

		/** The descriptor of result columns; keeps their host types in the statement. */
		private CtreeDA columns(Stmt s, ResultSetMetaData md) throws SQLException {
			CtreeDA da = new CtreeDA();
			int n = md == null ? 0 : md.getColumnCount();
			da.setNColumns(n);
			s.hosts = new int[n];
			for (int i = 0; i < n; i++) {
				int c = i + 1;
				s.hosts[i] = hostType(md.getColumnType(c));
				da.setColumn(i, md.getColumnName(c), md.getColumnLabel(c), md.getTableName(c),
						md.getColumnTypeName(c), md.getColumnClassName(c), s.hosts[i],
						md.getPrecision(c), md.getScale(c), md.isNullable(c), md.isSigned(c),
						md.isSearchable(c) ? 1 : 0, 0);
			}
			return da;
		}

		private void prepare() throws IOException, SQLException {
			String sql = req.unmarshalString();
			CallableStatement cs = conn.prepareCall(sql);
			Stmt s = open(cs);
			cs.setEscapeProcessing(rin.readInt() == 1);
			CtreeDA cols = columns(s, cs.getMetaData());
			ParameterMetaData pm = cs.getParameterMetaData();
			CtreeDA params = new CtreeDA();
			params.setNColumns(pm.getParameterCount());
			for (int p = 1; p <= params.getNColumns(); p++)
				params.setColumn(p - 1, "", "", "", pm.getParameterTypeName(p),
						pm.getParameterClassName(p), hostType(pm.getParameterType(p)),
						pm.getPrecision(p), pm.getScale(p), pm.isNullable(p), pm.isSigned(p), 0,
						pm.getParameterMode(p));
			ok();
			rout.writeInt(s.id);
			rout.writeInt(cols.getNColumns() > 0 ? 1 : 2);
			rout.writeInt(cols.getNColumns() > 0 ? 1 : 0);
			cols.marshal(rep);
			params.marshal(rep);
		}

		/**
		 * Reads one row of parameters (I nParams, then each as EXECUTE sends it) and sets them;
		 * registers the OUT parameters when asked. Returns the OUT types (0 none).
		 */
		private int[] setParams(Stmt s, boolean registerOut) throws IOException, SQLException {
			CallableStatement cs = (CallableStatement) s.st;
			int[] outTypes = new int[rin.readInt()];
			for (int i = 1; i <= outTypes.length; i++) {
				int indicator = rin.readInt();
				if (indicator == -1)
					cs.setObject(i, null);
				else if (indicator == 0) {
					CtreeValue v = new CtreeValue(false);
					v.unmarshal(req, (short) rin.readInt());
					cs.setObject(i, v.getObject());
				} else if (indicator == 1) {
					int h = rin.readInt();
					byte[] b = s.data.getOrDefault(i, new ArrayDeque<>()).poll();
					if (h == 15 || h == 22)
						cs.setBytes(i, b);
					else
						cs.setString(i, b == null ? null : new String(b, StandardCharsets.UTF_8));
				}
				outTypes[i - 1] = rin.readInt();
				if (registerOut && outTypes[i - 1] != 0)
					cs.registerOutParameter(i, outTypes[i - 1]);
			}
			return outTypes;
		}

		private void execute() throws IOException, SQLException {
			Stmt s = stmt(rin.readInt());
			int[] outTypes;
			try {
				outTypes = setParams(s, true);
			} finally {
				s.data.clear();
			}
			CallableStatement cs = (CallableStatement) s.st;
			ran(s, cs.execute()).marshal(rep);
			rout.writeInt(s.rs != null ? 1 : 0);
			columns(s, s.rs == null ? null : s.rs.getMetaData()).marshal(rep);
			int nOut = 0;
			for (int t : outTypes)
				nOut += t != 0 ? 1 : 0;
			rout.writeInt(nOut);
			for (int i = 1; i <= outTypes.length; i++) {
				if (outTypes[i - 1] == 0)
					continue;
				rout.writeInt(i);
				Object o = cs.getObject(i);
				if (o instanceof Clob)
					o = ((Clob) o).getSubString(1, (int) ((Clob) o).length());
				else if (o instanceof Blob)
					o = ((Blob) o).getBytes(1, (int) ((Blob) o).length());
				if (o == null) {
					rout.writeInt(-1);
					continue;
				}
				CtreeValue v = new CtreeValue(o, false);
				rout.writeInt(0);
				rout.writeInt(v.getHostType());
				v.marshal(rep);
			}
		}

		private void fetch() throws IOException, SQLException {
			Stmt s = stmt(rin.readInt());
			if (s.rs == null || !s.rs.next()) {
				closeCursor(s);
				new CtreeCA(100, null, null, 0).marshal(rep);
				return;
			}
			ok();
			for (int c = 1; c <= s.hosts.length; c++) {
				int h = s.hosts[c - 1];
				if (h == 14 || h == 15 || h == 22 || h == 23) {
					rout.writeInt(s.rs.getObject(c) == null ? -1 : 1);
					continue;
				}
				Object o = value(s.rs, c, h);
				rout.writeInt(o == null ? -1 : 0);
				if (o != null)
					new CtreeValue(o, false).marshal(rep);
			}
		}

		private void closeCursor(Stmt s) throws SQLException {
			if (s.rs != null)
				s.rs.close();
			s.rs = null;
		}

		/** Runs a batch: the CA (H2's error when one failed), then stmtId if not 0, then counts. */
		private void batch(Statement st, int id) throws IOException, SQLException {
			int[] counts;
			try {
				counts = st.executeBatch();
				ok();
			} catch (BatchUpdateException e) {
				counts = e.getUpdateCounts();
				error(e).marshal(rep);
			}
			if (id != 0)
				rout.writeInt(id);
			rout.writeInt(counts.length);
			for (int c : counts)
				rout.writeInt(c);
		}

		private void execDirectBatch() throws IOException, SQLException {
			req.unmarshalString(); // cursor name
			Stmt s = open(conn.createStatement());
			for (int i = rin.readInt(); i > 0; i--)
				s.st.addBatch(req.unmarshalString());
			batch(s.st, s.id);
		}

		private void execBatch() throws IOException, SQLException {
			Stmt s = stmt(rin.readInt());
			try {
				for (int r = rin.readInt(); r > 0; r--) {
					setParams(s, false);
					((PreparedStatement) s.st).addBatch();
				}
			} finally {
				s.data.clear();
			}
			batch(s.st, 0);
		}

		/** The procedure name as a quoted H2 identifier, upper-cased like unquoted names. */
		private static String quoted(String name) {
			return "\"" + name.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
		}

		private void deploy() throws IOException, SQLException {
			String name = req.unmarshalString(), definition = req.unmarshalString();
			boolean replace = rin.readInt() == 1;
			try (Statement st = conn.createStatement()) {
				if (replace)
					st.execute("DROP ALIAS IF EXISTS " + quoted(name));
				st.execute("CREATE ALIAS " + quoted(name) + " AS $$" + definition + "$$");
			}
			ok();
		}

		private void dump() throws IOException, SQLException {
			String name = req.unmarshalString();
			try (PreparedStatement ps = conn.prepareStatement("SELECT ROUTINE_DEFINITION FROM "
					+ "INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = ?")) {
				ps.setString(1, name.toUpperCase(Locale.ROOT));
				ResultSet rs = ps.executeQuery();
				if (!rs.next())
					throw new SQLException("Function " + name + " not found", "90022", 90022);
				ok();
				rep.marshalString(rs.getString(1));
			}
		}

		private void metadata(String method) throws IOException, SQLException {
			Object[] args = new Object[rin.readInt()];
			for (int i = 0; i < args.length; i++) {
				int tag = rin.readInt(), k = tag == 4 || tag == 5 ? rin.readInt() : 0;
				if (tag == 1)
					args[i] = req.unmarshalString();
				else if (tag == 2)
					args[i] = rin.readInt();
				else if (tag == 3)
					args[i] = rin.readInt() == 1;
				else if (tag == 4 && k >= 0) {
					String[] a = new String[k];
					for (int j = 0; j < k; j++)
						a[j] = req.unmarshalString();
					args[i] = a;
				} else if (tag == 5 && k >= 0) {
					int[] a = new int[k];
					for (int j = 0; j < k; j++)
						a[j] = rin.readInt();
					args[i] = a;
				}
			}
			ResultSet rs = null;
			try {
				for (Method m : DatabaseMetaData.class.getMethods())
					if (m.getName().equals(method) && m.getParameterCount() == args.length)
						rs = (ResultSet) m.invoke(conn.getMetaData(), args);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof SQLException ? (SQLException) e.getCause()
						: new SQLException(e.getCause());
			} catch (ReflectiveOperationException | IllegalArgumentException e) {
				throw new SQLException(e);
			}
			if (rs == null)
				throw new SQLException("No " + method + " with " + args.length + " arguments");
			Stmt s = open(null);
			s.rs = rs;
			ok();
			rout.writeInt(s.id);
			result(s);
		}
	}
}
