/*
 * Exercises batch execution through JDBC: plain statement batches, prepared batches with string
 * and character-stream parameters, clearing a queued batch, and failing batches. Each test starts
 * on a fresh table t holding ids 1 and 2 with value 'a'. contents renders the table as
 * id-and-value pairs ordered by id to check outcomes.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BatchTest {

	private Connection conn;
	private Statement stmt;

	@BeforeEach
	void table() throws Exception {
		// Each test reconnects and recreates t, so no test depends on another's changes.
		conn = TestServer.connect("batch");
		stmt = conn.createStatement();
		stmt.executeUpdate("DROP TABLE IF EXISTS t");
		stmt.executeUpdate("CREATE TABLE t(id INT PRIMARY KEY, v VARCHAR(10))");
		stmt.executeUpdate("INSERT INTO t VALUES (1, 'a'), (2, 'a')");
	}

	@AfterEach
	void close() throws Exception {
		conn.close();
	}

	private String contents() throws Exception {
		StringBuilder sb = new StringBuilder();
		ResultSet rs = conn.createStatement().executeQuery("SELECT id, v FROM t ORDER BY id");
		while (rs.next())
			sb.append(rs.getInt(1)).append(rs.getString(2)).append(' ');
		// Yields text like "2b 3a": each row's id followed directly by v, with single spaces
		// between rows.
		return sb.toString().trim();
	}

	@Test
	void runsStatementBatches() throws Exception {
		stmt.addBatch("INSERT INTO t VALUES (3, 'a')");
		stmt.addBatch("UPDATE t SET v = 'b' WHERE id < 3");
		stmt.addBatch("DELETE FROM t WHERE id = 1");
		// The counts trace the table: the insert adds row 3 (1), the update changes ids 1 and 2
		// (2), and the delete removes id 1 (1). That leaves rows 2b and 3a.
		assertArrayEquals(new int[] { 1, 2, 1 }, stmt.executeBatch());
		assertEquals("2b 3a", contents());
		stmt.addBatch("DELETE FROM t");
		// clearBatch drops the queued DELETE, so executeBatch runs nothing, returns an empty array
		// and leaves the rows as they were.
		stmt.clearBatch();
		assertArrayEquals(new int[0], stmt.executeBatch());
		assertEquals("2b 3a", contents());
	}

	@Test
	void runsPreparedBatches() throws Exception {
		PreparedStatement ps = conn.prepareStatement("INSERT INTO t VALUES (?, ?)");
		for (int i = 3; i <= 5; i++) {
			ps.setInt(1, i);
			ps.setString(2, "p" + i);
			ps.addBatch();
		}
		assertArrayEquals(new int[] { 1, 1, 1 }, ps.executeBatch());
		for (int i = 6; i <= 7; i++) {
			ps.setInt(1, i);
			// The length 2 matches "s6" and "s7", so each stream supplies its whole value.
			ps.setCharacterStream(2, new StringReader("s" + i), 2);
			ps.addBatch();
		}
		assertArrayEquals(new int[] { 1, 1 }, ps.executeBatch());
		ps.setInt(1, 9);
		ps.addBatch();
		ps.clearBatch();
		assertArrayEquals(new int[0], ps.executeBatch());
		assertEquals("1a 2a 3p3 4p4 5p5 6s6 7s7", contents());
	}

	@Test
	void failingBatchesRaiseBatchUpdateException() throws Exception {
		stmt.addBatch("INSERT INTO t VALUES (3, 'a')");
		stmt.addBatch("INSERT INTO t VALUES (1, 'dup')");
		BatchUpdateException e = assertThrows(BatchUpdateException.class, stmt::executeBatch);
		// Duplicate id 1 fails the second statement, yet the first insert's count of 1 is still
		// reported in the exception.
		assertEquals(-23505, e.getErrorCode());
		assertEquals(1, e.getUpdateCounts()[0]);
		PreparedStatement ps = conn.prepareStatement("INSERT INTO t VALUES (?, ?)");
		ps.setInt(1, 2);
		ps.setString(2, "dup");
		ps.addBatch();
		e = assertThrows(BatchUpdateException.class, ps::executeBatch);
		// The prepared batch surfaces the server's message, which names the primary key violation.
		assertTrue(e.getMessage().contains("PRIMARY KEY"), e.getMessage());
	}
}
