/*
 * Tests connection-level behaviour: driver registration and URL parsing, login and close, commit
 * and rollback, isolation levels, and warnings for unsupported options. code runs an action that
 * must throw SQLException and returns its vendor code; other test classes import it. codes
 * flattens a warning chain into its codes in order, and count returns a table's row count as seen
 * through a given connection.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ConnectionTest {

	static int code(Executable e) {
		return assertThrows(SQLException.class, e).getErrorCode();
	}

	private static List<Integer> codes(SQLWarning w) {
		List<Integer> codes = new ArrayList<>();
		for (; w != null; w = w.getNextWarning())
			codes.add(w.getErrorCode());
		return codes;
	}

	private static int count(Connection c, String table) throws SQLException {
		ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void registersAndAcceptsItsUrls() throws Exception {
		// Loading the class registers the driver, so DriverManager finds it for a jdbc:ctree URL.
		Class.forName("ctree.jdbc.Driver");
		java.sql.Driver d = DriverManager.getDriver("jdbc:ctree://localhost:6597/db");
		assertTrue(d instanceof Driver);
		assertFalse(d.acceptsURL("jdbc:other://x"));
		// A foreign URL is not accepted: connect returns null, while getPropertyInfo throws 26004.
		assertNull(d.connect("jdbc:other://x", new Properties()));
		assertEquals(26004, code(() -> d.getPropertyInfo("jdbc:other://x", new Properties())));
		DriverPropertyInfo[] info = d.getPropertyInfo("jdbc:ctree://h/db", new Properties());
		assertEquals("user", info[0].name);
		assertEquals("password", info[1].name);
	}

	@Test
	void parsesUrls() throws Exception {
		// Host, port, database and SSL mode all come from the URL; ssl=verify parses to mode 0 and
		// ssl=basic to mode 1.
		CtreeURL u = new CtreeURL("jdbc:ctree://db.example:7000/sales?ssl=verify", true);
		assertEquals("db.example", u.getHost());
		assertEquals(7000, u.getPort());
		assertEquals("sales", u.getDatabase());
		assertEquals(0, u.getSslMode());
		u = new CtreeURL("jdbc:ctree://h/d?ssl=basic", true);
		// Without a port, 6597 is used.
		assertEquals(6597, u.getPort());
		assertEquals(1, u.getSslMode());
		assertEquals(CtreeURL.SSL_NONE, new CtreeURL("jdbc:ctree://h/d", true).getSslMode());
		// Each of these fails strict parsing: no database, an empty database, no host, a
		// non-numeric port, an unknown option, or missing slashes.
		for (String bad : new String[] { "jdbc:ctree://h", "jdbc:ctree://h/", "jdbc:ctree:///d",
				"jdbc:ctree://h:port/d", "jdbc:ctree://h/d?x=1", "jdbc:ctree:h/d" })
			assertThrows(CtreeSQLException.class, () -> new CtreeURL(bad, true), bad);
		// With strict parsing off, the unknown option is ignored and SSL stays off.
		assertEquals(CtreeURL.SSL_NONE, new CtreeURL("jdbc:ctree://h/d?x=1", false).getSslMode());
	}

	@Test
	void connectsChecksLoginAndCloses() throws Exception {
		String url = TestServer.url("login");
		Connection c = DriverManager.getConnection(url, "ADMIN", "secret");
		assertFalse(c.isClosed());
		SQLException wrong = assertThrows(SQLException.class,
				() -> DriverManager.getConnection(url, "ADMIN", "wrong"));
		assertTrue(wrong.getMessage().contains("Wrong user name or password"), wrong.getMessage());
		// A 65-character user name is refused with 26081.
		assertEquals(26081, code(() -> DriverManager.getConnection(url, "U".repeat(65), "x")));
		Properties p = new Properties();
		p.setProperty("user", "ADMIN");
		p.setProperty("password", "secret");
		// Passed as a connection property; the connection must still open and close with it set.
		p.setProperty("sock_timeout", "5000");
		StringWriter log = new StringWriter();
		DriverManager.setLogWriter(new PrintWriter(log));
		try {
			DriverManager.getConnection(url, p).close();
		} finally {
			DriverManager.setLogWriter(null);
		}
		// With a log writer set, connecting logs a line naming Driver.connect but never the
		// password.
		assertTrue(log.toString().contains("@Driver.connect"), log.toString());
		assertFalse(log.toString().contains("secret"), log.toString());
		c.close();
		assertTrue(c.isClosed());
		// A second close is allowed, after which methods such as getAutoCommit throw 26002.
		c.close();
		assertEquals(26002, code(c::getAutoCommit));
	}

	@Test
	void commitsAndRollsBack() throws Exception {
		Connection a = TestServer.connect("tx");
		Connection b = TestServer.connect("tx");
		a.createStatement().executeUpdate("CREATE TABLE t(id INT)");
		a.setAutoCommit(false);
		assertFalse(a.getAutoCommit());
		a.createStatement().executeUpdate("INSERT INTO t VALUES (1)");
		// Connection b sees none of a's work until commit: the rolled-back insert leaves 0 rows
		// and the committed one leaves 1.
		a.rollback();
		assertEquals(0, count(b, "t"));
		a.createStatement().executeUpdate("INSERT INTO t VALUES (2)");
		a.commit();
		assertEquals(1, count(b, "t"));
		a.close();
		b.close();
	}

	@Test
	void setsIsolationOnlyOutsideTransactions() throws Exception {
		Connection c = TestServer.connect("iso");
		int[] levels = { Connection.TRANSACTION_READ_UNCOMMITTED, Connection.TRANSACTION_READ_COMMITTED,
				Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE };
		for (int level : levels) {
			c.setTransactionIsolation(level);
			assertEquals(level, c.getTransactionIsolation());
		}
		// TRANSACTION_NONE is refused with 26055, while the four other levels are stored and read
		// back.
		assertEquals(26055, code(() -> c.setTransactionIsolation(Connection.TRANSACTION_NONE)));
		c.createStatement().executeUpdate("CREATE TABLE t(id INT)");
		c.setAutoCommit(false);
		c.createStatement().executeUpdate("INSERT INTO t VALUES (1)");
		// With autocommit off and an uncommitted insert pending, changing isolation fails with
		// 26063; after commit the same change succeeds.
		assertEquals(26063, code(() -> c.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED)));
		c.commit();
		c.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		c.setReadOnly(true);
		assertTrue(c.isReadOnly());
		c.unwrap(CtreeConnection.class).setAutoClose(true);
		assertTrue(c.unwrap(CtreeConnection.class).getAutoClose());
		c.close();
	}

	@Test
	void warnsAndRefusesWhatItDoesNotSupport() throws Exception {
		Connection c = TestServer.connect("warn");
		assertNull(c.getWarnings());
		Statement s = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		// The scroll-sensitive request is downgraded to scroll-insensitive, and warnings 26078 and
		// 26098 are chained on the connection.
		assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, s.getResultSetType());
		assertEquals(List.of(26078, 26098), codes(c.getWarnings()));
		c.setClientInfo("Nope", "x");
		c.setClientInfo("ApplicationName", "y".repeat(129));
		// An unknown client-info name and a 129-character value do not throw; they append warnings
		// 26092 and 26093, and the over-long value leaves ApplicationName empty.
		assertEquals(List.of(26078, 26098, 26092, 26093), codes(c.getWarnings()));
		assertEquals("", c.getClientInfo("ApplicationName"));
		c.clearWarnings();
		assertNull(c.getWarnings());
		// setSavepoint is refused with 26065.
		assertEquals(26065, code(c::setSavepoint));
		assertSame(c, c.unwrap(CtreeConnection.class));
		// unwrap returns the same object for CtreeConnection but throws 26094 when asked for the
		// Connection interface.
		assertEquals(26094, code(() -> c.unwrap(Connection.class)));
		c.close();
	}
}
