/*
 * Tests stored procedures end to end: deploying source through the connection, replacing it,
 * dumping its definition back, calling it for an OUT return value, and calling one that returns a
 * result set. The helper call prepares "{? = call ADD_ONE(?)}", registers parameter 1 as an
 * INTEGER OUT parameter and returns its value after execute.
 */
package ctree.jdbc;

import static ctree.jdbc.ConnectionTest.code;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class CallableStatementTest {

	private static int call(Connection conn, int arg) throws SQLException {
		CallableStatement cs = conn.prepareCall("{? = call ADD_ONE(?)}");
		cs.registerOutParameter(1, Types.INTEGER);
		cs.setInt(2, arg);
		cs.execute();
		int result = cs.getInt(1);
		assertFalse(cs.wasNull());
		cs.close();
		return result;
	}

	@Test
	void deploysDumpsAndCallsProcedures() throws Exception {
		CtreeConnection conn = TestServer.connect("proc").unwrap(CtreeConnection.class);
		CtreeSQLProcInfo.CtreeSQLProcOptions keep = new CtreeSQLProcInfo.CtreeSQLProcOptions();
		String plusOne = "int addOne(int x) { return x + 1; }";
		assertEquals(0, conn.deploySp(new CtreeSQLProcInfo("ADD_ONE", plusOne), keep));
		assertEquals(42, call(conn, 41));
		String plusTwo = "int addOne(int x) { return x + 2; }";
		// Without the replace option, deploying over the existing ADD_ONE fails with a nonzero
		// code.
		assertNotEquals(0, conn.deploySp(new CtreeSQLProcInfo("ADD_ONE", plusTwo), keep));
		CtreeSQLProcInfo.CtreeSQLProcOptions replace = new CtreeSQLProcInfo.CtreeSQLProcOptions();
		replace.setReplace(true);
		CtreeSQLProcInfo info = new CtreeSQLProcInfo("ADD_ONE", plusTwo);
		// With replace set, the new body takes effect: 41 now yields 43.
		assertEquals(0, conn.deploySp(info, replace));
		assertSame(replace, info.getOptions());
		assertEquals(43, call(conn, 41));
		CtreeSQLProcInfo dumped = new CtreeSQLProcInfo("ADD_ONE");
		assertEquals(0, conn.dumpSp(dumped));
		assertTrue(dumped.getDefinition().contains("x + 2"), dumped.getDefinition());
		// Dumping an unknown name returns a nonzero code instead of throwing.
		assertNotEquals(0, conn.dumpSp(new CtreeSQLProcInfo("NO_SUCH_PROC")));
		conn.close();
	}

	@Test
	void returnsResultSetsAndReportsMissingProcedures() throws Exception {
		CtreeConnection conn = TestServer.connect("proc2").unwrap(CtreeConnection.class);
		assertEquals(0, conn.deploySp(new CtreeSQLProcInfo("UP_TO", "java.sql.ResultSet upTo(int n) {"
				+ " org.h2.tools.SimpleResultSet rs = new org.h2.tools.SimpleResultSet();"
				+ " rs.addColumn(\"X\", java.sql.Types.INTEGER, 10, 0);"
				+ " for (int i = 1; i <= n; i++) rs.addRow(i); return rs; }"),
				new CtreeSQLProcInfo.CtreeSQLProcOptions()));
		CallableStatement cs = conn.prepareCall("{call UP_TO(?)}");
		cs.setInt(1, 3);
		// execute returns true because the procedure produced a result set; its rows 1, 2 and 3
		// sum to 6.
		assertTrue(cs.execute());
		ResultSet rs = cs.getResultSet();
		int sum = 0;
		while (rs.next())
			sum += rs.getInt(1);
		assertEquals(6, sum);
		// The call has no OUT parameter, so reading parameter 1 fails with 26011 and reading by
		// name fails with 26065.
		assertEquals(26011, code(() -> cs.getInt(1)));
		assertEquals(26065, code(() -> cs.getInt("x")));
		SQLException e = assertThrows(SQLException.class, () -> conn.prepareCall("{call NOPE(1)}").execute());
		assertTrue(e.getMessage().contains("NOPE"), e.getMessage());
		conn.close();
	}
}
