package ctree.jdbc;

import java.util.Vector;

/**
 * The client's handle of one server statement: its server id, cursor, statement type, whether it
 * has a result set, its row counts, the input descriptor whose values Execute sends, the OUT
 * parameter values of the last Execute and the parameter sets of a batch.
 */
public final class StatementUid {

	private int id = -1;
	private final CursorT cursor = new CursorT();
	private int statementType;
	private boolean hasResultSet;
	private int rowCount;
	private int[] batchCounts = new int[0];
	private CtreeDA input;
	private CtreeValue[] outValues = new CtreeValue[0];
	private final Vector<CtreeValue[]> batchRows = new Vector<CtreeValue[]>();

	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	public CursorT getCursor() {
		return cursor;
	}

	public void setCursorName(String name) {
		cursor.setName(name);
	}

	public int getStatementType() {
		return statementType;
	}

	void setStatementType(int statementType) {
		this.statementType = statementType;
	}

	public boolean hasResultSet() {
		return hasResultSet;
	}

	void setHasResultSet(boolean hasResultSet) {
		this.hasResultSet = hasResultSet;
	}

	public int getRowCount() {
		return rowCount;
	}

	void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int[] getBatchCounts() {
		return batchCounts;
	}

	void setBatchCounts(int[] batchCounts) {
		this.batchCounts = batchCounts;
	}

	public CtreeDA getInput() {
		return input;
	}

	void setInput(CtreeDA input) {
		this.input = input;
	}

	/** OUT parameter values of the last Execute by parameter index - 1; null where none. */
	public CtreeValue[] getOutValues() {
		return outValues;
	}

	void setOutValues(CtreeValue[] outValues) {
		this.outValues = outValues;
	}

	public Vector<CtreeValue[]> getBatchRows() {
		return batchRows;
	}
}
