package ctree.jdbc;

/**
 * A stored procedure's deployment: its name, its definition (the server's source text of it) and
 * the options it is deployed with.
 */
public class CtreeSQLProcInfo {

	/**
	 * The options of a deployment.
	 */
	public static class CtreeSQLProcOptions {

		private boolean replace;

		/** Whether a procedure of the same name is replaced; when false, deploying it fails. */
		public boolean isReplace() {
			return replace;
		}

		public void setReplace(boolean replace) {
			this.replace = replace;
		}
	}

	private String name;
	private String definition;
	private CtreeSQLProcOptions options = new CtreeSQLProcOptions();

	public CtreeSQLProcInfo(String name) {
		this.name = name;
	}

	public CtreeSQLProcInfo(String name, String definition) {
		this.name = name;
		this.definition = definition;
	}

	public String getName() {
		return name;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public CtreeSQLProcOptions getOptions() {
		return options;
	}

	public void setOptions(CtreeSQLProcOptions options) {
		this.options = options;
	}
}
