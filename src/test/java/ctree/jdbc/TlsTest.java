package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM of its own (surefire does not reuse forks): its trust store holds the stand-in's
 * self-signed certificate.
 */
class TlsTest {

	@BeforeAll
	static void keyStore() throws Exception {
		TestServer.useKeyStore(true);
	}

	private static int query(String url) throws Exception {
		try (Connection c = DriverManager.getConnection(url, "ADMIN", "secret")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT 41 + 1");
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void connectsOverTls() throws Exception {
		assertEquals(42, query(TestServer.url("tls") + "?ssl=basic"));
		assertEquals(42, query(TestServer.url("tls") + "?ssl=verify"));
	}
}
