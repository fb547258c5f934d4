package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM of its own: the stand-in's certificate is not in the trust store.
 */
class TlsUntrustedTest {

	@BeforeAll
	static void keyStore() throws Exception {
		TestServer.useKeyStore(false);
	}

	@Test
	void verifyRefusesAnUntrustedServerButBasicConnects() throws Exception {
		String url = TestServer.url("tls");
		assertThrows(SQLException.class, () -> DriverManager.getConnection(url + "?ssl=verify", "ADMIN", "secret"));
		DriverManager.getConnection(url + "?ssl=basic", "ADMIN", "secret").close();
	}
}
