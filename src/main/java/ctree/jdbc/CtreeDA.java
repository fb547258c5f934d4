package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.JDBCType;
import java.sql.SQLException;
import java.sql.SQLType;

/**
 * Descriptor area: the columns of a result or the parameters of a statement, and the values of
 * the current row (or the parameter values set so far). Indexes are 0-based.
 */
public final class CtreeDA implements CtreeError {

	private int n;
	private String[] names, labels, tables, typeNames, classNames;
	private int[] hostTypes, precisions, scales, flags, signed, searchable, paramModes, outTypes;
	private CtreeValue[] values;

	public CtreeDA() {
		setNColumns(0);
	}

	/**
	 * Sets the number of columns and clears all descriptors and values.
	 */
	public void setNColumns(int n) {
		this.n = n;
		names = new String[n];
		labels = new String[n];
		tables = new String[n];
		typeNames = new String[n];
		classNames = new String[n];
		hostTypes = new int[n];
		precisions = new int[n];
		scales = new int[n];
		flags = new int[n];
		signed = new int[n];
		searchable = new int[n];
		paramModes = new int[n];
		outTypes = new int[n];
		values = new CtreeValue[n];
	}

	public int getNColumns() {
		return n;
	}

	/**
	 * Describes column i. flag: 0 no nulls, 1 nullable, 2 unknown; paramMode: 0 unknown, 1 in,
	 * 2 in/out, 4 out.
	 */
	public void setColumn(int i, String name, String label, String table, String typeName,
			String className, int hostType, int precision, int scale, int flag, boolean isSigned,
			int searchable, int paramMode) {
		names[i] = name;
		labels[i] = label;
		tables[i] = table;
		typeNames[i] = typeName;
		classNames[i] = className;
		hostTypes[i] = hostType;
		precisions[i] = precision;
		scales[i] = scale;
		flags[i] = flag;
		signed[i] = isSigned ? 1 : 0;
		this.searchable[i] = searchable;
		paramModes[i] = paramMode;
	}

	void checkFieldRange(int i) throws SQLException {
		if (i < 0 || i >= n)
			throw new CtreeSQLException(26011);
	}

	public String getVarName(int i) throws SQLException {
		checkFieldRange(i);
		return names[i];
	}

	public String getIndVarName(int i) throws SQLException {
		checkFieldRange(i);
		return labels[i];
	}

	public String getTableName(int i) throws SQLException {
		checkFieldRange(i);
		return tables[i];
	}

	public String getTypeName(int i) throws SQLException {
		checkFieldRange(i);
		return typeNames[i];
	}

	public String getColumnClassName(int i) throws SQLException {
		checkFieldRange(i);
		return classNames[i];
	}

	public short getHostType(int i) throws SQLException {
		checkFieldRange(i);
		return (short) hostTypes[i];
	}

	/**
	 * The SQLType that CtreeValue gives the column's host type.
	 */
	public SQLType getSqlType(int i) throws SQLException {
		CtreeValue v = new CtreeValue(false);
		v.setSqlType(getHostType(i));
		return v.getSqlType();
	}

	public int getPrecision(int i) throws SQLException {
		checkFieldRange(i);
		return precisions[i];
	}

	public int getScale(int i) throws SQLException {
		checkFieldRange(i);
		return scales[i];
	}

	public int getFlag(int i) throws SQLException {
		checkFieldRange(i);
		return flags[i];
	}

	public boolean isSigned(int i) throws SQLException {
		checkFieldRange(i);
		return signed[i] != 0;
	}

	public int getSearchable(int i) throws SQLException {
		checkFieldRange(i);
		return searchable[i];
	}

	public int getParamType(int i) throws SQLException {
		checkFieldRange(i);
		return paramModes[i];
	}

	/** The java.sql.Types number an OUT parameter is registered with; 0 when it is none. */
	public int getOutType(int i) throws SQLException {
		checkFieldRange(i);
		return outTypes[i];
	}

	public void setOutType(int i, int sqlType) throws SQLException {
		checkFieldRange(i);
		outTypes[i] = sqlType;
	}

	/**
	 * The 1-based index of the column with this label or name, ignoring case.
	 */
	int getFieldIndex(String name) throws SQLException {
		for (int i = 0; i < n; i++)
			if (name.equalsIgnoreCase(labels[i]))
				return i + 1;
		for (int i = 0; i < n; i++)
			if (name.equalsIgnoreCase(names[i]))
				return i + 1;
		throw new CtreeSQLException("Column not found: " + name, 26012);
	}

	/** The value of column i in the current row; null for a parameter not set. */
	public CtreeValue getValue(int i) throws SQLException {
		checkFieldRange(i);
		return values[i];
	}

	public void setValue(int i, CtreeValue v) throws SQLException {
		checkFieldRange(i);
		values[i] = v;
	}

	public CtreeValue[] getValues() {
		return values;
	}

	public void setValues(CtreeValue[] values) {
		this.values = values;
	}

	public void marshal(SQLPacket p) throws IOException {
		DataOutputStream out = p.getOutputStream();
		out.writeInt(n);
		for (int i = 0; i < n; i++) {
			p.marshalString(names[i]);
			p.marshalString(labels[i]);
			p.marshalString(tables[i]);
			p.marshalString(typeNames[i]);
			p.marshalString(classNames[i]);
			for (int v : new int[] { hostTypes[i], precisions[i], scales[i], flags[i], signed[i],
					searchable[i], paramModes[i] })
				out.writeInt(v);
		}
	}

	public void unmarshal(SQLPacket p) throws IOException {
		DataInputStream in = p.getInputStream();
		setNColumns(in.readInt());
		for (int i = 0; i < n; i++) {
			names[i] = p.unmarshalString();
			labels[i] = p.unmarshalString();
			tables[i] = p.unmarshalString();
			typeNames[i] = p.unmarshalString();
			classNames[i] = p.unmarshalString();
			hostTypes[i] = in.readInt();
			precisions[i] = in.readInt();
			scales[i] = in.readInt();
			flags[i] = in.readInt();
			signed[i] = in.readInt();
			searchable[i] = in.readInt();
			paramModes[i] = in.readInt();
		}
	}

	/**
	 * The java.sql.Types number of an SQLType.
	 */
	static int jdbcTypesToTypes(SQLType type) {
		return type.getVendorTypeNumber();
	}

	/**
	 * The JDBCType of a java.sql.Types number.
	 */
	static SQLType typesToJdbcTypes(int type) {
		return JDBCType.valueOf(type);
	}
}
