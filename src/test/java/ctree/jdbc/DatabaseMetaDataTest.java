/*
 * Checks the driver's DatabaseMetaData. It first builds two tables joined by a foreign key, plus
 * an index and a deployed procedure, and compares the listings of tables, columns, keys, indexes,
 * types, schemas, catalogs and procedures. It then checks that metadata calls fail with 26002 once
 * the connection is closed. A second test checks fixed answers about the server product and the
 * driver.
 */
package ctree.jdbc;

import static ctree.jdbc.ConnectionTest.code;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DatabaseMetaDataTest {

	/**
	 * Collects one column of every row, in row order, and closes the result so each metadata call
	 * releases its cursor.
	 */
	private static List<String> column(ResultSet rs, String label) throws Exception {
		List<String> values = new ArrayList<>();
		while (rs.next())
			values.add(rs.getString(label));
		rs.close();
		return values;
	}

	@Test
	void describesTablesKeysAndIndexes() throws Exception {
		// Each test uses its own database name, because the server keeps one database per name for
		// as long as it runs.
		Connection conn = TestServer.connect("meta");
		conn.createStatement().executeUpdate("CREATE TABLE dept(id INT PRIMARY KEY, name VARCHAR(20))");
		conn.createStatement().executeUpdate("CREATE TABLE emp2(id INT PRIMARY KEY, dept INT REFERENCES dept(id))");
		conn.createStatement().executeUpdate("CREATE INDEX emp2_dept ON emp2(dept)");
		DatabaseMetaData md = conn.getMetaData();
		// Unquoted names come back upper-cased, and a null type filter and {"TABLE"} give the same
		// two tables.
		assertEquals(List.of("DEPT", "EMP2"), column(md.getTables(null, "PUBLIC", "%", null), "TABLE_NAME"));
		assertEquals(List.of("DEPT", "EMP2"), column(md.getTables(null, "PUBLIC", "%", new String[] { "TABLE" }), "TABLE_NAME"));
		// Columns come in declaration order: ID first, then NAME, whose VARCHAR(20) reports the
		// database's own type name and a size of 20.
		ResultSet cols = md.getColumns(null, null, "DEPT", null);
		assertTrue(cols.next());
		assertEquals("ID", cols.getString("COLUMN_NAME"));
		assertEquals(java.sql.Types.INTEGER, cols.getInt("DATA_TYPE"));
		assertTrue(cols.next());
		assertEquals("CHARACTER VARYING", cols.getString("TYPE_NAME"));
		assertEquals(20, cols.getInt("COLUMN_SIZE"));
		cols.close();
		assertEquals(List.of("ID"), column(md.getPrimaryKeys(null, null, "DEPT"), "COLUMN_NAME"));
		// The imported and exported keys name the table on the other side of the link.
		assertEquals(List.of("DEPT"), column(md.getImportedKeys(null, null, "EMP2"), "PKTABLE_NAME"));
		assertEquals(List.of("EMP2"), column(md.getExportedKeys(null, null, "DEPT"), "FKTABLE_NAME"));
		// FKCOLUMN_NAME is EMP2's column dept, not the table of the same name.
		assertEquals(List.of("DEPT"), column(md.getCrossReference(null, null, "DEPT", null, null, "EMP2"), "FKCOLUMN_NAME"));
		// Checked with contains because EMP2 has other indexes, such as its primary key's.
		assertTrue(column(md.getIndexInfo(null, null, "EMP2", false, false), "INDEX_NAME").contains("EMP2_DEPT"));
		assertFalse(column(md.getTypeInfo(), "TYPE_NAME").isEmpty());
		assertTrue(column(md.getSchemas(), "TABLE_SCHEM").contains("PUBLIC"));
		// The only catalog is the database name from the URL, upper-cased.
		assertEquals(List.of("META"), column(md.getCatalogs(), "TABLE_CAT"));
		assertTrue(column(md.getTableTypes(), "TABLE_TYPE").contains("BASE TABLE"));
		// After deploySp returns 0, the procedure is listed under its upper-case name, and the
		// pattern TWI% matches it.
		CtreeSQLProcInfo proc = new CtreeSQLProcInfo("TWICE", "int twice(int x) { return 2 * x; }");
		assertEquals(0, conn.unwrap(CtreeConnection.class).deploySp(proc, proc.getOptions()));
		assertEquals(List.of("TWICE"), column(md.getProcedures(null, null, "TWI%"), "PROCEDURE_NAME"));
		// md was obtained before the close, so these calls test a metadata object whose connection
		// is gone.
		conn.close();
		assertEquals(26002, code(() -> md.getTables(null, null, "%", null)));
		assertEquals(26002, code(() -> md.getImportedKeys(null, null, "EMP2")));
	}

	@Test
	void answersAboutServerAndDriver() throws Exception {
		// Kept so getURL can be compared with the exact URL used to connect.
		String url = TestServer.url("meta2");
		Connection conn = TestServer.connect("meta2");
		DatabaseMetaData md = conn.getMetaData();
		assertEquals("H2", md.getDatabaseProductName());
		// The product and version come from the database behind the server, so they are compared
		// with H2's own constant.
		assertEquals(org.h2.engine.Constants.FULL_VERSION, md.getDatabaseProductVersion());
		assertEquals(url, md.getURL());
		assertEquals("ADMIN", md.getUserName());
		assertSame(conn, md.getConnection());
		assertEquals(1300, md.getDriverMajorVersion());
		assertFalse(md.supportsSavepoints());
		// Scroll-insensitive results are supported, scroll-sensitive ones are not.
		assertTrue(md.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE));
		assertFalse(md.supportsResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE));
		assertTrue(md.supportsBatchUpdates());
		assertEquals(64, md.getMaxUserNameLength());
		assertTrue(md.supportsStoredFunctionsUsingCallSyntax());
		conn.close();
	}
}
