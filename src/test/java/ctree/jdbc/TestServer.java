package ctree.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import ctreestub.ServerStandIn;

/**
 * Starts the server stand-in once per test JVM, on a free port.
 */
final class TestServer {

	private static ServerStandIn server;

	static synchronized String url(String db) throws Exception {
		if (server == null) {
			server = new ServerStandIn(0);
			server.start();
		}
		Class.forName("ctree.jdbc.Driver");
		return "jdbc:ctree://localhost:" + server.getPort() + "/" + db;
	}

	/**
	 * Makes a self-signed key store with keytool and names it as the JVM's key store, and also as
	 * its trust store when trusted; call before the first TLS use in the JVM.
	 */
	static void useKeyStore(boolean trusted) throws Exception {
		Path ks = Files.createTempDirectory("tls").resolve("server.jks");
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-validity", "2", "-keystore", ks.toString(), "-storepass", "changeit", "-keypass",
				"changeit").inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		System.setProperty("javax.net.ssl.keyStore", ks.toString());
		System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
		if (trusted) {
			System.setProperty("javax.net.ssl.trustStore", ks.toString());
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		}
	}

	static Connection connect(String db) throws Exception {
		return DriverManager.getConnection(url(db), "ADMIN", "secret");
	}
}
