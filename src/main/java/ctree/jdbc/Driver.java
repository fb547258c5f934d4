package ctree.jdbc;

import java.io.PrintStream;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
* Ctree SQL JDBC driver implementation
*/

public class Driver extends CtreeJDBCObject implements java.sql.Driver,CtreeError {

    protected static final PrintStream out = System.out;
    protected static boolean debugFlag = true;

    static {
        try {
            new Driver();
        } catch (Exception e) {
            out.println("Driver " + e);
        }
    }

    /**
     * Constructor.
     */
    public Driver() throws SQLException {
        if (traceOn())
        	trace("@Driver(). Created a new Instance. ");
    	DriverManager.registerDriver(this);
    }

    /**
    * Establish a JDBC connection to the ctree sql server using the
    * jdbc url and properties object passed.
    * @params url - string jdbc url
    * @params props - connection properties (user, password, sock_timeout)
    * @return Connection
    * @exception SQLException on any connection related error
    */

    public java.sql.Connection connect(String url, Properties props) throws SQLException {

        CtreeConnection ctreeConn;

        if (traceOn()) {
            // The password is traced as ****, as CtreeConnection traces it.
            Properties shown = props;
            if (props != null && props.containsKey("password")) {
                shown = (Properties) props.clone();
                shown.setProperty("password", "****");
            }
        	trace("@Driver.connect (URL=" + url + ", info= " + shown +")");
        }
        try {
            // Not a URL for this driver: return null.
            if (acceptsURL(url) == false)
                return null;

            String userName;
            String password;
            String socketTimeOut;

			 userName = props.getProperty("user");
			 password = props.getProperty("password");
			 socketTimeOut = props.getProperty("sock_timeout");
			 if(userName == null)
			 	userName = " ";
			 if(password == null)
			 	password = " ";
			 if(socketTimeOut != null){
             	ctreeConn = new CtreeConnection(url, userName, password, null,Integer.parseInt(socketTimeOut));
             }
			 else{
            	ctreeConn = new CtreeConnection(url, userName, password, null);
             }
             return ctreeConn;
         } catch(SQLException ex){
         	throw ex;
         }
    }

    public boolean acceptsURL(String url) {
		try {
			new CtreeURL(url, true);
			return true;
		} catch (CtreeSQLException e) {
			return false;
		}
    }

	public String  getdbOptions(String url)
	{
		return null;
	}



    public DriverPropertyInfo[] getPropertyInfo(String url, Properties props)
           throws SQLException {

       if (acceptsURL(url) == false)
           throw new CtreeSQLException(26004);

       DriverPropertyInfo[] dpi = new DriverPropertyInfo[2];

           // Initialize property info for user .
           dpi[0] = new DriverPropertyInfo("user", null);
           dpi[0].description = "user";
           dpi[0].required = true;
           dpi[0].choices = new String[1];
           dpi[0].choices[0] = "No choices are available";

           // Initialize property info for password .
           dpi[1] = new DriverPropertyInfo("password", null);
           dpi[1].description = "password";
           dpi[1].required = true;
           dpi[1].choices = new String[1];
           dpi[1].choices[0] = "No choices are available";





       return dpi;
    }

    /**
     * Get the major version number of the driver
     * @return int - major version
     **/
    public int getMajorVersion() {
        return 1300;
    }

    /**
     * Get the minor version number of the driver
     * @return int minor version
     **/
    public int getMinorVersion() {
        return 453;
    }

    /**
     * Report whether the driver is JDBC compliant.
     *
     * @return boolean true (always)
     **/
    public boolean jdbcCompliant() {
        return true;
    }

    /**
     * The driver logs through DriverManager's log writer, not java.util.logging.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

}
