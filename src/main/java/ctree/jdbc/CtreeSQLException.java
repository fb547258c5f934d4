/*
 * Builds the driver's SQLException from a numeric code: message(code) turns each known code into
 * fixed text and gives a generic text for any other code. Every constructor passes a null SQLState
 * and stores the code as the vendor error code, so callers read it back with getErrorCode.
 */
package ctree.jdbc;

import java.sql.SQLException;

/**
 * SQLException of the driver; the error code is the vendor code.
 */
public class CtreeSQLException extends SQLException implements CtreeError {

	public CtreeSQLException(int code) {
		super(message(code), null, code);
	}

	public CtreeSQLException(String msg, int code) {
		// The given text replaces the lookup, but the code is still stored as the vendor code.
		super(msg, null, code);
	}

	/**
	 * Package-private, so only driver classes attach a cause; SQLNetworkException uses it to wrap
	 * a lower-level failure.
	 */
	CtreeSQLException(int code, Throwable cause) {
		super(message(code), null, code, cause);
	}

	/**
	 * The message of each code the driver throws or warns with.
	 */
	static String message(int code) {
		// CtreeSQLWarning also takes its messages from this table, so some entries, such as data
		// truncation or the result set type being changed, are warning texts rather than errors.
		switch (code) {
		case 26002: return "Connection is closed";
		case 26003: return "SSL handshake failed";
		case 26004: return "Invalid URL for this driver";
		case 26010: return "Object is closed";
		case 26011: return "Column or parameter index out of range";
		case 26012: return "Column not found";
		case 26013: return "Parameter not set";
		case 26014: return "No current row";
		case 26015: return "Operation not allowed on a forward-only result set";
		case 26026: return "Unknown nullability or parameter mode";
		case 26028: return "Unknown column type";
		case 26033: return "Invalid statement type";
		case 26034: return "Value out of range for the requested conversion";
		case 26048: return "Invalid row count";
		case 26052: return "Invalid boolean value";
		case 26055: return "Invalid transaction isolation level";
		case 26063: return "Transaction isolation level cannot be set in the middle of Transaction";
		case 26065: return "Feature not supported";
		case 26070: return "Data truncated";
		case 26071: return "Null values eliminated in set function";
		case 26072: return "Column count does not match value count";
		case 26073: return "Update or delete without a where clause";
		case 26074: return "Privilege not granted";
		case 26075: return "Type map is not supported and was ignored";
		case 26078: return "Result set type changed to TYPE_SCROLL_INSENSITIVE";
		case 26081: return "User name too long";
		case 26082: return "Password too long";
		case 26083: return "Database options too long";
		case 26092: return "Unknown client info property";
		case 26093: return "Client info value too long";
		case 26094: return "Not a wrapper for the given class";
		case 26096: return "Timeout value must not be negative";
		case 26098: return "Result set concurrency changed to CONCUR_READ_ONLY";
		case 26099: return "Result set holdability changed to CLOSE_CURSORS_AT_COMMIT";
		case -30004: return "Unknown network interface";
		case -30008: return "Connection closed by the server";
		case -30031: return "Network send failed";
		case -30032: return "Network receive failed";
		case -30099: return "Packet marshalling failed";
		case -30101: return "Request cancelled";
		case -30103: return "Not connected, or the network timed out";
		// An unlisted code, e.g. 12345, yields "Error 12345" rather than null, so every instance
		// carries a message.
		default: return "Error " + code;
		}
	}
}
