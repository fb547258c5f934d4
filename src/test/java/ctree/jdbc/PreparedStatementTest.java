/*
 * Exercises prepared statements against an emp table rebuilt before each test. It covers typed
 * setters and setObject with and without a target type, and long BLOB and CLOB data sent through
 * streams. It also checks that parameter and column metadata are available before any execution,
 * and the error codes for a bad index, an unset parameter, and executeQuery(String) on a prepared
 * statement.
 */
package ctree.jdbc;

import static ctree.jdbc.ConnectionTest.code;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PreparedStatementTest {

	private Connection conn;

	@BeforeEach
	void emp() throws Exception {
		conn = TestServer.connect("prep");
		// The table is dropped first because the database named "prep" outlives each test's
		// connection.
		conn.createStatement().executeUpdate("DROP TABLE IF EXISTS emp");
		conn.createStatement().executeUpdate("CREATE TABLE emp(id INT PRIMARY KEY, name VARCHAR(20), "
				+ "salary DECIMAL(9,2), hired DATE, active BOOLEAN, note CLOB)");
	}

	@AfterEach
	void close() throws Exception {
		conn.close();
	}

	/**
	 * Reuses one statement for three rows, setting all six parameters each time, with note always
	 * NULL. It returns the statement with the last row's parameters still set.
	 */
	private PreparedStatement insertEmps() throws SQLException {
		PreparedStatement ins = conn.prepareStatement("INSERT INTO emp VALUES (?, ?, ?, ?, ?, ?)");
		Object[][] rows = { { 1, "Ann", "5000.00", "2019-03-01", true }, { 2, "Bob", "3000.00", "2021-07-15", false },
				{ 3, "Cy", "7000.50", "2022-01-10", true } };
		for (Object[] row : rows) {
			ins.setInt(1, (Integer) row[0]);
			ins.setString(2, (String) row[1]);
			ins.setBigDecimal(3, new BigDecimal((String) row[2]));
			ins.setDate(4, Date.valueOf((String) row[3]));
			ins.setBoolean(5, (Boolean) row[4]);
			ins.setNull(6, Types.CLOB);
			assertEquals(1, ins.executeUpdate());
		}
		return ins;
	}

	/**
	 * Gathers column 1 of every remaining row.
	 */
	private static List<String> names(ResultSet rs) throws SQLException {
		List<String> names = new ArrayList<>();
		while (rs.next())
			names.add(rs.getString(1));
		return names;
	}

	@Test
	void insertsAndQueriesWithParameters() throws Exception {
		insertEmps();
		// With salary over 4000 and hired before 2022-12-31, Ann (5000.00, 2019) and Cy (7000.50,
		// 2022) match, while Bob's 3000.00 is too low.
		PreparedStatement q = conn.prepareStatement("SELECT name FROM emp WHERE salary > ? AND hired < ? ORDER BY id");
		q.setBigDecimal(1, new BigDecimal("4000"));
		q.setDate(2, Date.valueOf("2022-12-31"));
		assertEquals(List.of("Ann", "Cy"), names(q.executeQuery()));
		// An Integer and a date string typed as DATE replace the earlier values. Only Cy earns
		// over 6000, and he was hired after 2020-01-01, so no rows match. With 2023-01-01, Cy
		// matches.
		q.setObject(1, 6000);
		q.setObject(2, "2020-01-01", Types.DATE);
		assertEquals(List.of(), names(q.executeQuery()));
		q.setObject(2, "2023-01-01", Types.DATE);
		assertEquals(List.of("Cy"), names(q.executeQuery()));
		PreparedStatement flag = conn.prepareStatement("SELECT COUNT(*) FROM emp WHERE active = ? AND note IS NULL");
		// The string "true" typed as BIT matches the active rows Ann and Cy, and every note is
		// NULL, so the count is 2.
		flag.setObject(1, "true", Types.BIT);
		ResultSet rs = flag.executeQuery();
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		PreparedStatement upd = conn.prepareStatement("UPDATE emp SET name = ? WHERE id > ?");
		upd.setString(1, "X");
		// No id exceeds 5, so the update touches no row and returns 0 without an error.
		upd.setLong(2, 5L);
		assertEquals(0, upd.executeUpdate());
	}

	@Test
	void sendsLongData() throws Exception {
		// IF NOT EXISTS is used because setup only rebuilds emp, not doc.
		conn.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS doc(id INT, body BLOB, text CLOB)");
		// 100,000 bytes of the varying pattern i*31 make a value far larger than the other
		// parameters.
		byte[] blob = new byte[100_000];
		for (int i = 0; i < blob.length; i++)
			blob[i] = (byte) (i * 31);
		// Twelve characters repeated 2000 times give 24,000 characters, and the é checks that
		// non-ASCII text comes back unchanged.
		String text = "long text \u00e9 ".repeat(2000);
		PreparedStatement ins = conn.prepareStatement("INSERT INTO doc VALUES (?, ?, ?)");
		ins.setInt(1, 1);
		ins.setBinaryStream(2, new ByteArrayInputStream(blob), blob.length);
		// The length is given in characters, not bytes.
		ins.setCharacterStream(3, new StringReader(text), text.length());
		assertEquals(1, ins.executeUpdate());
		ResultSet rs = conn.createStatement().executeQuery("SELECT body, text FROM doc");
		assertTrue(rs.next());
		try (InputStream in = rs.getBinaryStream(1)) {
			assertArrayEquals(blob, in.readAllBytes());
		}
		assertEquals(text, rs.getString("text"));
		PreparedStatement upd = conn.prepareStatement("UPDATE doc SET body = ? WHERE id = 1");
		upd.setObject(1, new byte[] { 9, 8, 7 }, Types.BLOB);
		assertEquals(1, upd.executeUpdate());
		rs = conn.createStatement().executeQuery("SELECT body FROM doc");
		assertTrue(rs.next());
		assertArrayEquals(new byte[] { 9, 8, 7 }, rs.getBytes(1));
		// An InputStream with no target type is also stored as BLOB data.
		upd.setObject(1, new ByteArrayInputStream(new byte[] { 5, 4 }));
		assertEquals(1, upd.executeUpdate());
		rs = conn.createStatement().executeQuery("SELECT body FROM doc");
		assertTrue(rs.next());
		assertArrayEquals(new byte[] { 5, 4 }, rs.getBytes(1));
		// A String set as BLOB or VARBINARY is stored as its bytes. For example, "memo 2004" for
		// BLOB and "memo -3" for VARBINARY, both ASCII.
		for (int type : new int[] { Types.BLOB, Types.VARBINARY }) {
			upd.setObject(1, "memo " + type, type);
			assertEquals(1, upd.executeUpdate());
			rs = conn.createStatement().executeQuery("SELECT body FROM doc");
			assertTrue(rs.next());
			assertArrayEquals(("memo " + type).getBytes(), rs.getBytes(1));
		}
	}

	@Test
	void describesParametersAndColumnsBeforeRunning() throws Exception {
		// The metadata is read before the statement has ever run.
		PreparedStatement ins = conn.prepareStatement("INSERT INTO emp VALUES (?, ?, ?, ?, ?, ?)");
		ParameterMetaData pmd = ins.getParameterMetaData();
		assertEquals(6, pmd.getParameterCount());
		// DECIMAL is reported as NUMERIC and BOOLEAN as BIT.
		int[] types = { Types.INTEGER, Types.VARCHAR, Types.NUMERIC, Types.DATE, Types.BIT, Types.CLOB };
		for (int i = 0; i < 6; i++) {
			assertEquals(types[i], pmd.getParameterType(i + 1));
			assertEquals(ParameterMetaData.parameterModeIn, pmd.getParameterMode(i + 1));
		}
		// There are only six parameters, so index 7 gives 26011, the same code setInt(7) gives
		// below.
		assertEquals(26011, code(() -> pmd.getParameterType(7)));
		// Result columns are described by a statement that is never executed, with the label
		// upper-cased.
		ResultSetMetaData md = conn.prepareStatement("SELECT id, name FROM emp").getMetaData();
		assertEquals(2, md.getColumnCount());
		assertEquals("NAME", md.getColumnLabel(2));
		assertEquals(Types.INTEGER, md.getColumnType(1));
	}

	@Test
	void refusesBadParameters() throws Exception {
		PreparedStatement ins = insertEmps();
		assertEquals(26011, code(() -> ins.setInt(7, 1)));
		// After clearing, only parameter 1 is set, so running with five unset parameters fails
		// with 26013.
		ins.clearParameters();
		ins.setInt(1, 9);
		assertEquals(26013, code(ins::executeUpdate));
		// A prepared statement refuses executeQuery with SQL text of its own.
		assertEquals(26065, code(() -> ins.executeQuery("SELECT 1")));
	}
}
