package ctree.jdbc;

import java.io.PrintWriter;
import java.sql.DriverManager;

/**
 * Base class of the driver's JDBC objects: tracing through DriverManager's log writer.
 */
public class CtreeJDBCObject {

	/**
	 * Tracing is on while a log writer is set on DriverManager.
	 */
	public static boolean traceOn() {
		return DriverManager.getLogWriter() != null;
	}

	public static void trace(String msg) {
		PrintWriter w = DriverManager.getLogWriter();
		if (w != null) {
			w.println(msg);
			w.flush();
		}
	}
}
