/*
 * Exercises plain statements and result sets against a three-row emp table rebuilt before each
 * test. It covers update counts, execute with getResultSet, closeOnCompletion, and getters by
 * index and label with wasNull and conversion errors. It also covers column metadata, a server
 * error, row limits and scrolling, and isValid, including a server that has gone away.
 */
package ctree.jdbc;

import static ctree.jdbc.ConnectionTest.code;
import static org.junit.jupiter.api.Assertions.*;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ctreestub.ServerStandIn;

class StatementTest {

	private Connection conn;
	private Statement stmt;

	@BeforeEach
	void emp() throws Exception {
		conn = TestServer.connect("stmt");
		stmt = conn.createStatement();
		// Rebuilt each time because the database named "stmt" persists. Row 3 is NULL in every
		// nullable column except note.
		stmt.executeUpdate("DROP TABLE IF EXISTS emp");
		assertEquals(0, stmt.executeUpdate("CREATE TABLE emp(id INT PRIMARY KEY, name VARCHAR(20), "
				+ "salary DECIMAL(9,2), hired DATE, active BOOLEAN, note CLOB)"));
		assertEquals(1, stmt.executeUpdate("INSERT INTO emp VALUES (1, 'Ann', 4999.00, DATE '2020-01-15', TRUE, 'first')"));
		assertEquals(1, stmt.executeUpdate("INSERT INTO emp VALUES (2, 'Bob', 2500.50, DATE '2021-06-30', FALSE, NULL)"));
		assertEquals(1, stmt.executeUpdate("INSERT INTO emp VALUES (3, NULL, NULL, NULL, NULL, 'third')"));
	}

	@AfterEach
	void close() throws Exception {
		conn.close();
	}

	@Test
	void updatesCountRows() throws Exception {
		// All three rows count, including row 3, whose NULL salary stays NULL.
		assertEquals(3, stmt.executeUpdate("UPDATE emp SET salary = salary + 1"));
		assertEquals(0, stmt.executeUpdate("DELETE FROM emp WHERE id = 99"));
		// For a DELETE, execute returns false and the count comes from getUpdateCount, which is -1
		// once a result set is current.
		assertFalse(stmt.execute("DELETE FROM emp WHERE id = 3"));
		assertEquals(1, stmt.getUpdateCount());
		assertTrue(stmt.execute("SELECT id FROM emp"));
		assertNotNull(stmt.getResultSet());
		assertEquals(-1, stmt.getUpdateCount());
		assertThrows(SQLException.class, () -> stmt.executeQuery("DELETE FROM emp"));
		Statement s = conn.createStatement();
		// Running a second query closes the first result but not the statement. The statement
		// closes only when the result still open is closed.
		s.closeOnCompletion();
		s.executeQuery("SELECT 1");
		ResultSet rs = s.executeQuery("SELECT 2");
		assertFalse(s.isClosed());
		rs.close();
		assertTrue(s.isClosed());
	}

	@Test
	void readsRowsByIndexAndLabel() throws Exception {
		ResultSet rs = stmt.executeQuery("SELECT * FROM emp ORDER BY id");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		assertEquals("Ann", rs.getString("NAME"));
		// BigDecimal equality includes scale, so the value must come back as 4999.00 with two
		// places.
		assertEquals(new BigDecimal("4999.00"), rs.getBigDecimal("salary"));
		assertEquals(Date.valueOf("2020-01-15"), rs.getDate(4));
		assertTrue(rs.getBoolean("active"));
		assertEquals("first", rs.getString("note"));
		assertFalse(rs.wasNull());
		assertEquals(6, rs.findColumn("note"));
		// 4999.00 does not fit a byte.
		assertEquals(26034, code(() -> rs.getByte("salary")));
		assertTrue(rs.next());
		assertEquals(2500.5, rs.getDouble(3));
		assertNull(rs.getString(6));
		assertTrue(rs.wasNull());
		assertTrue(rs.next());
		assertNull(rs.getString(2));
		assertTrue(rs.wasNull());
		// A NULL salary reads as 0 with wasNull true.
		assertEquals(0, rs.getInt(3));
		assertTrue(rs.wasNull());
		// One read is expected to deliver all five characters of "third" into the ten-character
		// buffer.
		try (Reader r = rs.getCharacterStream("note")) {
			char[] buf = new char[10];
			assertEquals("third", new String(buf, 0, r.read(buf)));
		}
		// Column 7 is past the six columns, an unknown label gives 26012, reading after the last
		// row gives 26014, and next on a closed result gives 26010.
		assertEquals(26011, code(() -> rs.getInt(7)));
		assertEquals(26012, code(() -> rs.getInt("nope")));
		assertFalse(rs.next());
		assertEquals(26014, code(() -> rs.getInt(1)));
		rs.close();
		assertEquals(26010, code(rs::next));
	}

