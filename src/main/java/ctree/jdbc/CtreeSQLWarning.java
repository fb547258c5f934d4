package ctree.jdbc;

import java.sql.SQLWarning;

/**
 * SQLWarning of the driver, with the messages of CtreeSQLException.
 */
public class CtreeSQLWarning extends SQLWarning implements CtreeError {

	public CtreeSQLWarning(int code) {
		super(CtreeSQLException.message(code), null, code);
	}
}
