package ctree.jdbc;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
* Ctree SQL ParameterMetaData
* implementation 
*/

public class CtreeParameterMetaData implements ParameterMetaData, CtreeError {

    CtreeDA paramDA; // holds the parameter meta data information

    /* creates a parameter meta data instance */
    CtreeParameterMetaData (CtreeDA paramDA) {
        this.paramDA = paramDA;
    }

    /**
    * Retreives the number of parameter columns in a
    * PreparedStatement object.
    * @return number of param columns
    * @exception SQLException on a null paramDA
    */
    public int    getParameterCount() throws SQLException
    {
        return (paramDA.getNColumns());
    }

    /**
    * Retreives the nullability of the column n.
    * @param n column number (1..n)
    * @return nullable or not
    * @exception SQLException on null or unknown paramDA
    */
    public int    isNullable(int n) throws SQLException {

        int ret;

        switch(paramDA.getFlag(n-1)) {

        case 0:
            ret = ParameterMetaData.parameterNoNulls;
            break;
        case 1:
            ret = ParameterMetaData.parameterNullable;
            break;
        case 2:
            ret = ParameterMetaData.parameterNullableUnknown;
            break;
        default:
            throw new CtreeSQLException(26026);
        }

        return (ret);
    }

    /**
    * Checks if column n is a signed value 
    * @param n column number (1..n)
    * @return true if column is signed 
    * @exception SQLException on null or unknown paramDA
    */
    public boolean isSigned(int n) throws SQLException {
        
        return (paramDA.isSigned(n-1));
    }

    /**
    * Retreives the decimal precision of column n
    * @param n column number (1..n)
    * @return decimal precision of column n
    * @exception throw SQLException on null or unknown paramDA
    */
    public int    getPrecision(int n) throws SQLException {


        return (paramDA.getPrecision(n-1));
    }

    /**
    * Retreives the scale of column n
    * @param n column number (1..n)
    * @return scale of column n
    * @exception throw SQLException on null or unknown paramDA
    */
    public int    getScale(int n) throws SQLException {


        return (paramDA.getScale(n-1));
    }

    /**
    * Retreives the SQL type of column n
    * @param n column number (1..n)
    * @return SQL type of column n
    * @exception throw SQLException on null or unknown paramDA
    */
    public int    getParameterType(int n) throws SQLException {

        this.paramDA.checkFieldRange(n-1);

        return(CtreeDA.jdbcTypesToTypes(this.paramDA.getSqlType(n-1)));
    }

    /**
    * Retreives the DB dependent type name for column n
    * @param n column number (1..n)
    * @return String type name for column n
    * @exception SQLException on null or unknown paramDA
    */
    public String getParameterTypeName(int n) throws SQLException {

        this.paramDA.checkFieldRange(n-1);

        return (paramDA.getTypeName(n-1));
    }

    /**
    * Retreives the java class name for column n
    * @param n column number (1..n)
    * @return java class name for column n 
    * @exception SQLException on null paramDA or column out of range
    */
    public String getParameterClassName(int n) throws SQLException {

        this.paramDA.checkFieldRange(n-1);

        return (paramDA.getColumnClassName(n-1));
    }


    /**
    * Retreives the parameter mode of the parameter column n.
    * @param n column number (1..n)
    * @return parameterModeIn or ParameterModeOut
    * or ParameterModeInOut or ParameterModeUnknown
    * @exception SQLException on null or unknown paramDA
    */
    public int getParameterMode(int n) throws SQLException {

        int ret;

        switch(this.paramDA.getParamType(n-1)) {

        case 0:
            ret = ParameterMetaData.parameterModeUnknown;
            break;
        case 1:
            ret = ParameterMetaData.parameterModeIn;
            break;
        case 2:
            ret = ParameterMetaData.parameterModeInOut;
            break;
        case 4:
            ret = ParameterMetaData.parameterModeOut;
            break;
        default:
            throw new CtreeSQLException(26026);
        }

        return (ret);
    }

    public boolean isWrapperFor(Class<?> iface){
		System.out.println("To be implemented ");
		return false;
	}

	public <T> T unwrap(Class<T> iface) {
		System.out.println("To be implemented ");
		return null;
	}
}