	@Test
	void describesColumns() throws Exception {
		ResultSetMetaData md = stmt.executeQuery("SELECT id, name, salary, hired, active FROM emp").getMetaData();
		assertEquals(5, md.getColumnCount());
		assertEquals("NAME", md.getColumnName(2));
		assertEquals("EMP", md.getTableName(2));
		int[] types = { Types.INTEGER, Types.VARCHAR, Types.NUMERIC, Types.DATE, Types.BIT };
		// DECIMAL(9,2) shows 11 characters, two more than its precision, and DATE shows 10.
		int[] sizes = { 11, 20, 11, 10, 1 };
		for (int i = 0; i < 5; i++) {
			assertEquals(types[i], md.getColumnType(i + 1));
			assertEquals(sizes[i], md.getColumnDisplaySize(i + 1));
		}
		// id is the primary key, so it is not nullable.
		assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
		assertEquals(2, md.getScale(3));
	}

	@Test
	void reportsServerErrors() throws Exception {
		// The error names the missing table upper-cased and carries a negative error code.
		SQLException e = assertThrows(SQLException.class, () -> stmt.executeQuery("SELECT * FROM nowhere"));
		assertTrue(e.getMessage().contains("NOWHERE"), e.getMessage());
		assertEquals(-42102, e.getErrorCode());
	}

	@Test
	void limitsAndScrolls() throws Exception {
		// A limit of 2 hides row 3, and a forward-only result refuses previous with 26015.
		stmt.setMaxRows(2);
		ResultSet rs = stmt.executeQuery("SELECT id FROM emp ORDER BY id");
		assertTrue(rs.next() && rs.next());
		assertFalse(rs.next());
		assertEquals(26015, code(rs::previous));
		PreparedStatement ps = conn.prepareStatement("SELECT id FROM emp ORDER BY id");
		ps.setMaxRows(2);
		ResultSet prs = ps.executeQuery();
		assertTrue(prs.next() && prs.next());
		assertFalse(prs.next());
		// Scroll-insensitive results can move both ways: last reaches id 3, and first returns to
		// note "first".
		Statement scroll = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		ResultSet s = scroll.executeQuery("SELECT id, note FROM emp ORDER BY id");
		assertTrue(s.last());
		assertEquals(3, s.getInt(1));
		assertEquals("third", s.getString(2));
		assertTrue(s.isLast());
		assertTrue(s.first());
		assertEquals("first", s.getString(2));
		// From row 2, previous reaches row 1, and a second previous goes before the first row.
		// relative(3) then lands on row 3, next moves after the last row, and absolute(-1) returns
		// to row 3.
		assertTrue(s.absolute(2));
		assertEquals(2, s.getRow());
		assertTrue(s.previous());
		assertEquals(1, s.getInt(1));
		assertFalse(s.previous());
		assertTrue(s.isBeforeFirst());
		assertTrue(s.relative(3));
		assertFalse(s.next());
		assertTrue(s.isAfterLast());
		assertTrue(s.absolute(-1));
		assertEquals(3, s.getInt(1));
	}

	@Test
	void validatesTheConnection() throws Exception {
		assertTrue(conn.isValid(5));
		// A negative timeout is refused with 26096, while a closed connection answers false.
		assertEquals(26096, code(() -> conn.isValid(-1)));
		conn.close();
		assertFalse(conn.isValid(5));
		// A separate server on its own port is closed under a live connection, which then reports
		// invalid instead of throwing.
		ServerStandIn server = new ServerStandIn(0);
		server.start();
		Connection c = DriverManager.getConnection("jdbc:ctree://localhost:" + server.getPort() + "/gone", "ADMIN", "secret");
		server.close();
		assertFalse(c.isValid(2));
	}
}
