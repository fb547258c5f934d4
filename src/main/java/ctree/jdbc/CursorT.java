/*
 * Holds plain get/set cursor state with no checks: name, open flag and rows fetched. A new
 * instance has a null name, is closed and counts zero rows.
 */
package ctree.jdbc;

/**
 * The client's view of a statement's cursor.
 */
public final class CursorT {

	private String name;
	private boolean open;
	private int rowsFetched;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getRowsFetched() {
		return rowsFetched;
	}

	public void setRowsFetched(int rowsFetched) {
		this.rowsFetched = rowsFetched;
	}
}
