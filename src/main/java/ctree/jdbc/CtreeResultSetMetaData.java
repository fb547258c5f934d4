package ctree.jdbc;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public final class CtreeResultSetMetaData implements ResultSetMetaData, CtreeError {

    CtreeDA meta;

    CtreeResultSetMetaData(CtreeDA meta) throws SQLException {
        this.meta = meta;
    }

    public int isNullable(int i) throws SQLException {

        return meta.getFlag(i - 1);

    }

    public int getColumnDisplaySize(int index) throws SQLException {
        int precision;

        switch ((JDBCType) CtreeDA.typesToJdbcTypes(getColumnType(index))) {
            case TINYINT:
                precision = 4;
                break;
            case SMALLINT:
                precision = 6;
                break;
            case INTEGER:
                precision = 11;
                break;
            case BIGINT:
                precision = 20;
                break;
            case REAL:
                precision = 13;
                break; // 1 + 7 + 1 + 4
            case FLOAT:
                precision = 22;
                break; // 1 + 15 + 1 + 8
            case DOUBLE:
                precision = 22;
                break; // 1 + 15 + 1 + 8
            case DECIMAL:
            case NUMERIC:
                precision = meta.getPrecision(index - 1) + 2;
                break; // 1 = sign 1 = dec point
            case BIT:
                precision = 1;
                break;
            case CHAR:
            case VARCHAR:
                precision = meta.getPrecision(index - 1);
                break;
            case LONGVARCHAR:
                precision = 2000;
                break;
            case BINARY:
            case VARBINARY:
                precision = meta.getPrecision(index - 1) * 2; // counting
                // char codes
                break;
            case LONGVARBINARY:
                precision = 4000;
                break;
            case DATE:
                precision = meta.getPrecision(index - 1);
                break;
            case TIME:
                precision = meta.getPrecision(index - 1);
                break;
            case TIMESTAMP:
                precision = meta.getPrecision(index - 1);
                break;
            default:
                throw new CtreeSQLException(26028);
        }
        return precision;

    }

    public int getColumnCount() throws SQLException {
        return (meta.getNColumns());
    }

    public int getPrecision(int i) throws SQLException {
        return (meta.getPrecision(i - 1));

    }

    public int getScale(int i) throws SQLException {
        return (meta.getScale(i - 1));
    }

    public int getColumnType(int index) throws SQLException {
        return (CtreeDA.jdbcTypesToTypes(meta.getSqlType(index - 1)));
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        switch ((JDBCType) CtreeDA.typesToJdbcTypes(getColumnType(column))) {

            case CHAR:
            case VARCHAR:
                return true;
            default:
                return false;
        }
    }

    public boolean isSearchable(int column) throws SQLException {
        return meta.getSearchable(column - 1) == 0 ? false
                : true;
    }

    public boolean isCurrency(int column) throws SQLException {

        if (meta.getTypeName(column - 1).equals("money"))
            return true;
        else
            return false;
    }

    public boolean isSigned(int column) throws SQLException {
        return meta.isSigned(column - 1);
    }

    public boolean isReadOnly(int column) throws SQLException {
        return false;
    }

    public boolean isWritable(int column) throws SQLException {
        return true;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return true;
    }

    public String getSchemaName(int column) throws SQLException {
        return null;
    }

    public String getCatalogName(int column) throws SQLException {
        return null;
    }

    public String getTableName(int column) throws SQLException {
        return (meta.getTableName(column - 1));
    }

    public String getColumnLabel(int index) throws SQLException {
        String s = meta.getIndVarName(index - 1);
        if (s == null || s.equals(""))
            s = meta.getVarName(index - 1);

        return (s);
    }

    public String getColumnName(int index) throws SQLException {
        return (meta.getVarName(index - 1));

    }

    public String getColumnTypeName(int column) throws SQLException {
        return meta.getTypeName(column - 1);
    }

    /**
     * Get the designated column number in the ResultSet
     *
     * @param name
     *            - string name of the column
     * @return column index in the resultset
     * @exception SQLException
     *                - if error or column not found
     **/

    public int getColumnIndex(String name) throws SQLException {
        return (meta.getFieldIndex(name));
    }

    /**
     * Get the fully qualified Java class associated with this column
     *
     * @param ind -
     *            index of the column
     * @return fully qualified class name
     * @exception SQLException
     **/
    public String getColumnClassName(int ind) throws SQLException {
        return meta.getColumnClassName(ind - 1);
    }

    /**
     * Check if the given object is a wrapper
     *
     * @param c
     *            of type java.lang.Class object
     * @return true if the given class has the name of this class
     *         and false otherwise.
     */
    public boolean isWrapperFor(Class c) throws SQLException {
        String thisClassName = this.getClass().getName();
        String argClassName = c.getName();
        if (thisClassName.equals(argClassName)) {
            return true;
        }
        return false;
    }

    /**
     * Unwraps the object as defined in the specified class.
     *
     * @param c
     *            of type java.lang.Class object
     * @return this CtreeResultSetMetaData object if the given class has
     *         the name of this class.
     * @throws SQLException if the class name does not match
     */
    public CtreeResultSetMetaData unwrap (Class c) throws SQLException {
        String thisClassName = this.getClass().getName();
        String argClassName = c.getName();
        if (thisClassName.equals(argClassName)) {
            return this;
        } else {
            throw new CtreeSQLException(26094);
        }
    }
}
