package ctree.jdbc;

/**
 * A failure of the network layer; the code is the network status.
 */
public class SQLNetworkException extends CtreeSQLException {

	public SQLNetworkException(int code) {
		super(code);
	}

	public SQLNetworkException(int code, Throwable cause) {
		super(code, cause);
	}
}
