package ctree.jdbc;

/**
 * A parsed URL of this driver: jdbc:ctree://host[:port]/database[?ssl=basic|verify].
 */
public final class CtreeURL implements CtreeError {

	static final int DEFAULT_PORT = 6597;

	/** No TLS. */
	static final int SSL_NONE = -1;

	private String host;
	private int port = DEFAULT_PORT;
	private String database;
	// The mode passed to SslHandshake: 1 encrypts without checking the certificate, 0 checks it.
	private int sslMode = SSL_NONE;

	/**
	 * @param url the JDBC URL
	 * @param strict when true, an option other than ssl makes the URL invalid; when false, it is
	 *               ignored
	 * @throws CtreeSQLException 26004 when the URL is not this driver's
	 */
	public CtreeURL(String url, boolean strict) throws CtreeSQLException {
		String prefix = "jdbc:ctree://";
		if (url == null || !url.startsWith(prefix))
			throw new CtreeSQLException(26004);
		String rest = url.substring(prefix.length());
		int q = rest.indexOf('?');
		String options = q < 0 ? null : rest.substring(q + 1);
		if (q >= 0)
			rest = rest.substring(0, q);
		int slash = rest.indexOf('/');
		if (slash <= 0 || slash == rest.length() - 1)
			throw new CtreeSQLException(26004);
		database = rest.substring(slash + 1);
		host = rest.substring(0, slash);
		int colon = host.lastIndexOf(':');
		if (colon >= 0) {
			try {
				port = Integer.parseInt(host.substring(colon + 1));
			} catch (NumberFormatException e) {
				throw new CtreeSQLException(26004);
			}
			host = host.substring(0, colon);
		}
		if (host.isEmpty() || database.contains("/") || port <= 0 || port > 65535)
			throw new CtreeSQLException(26004);
		if (options != null)
			for (String option : options.split("&")) {
				if (option.equals("ssl=basic"))
					sslMode = 1;
				else if (option.equals("ssl=verify"))
					sslMode = 0;
				else if (strict)
					throw new CtreeSQLException(26004);
			}
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDatabase() {
		return database;
	}

	public int getSslMode() {
		return sslMode;
	}
}
