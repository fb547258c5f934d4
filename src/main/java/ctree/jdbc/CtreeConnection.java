/*
 * Implements a JDBC Connection on top of one SQLXApi session object held in connectionID, where a
 * null connectionID means the connection is closed. The constructors check the lengths of the user
 * name, password and options, then either open a new SQLXApi or take over a pooled one. The public
 * factory methods build statement objects after forcing the result set type, concurrency and
 * holdability to supported values, and record a warning for each value they replace. The
 * package-level methods take a StatementUid handle and pass prepare, execute, fetch, batch and
 * catalog requests to SQLXApi under the connection's monitor. The warnings chain and the
 * mid-transaction flag are shared by these methods, and many optional JDBC features throw error
 * 26065.
 */
package ctree.jdbc;

import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

public class CtreeConnection extends CtreeJDBCObject implements Connection,CtreeError, StatementType, ConnectOptions {
	/**
	 * Target of the fallback message printed by finalize when close fails during collection.
	 */
	private static final PrintStream out = System.out;

	/**
	 * The DHXN_ values below are the isolation codes stored in connect option 4 and are translated
	 * to and from the JDBC constants by getCtreeXnLevel and getJDBCXnLevel.
	 */
	final int TRANSACTIONLEVEL = 4;
	final int DHXN_READ_UNCOMMITTED = 0;
	final int DHXN_READ_COMMITTED = 1;
	final int DHXN_REPEATABLE_READ = 2;
	final int DHXN_SERIALIZABLE = 3;
	
	/**
	 * Upper bound on the length of both the user name and the password, checked separately with
	 * errors 26081 and 26082.
	 */
	static final int DH_MAX_USERNAME_LEN = 64;
	/**
	 * Upper bound on the length of the dboptions string. A longer string fails the constructor
	 * with 26083, and a null string skips the check.
	 */
	private static final int DH_DBOPTIONS_LEN = 512;
	
   /**
    * Session handle for every server call. close sets it to null, isClosed reports that null, and
    * checkConnection turns it into error 26002.
    */
   public SQLXApi connectionID;
	private String userId;
	private SQLWarning warnings;
	private SQLException exceptions;
	private String URL;

	/**
	 * Status area that commit, rollback and closeCursor fill in. getWarnings reads its sqlwarn
	 * string to build warnings.
	 */
	private CtreeCA m_consqlca = new CtreeCA();

	/**
	 * True after an execute or executeDirect while autocommit is off. commit, rollback and
	 * setAutoClose reset it, and setTransactionIsolation refuses to run while it is set.
	 */
	private boolean m_isMidofTransaction = false;
	/**
	 * Holds the three standard client info keys, each set to an empty string by the constructors.
	 * setClientInfo never writes to it.
	 */
	private Properties clientInfo;
	/**
	 * No code assigns this field after initialisation, so getHoldability and the no-holdability
	 * factory methods always use CLOSE_CURSORS_AT_COMMIT.
	 */
	private int holdability = ResultSet.CLOSE_CURSORS_AT_COMMIT; //default behavior

	
	/**
	 * Passes -1 as the socket timeout, which makes Int_CtreeConnection use the SQLXApi constructor
	 * without a timeout.
	 */
	public CtreeConnection(String connectStr, String teraId, String pass, String dboptions) throws SQLException {
		 Int_CtreeConnection(-1,connectStr,teraId,pass,dboptions);
	}

	/**
	 * A socket timeout of zero or more is passed on to SQLXApi, and a negative one behaves like
	 * the four-argument constructor.
	 */
	public CtreeConnection(String connectStr, String teraId, String pass, String dboptions, int sockTimeout) throws SQLException {
		 Int_CtreeConnection(sockTimeout,connectStr,teraId,pass,dboptions);
	}

	/**
	 * Validates the lengths before any SQLXApi object is created, so an over-long argument fails
	 * without opening a session. teraId and pass must be non-null because their length is read.
	 * For example, a 65-character user name fails with 26081.
	 */
	private void Int_CtreeConnection(int sockTimeout, String connectStr, String teraId, String pass, String dboptions) throws SQLException {
		 warnings = null;
		 exceptions = null;

		 
		 if (traceOn())
			 trace("@CtreeConnection ( connectStr = " + connectStr + ", userid = " + teraId + ", passwd =  **** )");
		 if(teraId.length() > DH_MAX_USERNAME_LEN)
			 throw new CtreeSQLException(26081);
		 if(pass.length() > DH_MAX_USERNAME_LEN)
			 throw new CtreeSQLException(26082);
		 // A null dboptions is allowed and goes on to SQLXApi unchanged. Only a non-null string is
		 // measured against DH_DBOPTIONS_LEN, so 513 characters fails with 26083.
		 if(dboptions != null)
		 {
			 if (dboptions.length() > DH_DBOPTIONS_LEN)
			 throw new CtreeSQLException(26083);
		 }	 
		 
		 userId = teraId;
		 URL = connectStr;
		 // Any negative sockTimeout, such as the -1 passed by the four-argument constructor, selects
		 // the SQLXApi constructor that takes no timeout.
		 if(sockTimeout >=0)
			 connectionID = new SQLXApi(sockTimeout, connectStr, teraId, pass, dboptions);
		 else
			 connectionID = new SQLXApi(connectStr, teraId, pass, dboptions);
			 
		 if (traceOn())
			 trace("@CtreeConnection<return> connectionID = " + connectionID);

		 // Seeds the three keys that validateClientInfoKey accepts, so getClientInfo(name) returns
		 // an empty string for them rather than null.
		 clientInfo = new Properties();
	     clientInfo.setProperty("ApplicationName", "");
	     clientInfo.setProperty("ClientUser", "");
	     clientInfo.setProperty("ClientHostname", "");
	}
	
	/**
	 * Wraps an existing SQLXApi session (the trace text calls this reuse of a pooled connection)
	 * instead of opening a new one. It applies the same length checks but does not use a socket
	 * timeout.
	 */
	public CtreeConnection(String connectStr, String teraId, String pass, String dboptions,SQLXApi conID) throws SQLException {
	
		 warnings = null;
		 exceptions = null;
		 
		 if (traceOn())
			 trace("@CtreeConnection ( connectStr = " + connectStr + ", userid = " + teraId + ", passwd =  **** ). Reuse of pooled connection"  );

		 if(teraId.length() > DH_MAX_USERNAME_LEN)
			 throw new CtreeSQLException(26081);
		 if(pass.length() > DH_MAX_USERNAME_LEN)
			 throw new CtreeSQLException(26082);
		 if(dboptions != null)
		 {
			 if (dboptions.length() > DH_DBOPTIONS_LEN)
				 throw new CtreeSQLException(26083);
		 }	 
		 
		 userId = teraId;
		 URL = connectStr;
		 // The passed handle is adopted as is, so close on this object calls Disconnect on that
		 // shared SQLXApi.
		 connectionID = conID;
			 
		 clientInfo = new Properties();
	     clientInfo.setProperty("ApplicationName", "");
	     clientInfo.setProperty("ClientUser", "");
	     clientInfo.setProperty("ClientHostname", "");
	}

	/**
	 * Closes the session when the object is collected, so a connection the caller forgot to close
	 * still disconnects. Any exception is printed to standard output rather than thrown.
	 */
	@Override
	protected void finalize() {	
		try {

			if (traceOn())				
				trace("@CtreeConnection.finalize (connectionID = " + connectionID + ")");

			close();
		} catch (Exception e) {
			out.println("CtreeConnection " + e);
		}
	}

	/**
	 * Builds a forward-only, read-only statement with the connection's holdability, so none of the
	 * fix methods adds a warning.
	 */
	public synchronized Statement createStatement() throws SQLException 
	{
		if(traceOn())
			trace("@CtreeConnection.createStatement()");

		// create new statement
		return createCtreeStatement(ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY, holdability);	}
	
	/**
	 * Request demarcation is not supported, and both this method and endRequest fail with 26065.
	 */
	public void beginRequest() throws SQLException
	{
		throw new CtreeSQLException(26065);
	}
	
	public void endRequest() throws SQLException
	{
		throw new CtreeSQLException(26065);
	}

	/**
	 * Uses the defaults of createStatement, so a statement built here never adds a coercion
	 * warning.
	 */
	public synchronized PreparedStatement prepareStatement(String sql) throws SQLException
	{
		if (traceOn())
			trace("@CtreeConnection.prepareStatement (sql=" + sql + ")");
		return createCtreePreparedStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY, holdability);
	}

	/**
	 * Builds a forward-only, read-only callable statement through the same path as
	 * prepareStatement.
	 */
	public synchronized CallableStatement prepareCall(String sql) throws SQLException
	{
		if (traceOn())
			trace("@CtreeConnection.prepareCall (sql=" + sql + ")");
		return createCtreeCallableStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY, holdability);
	}
	

	/**
	 * Translates the given SQL statement into the system's native SQL grammar.
	 * No translation performed. Sql statement is returned as is.
	 * 
	 * @param sql
	 *            sql statement
	 * @return sql statement
	 */
	public String nativeSQL(String sql) throws SQLException {
		return sql;
	}



	/**
	 * Returns a DatabaseMetaData object, which is able to determine the
	 * characteristics of this connection
	 * 
	 * @return DatabaseMetaData object of connection
	 */

	public synchronized DatabaseMetaData getMetaData() throws SQLException 
	{
		// Each call returns a new metadata object bound to this connection.
		return createCtreeDatabaseMetaData();	
	}

	/**
	 * Disconnects only while a handle exists and then clears it. A second close, or close after
	 * finalize, does nothing.
	 */
	public synchronized void close() throws SQLException 
	{
		if (traceOn())
			trace("@CtreeConnection.close (connectionID = " + connectionID
					+ ")");
		if (connectionID != null) 
		{
			connectionID.Disconnect();
			connectionID = null;
		}
	}

	/**
	 * Closed state is purely whether connectionID is null. No server round trip is made.
	 */
	public synchronized boolean isClosed() throws SQLException 
	{
		if (connectionID == null)
			return true;
		else
			return false;
	}



	/**
	 * Catalogs are not tracked: setCatalog ignores its argument and getCatalog always returns
	 * null.
	 */
	public void setCatalog(String catalog) throws SQLException
	{
	}
	
	public String getCatalog() throws SQLException
	{
		return null;
	}

	/**
	 * Builds a new warning chain on each call. It takes server flags from the sqlwarn string of
	 * m_consqlca first, then adds a copy of each locally recorded warning, keeping only its error
	 * code.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		String s = m_consqlca.getSqlwarn();
		SQLWarning warn =  null;
		// When sqlwarn is null the server part is skipped, and the result is null if no local
		// warnings exist either.
		if(s != null)
		{
		  // Each position tested below (1, 2, 3, 4 and 6) that holds 'W' adds one fixed code, from
		  // 26070 to 26074, in that order. The string must be at least seven characters long for
		  // the test at position 6. For example, 'W' only at positions 2 and 6 gives the chain
		  // 26071 then 26074.
		  if (s.charAt(1) == 'W') 
		  {
			  if(warn == null)
				  warn = new CtreeSQLWarning(26070);
			  else
				  warn.setNextWarning(new CtreeSQLWarning(26070));
		  }
		  
		  if (s.charAt(2) == 'W') 
		  {
			  if(warn == null)
				  warn = new CtreeSQLWarning(26071);
			  else
				  warn.setNextWarning(new CtreeSQLWarning(26071));
		  }
		  
		  if (s.charAt(3) == 'W') 
		  {
			  if(warn == null)
				  warn = new CtreeSQLWarning(26072);
			  else
				  warn.setNextWarning(new CtreeSQLWarning(26072));
		  }
		  
		  if (s.charAt(4) == 'W') 
		  {
			  if(warn == null)
				  warn = new CtreeSQLWarning(26073);
			  else
				  warn.setNextWarning(new CtreeSQLWarning(26073));
		  }
		  
		  if (s.charAt(6) == 'W') 
		  {
			  if(warn == null)
				  warn = new CtreeSQLWarning(26074);
			  else
				  warn.setNextWarning(new CtreeSQLWarning(26074));
		  }
		}

		// Local warnings come from setTypeMap, the result set fix methods and client info
		// validation. Copies are appended, so clearing the originals does not change a chain
		// already returned.
		if(warnings != null)
		{
			for(SQLWarning conWarn = warnings; conWarn != null; conWarn = conWarn.getNextWarning())
			{
				if(warn == null)
					warn = new CtreeSQLWarning(conWarn.getErrorCode());
				else
					warn.setNextWarning(new CtreeSQLWarning(conWarn.getErrorCode()));
			}
		}
		return warn;
	}

	/**
	 * Walks the local chain until warnings is null. The server flags in m_consqlca are not reset,
	 * so getWarnings can still report them after this call.
	 */
	public void clearWarnings() throws SQLException 
	{
		while (warnings != null)
 		{
 			SQLWarning tmpWarnings = warnings.getNextWarning();
 			warnings.setNextWarning(null);
 			warnings = tmpWarnings;
 		}
 	}

	/**
	 * Writes option 2 as 1 or 0 and also treats the call as a transaction boundary by resetting
	 * m_isMidofTransaction.
	 */
	public synchronized void setAutoClose(boolean value) throws SQLException
	{
		int intval = 0;
		if (value == true)
			intval = 1;
		checkConnection();
		connectionID.SetConnectOption(2, intval);	   
		m_isMidofTransaction = false;
	}
	
	/**
	 * Reads option 2 and maps any non-zero value to true.
	 */
	public synchronized boolean getAutoClose() throws SQLException
	{
		int nReturnValue;
		checkConnection();
		nReturnValue = connectionID.GetConnectOption(2);
		return (nReturnValue != 0); 	   
	}
	
	/**
	 * Writes option 3, which getAutoCommit reads back. m_isMidofTransaction is not reset here.
	 */
	public synchronized void setAutoCommit(boolean value) throws SQLException 
	{
		checkConnection();
			int intval = 0;
			if (value == true)
				intval = 1;
			connectionID.SetConnectOption(3, intval);
	}

	/**
	 * Indicates whether commit() and rollback() methods can be used. If the
	 * autocommit mode is on, these methods are useless.
	 * 
	 * @return true if commit mode is automatic
	 */
	public synchronized boolean getAutoCommit() throws SQLException 
	{
		// Autocommit state is read from the server option on each call, not cached. executeDirect
		// and execute also call this method after each run.
		checkConnection();

		int nReturnValue;
		 nReturnValue = connectionID.GetConnectOption(3);
		
		 return (nReturnValue != 0);
	}



	/**
	 * Commits all changes made on the result sets associated with this
	 * connection.
	 */
	public synchronized void commit() throws SQLException 
	{
		// Commits through the session and clears the mid-transaction flag, which allows isolation
		// changes again.
		checkConnection();
		connectionID.Commit(m_consqlca);
		m_isMidofTransaction = false;
	}

	/**
	 * Removes all open changes made in this transaction into result sets
	 * contained within this connection.
	 */
	public synchronized void rollback() throws SQLException 
	{
		// Rolls back through the session and clears the mid-transaction flag, as commit does.
		checkConnection(); 		
		connectionID.Rollback(m_consqlca);
		m_isMidofTransaction = false;
	}

	/**
	 * Sets the level of transaction isolation. Changing the transaction level
	 * is allowed, as long as there are no open pending transactions.
	 * 
	 * @param lvl
	 *            level of transaction isolation
	 */
	public synchronized void setTransactionIsolation(int lvl) throws SQLException 
	{
		// check if we can set the isolation level
		if(getAutoCommit() == false && m_isMidofTransaction == true)
			throw new CtreeSQLException("Transaction isolation level cannot be set in the middle of Transaction",26063);
	
		// The autocommit test above already calls getAutoCommit, which checks the connection, so a
		// closed connection fails with 26002 before this line. The level is translated before
		// being stored, so an unknown JDBC level fails with 26055 and nothing is written.
		checkConnection();
		connectionID.SetConnectOption(4,getCtreeXnLevel(lvl));
	}

	/**
	 * Returns the level of transaction isolation.
	 * 
	 * @return level of transaction isolation
	 */
	public synchronized int getTransactionIsolation() throws SQLException 
	{
		checkConnection();
		// Option 4 holds a DHXN_ code, which is turned back into the JDBC constant. An unknown
		// stored value fails with 26055.
		int ctreeLevel = connectionID.GetConnectOption(4);	
		return getJDBCXnLevel(ctreeLevel);
	}

	/**
	 * Marks this connection as read only, in order to be able perform
	 * optimizations for the next transaction.
	 */
	public synchronized void setReadOnly(boolean value) throws SQLException 
	{
		// Stores the read-only flag as 1 or 0 in option 1, which isReadOnly reads back.
		checkConnection();
		int intval = 0;
		if (value == true)
			intval = 1;
		connectionID.SetConnectOption(1, intval);
	}

	/**
	 * Returns current value of read only flag
	 * 
	 */
	public synchronized boolean isReadOnly() throws SQLException 
	{
		checkConnection();
		return (connectionID.GetConnectOption(1) != 0);
	}

	/**
	 * Indicates if connection is connected to a Unicode server or not
	 * 
	 */
	public synchronized boolean isUnicodeServer() throws SQLException 
	{
		// Asks the session whether the server is Unicode. Throws 26002 when closed.
		checkConnection();
		return connectionID.IsUnicodeServer();
	}

	/**
	 * Returns the size of a char in bytes.
	 */
	protected int charSize() throws SQLException 
	{
		// Character width in bytes as reported by the session. Throws 26002 when closed.
		checkConnection();
		return connectionID.charSize();
	}

	/**
	 * Maps a JDBC isolation constant to a DHXN_ code. For example, TRANSACTION_READ_COMMITTED (2)
	 * becomes 1 and TRANSACTION_SERIALIZABLE (8) becomes 3, while TRANSACTION_NONE (0) falls to
	 * the default case and fails with 26055.
	 */
	private int getCtreeXnLevel(int JDBCXnLevel) throws SQLException 
	{
		switch (JDBCXnLevel) 
		{
		case Connection.TRANSACTION_READ_UNCOMMITTED:
			return DHXN_READ_UNCOMMITTED;
		case Connection.TRANSACTION_READ_COMMITTED:
			return DHXN_READ_COMMITTED;
		case Connection.TRANSACTION_REPEATABLE_READ:
			return DHXN_REPEATABLE_READ;
		case Connection.TRANSACTION_SERIALIZABLE:
			return DHXN_SERIALIZABLE;
		default:
			throw new CtreeSQLException(26055);
		}
	}

	/**
	 * Inverse of getCtreeXnLevel: stored codes 0 to 3 map back to the four JDBC constants, and
	 * anything else fails with 26055.
	 */
	private int getJDBCXnLevel(int atriseXnLevel) throws SQLException
	{
		switch (atriseXnLevel) 
		{
		case DHXN_READ_UNCOMMITTED:
			return Connection.TRANSACTION_READ_UNCOMMITTED;
		case DHXN_READ_COMMITTED:
			return Connection.TRANSACTION_READ_COMMITTED;
		case DHXN_REPEATABLE_READ:
			return Connection.TRANSACTION_REPEATABLE_READ;
		case DHXN_SERIALIZABLE:
			return Connection.TRANSACTION_SERIALIZABLE;
		default:
			throw new CtreeSQLException(26055);
		}
	}

	/**
	 * Returns the user name given at construction, which holds at most DH_MAX_USERNAME_LEN
	 * characters.
	 */
	public String getuserid() throws SQLException 
	{
		return userId;
	}

	/**
	 * Guard at the start of most session calls. It turns a closed connection into 26002 instead of
	 * a NullPointerException on connectionID.
	 */
	private void checkConnection() throws SQLException 
	{
		if (isClosed())
			throw new CtreeSQLException(26002);
	}

	/**
	 * Gets the row count for current resultset Can be used by Statement class
	 * to store rowcount data
	 */
	synchronized int getRowCount(StatementUid statement) throws SQLException {
		// -1 is only a start value. Any negative count from NrRows is reported as error 26048, so
		// a normal return is always zero or more.
		int result = -1;
		checkConnection();
		int rstValue = connectionID.NrRows(statement);
		if(rstValue < 0)
		{
			throw new CtreeSQLException(26048);
		}
		else
			result = rstValue;
		return result;
	}

	/**
	 * Returns true if statement has a resultSet (was queryStm). Can be used by
	 * Statement class to ensure statement-oriented functions are not broken.
	 */
	synchronized boolean hasResultSet(StatementUid statement)
			throws SQLException {
		// A negative statement type means the session does not know the handle, and that is
		// reported as 26033 before the result set question is asked.
		checkConnection();
		if (connectionID.GetStatementType(statement) < 0)
			throw new CtreeSQLException(26033);

		return connectionID.HasResultset(statement);
	}

	/**
	 * Unlike most methods here, this one and the next three call connectionID without
	 * checkConnection, so the connection must be open when they are called.
	 */
	synchronized CursorT getCursor(StatementUid statement) {
		return connectionID.getCursor(statement);
	}

	synchronized String getCursorName(StatementUid statement) {
		return connectionID.getCursorName(statement);
	}

	synchronized void setCursorName(StatementUid statement, String cursorName) {
		connectionID.setCursorName(statement, cursorName);
	}

	synchronized int getStatementType(StatementUid statement) {
		return connectionID.GetStatementType(statement);
	}

	/**
	 * Catalog query pattern shared by the methods below. Each call makes a new StatementUid, has
	 * the session run the query into the out descriptor and sqlca, and returns the handle for
	 * later fetch, getData and freeStatement calls.
	 */
	synchronized StatementUid Tables(String catalog, String schemaPtrn,
			String tablePtrn, String types[], CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		checkConnection();

		StatementUid uid = new StatementUid();

		connectionID.Tables(uid, catalog, schemaPtrn, tablePtrn, types, out,
				sqlca);

		return uid;
	}
	
	/**
	 * Same pattern as Tables with a column name pattern added. Throws 26002 when closed.
	 */
	synchronized StatementUid Columns(String catalog, String schemaPtrn,
			String tablePtrn, String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {

		checkConnection();

		int s = 0;
		StatementUid uid = new StatementUid();

		connectionID.Columns(uid, catalog, schemaPtrn, tablePtrn, colPtrn, out,
				sqlca);
		return uid;

	}


	/**
	 * Runs the type information query with no filter arguments and returns its handle.
	 */
	synchronized StatementUid TypeInfo(CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		checkConnection();

		StatementUid uid = new StatementUid();
		connectionID.TypeInfo(uid, out, sqlca);

		return uid;
	}

	/**
	 * In this method and the next ones the handle is created before checkConnection. That order
	 * has no effect, because a closed connection throws before the handle is used.
	 */
	synchronized StatementUid Schemas(CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.Schemas(uid, out, sqlca);

		return uid;
	}

	synchronized StatementUid Catalogs(CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.Catalogs(uid, out, sqlca);

		return uid;
	}

	synchronized StatementUid TableTypes(CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.TableTypes(uid, out, sqlca);

		return uid;
	}

	/**
	 * Procedure listing filtered by catalog, schema pattern and procedure pattern.
	 */
	synchronized StatementUid Procedures(String catalog, String schemaPtrn,
			String procPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.Procedures(uid, catalog, schemaPtrn, procPtrn, out, sqlca);

		return uid;
	}

	synchronized StatementUid TablePrivileges(String catalog, String schemaPtrn,
			String tablePtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.TablePrivileges(uid, catalog, schemaPtrn, tablePtrn, out,
				sqlca);

		return uid;
	}

	synchronized StatementUid VersionColumns(String catalog, String schemaPtrn,
			String tablePtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.VersionColumns(uid, catalog, schemaPtrn, tablePtrn, out,
				sqlca);

		return uid;
	}

	synchronized StatementUid PrimaryKeys(String catalog, String schemaPtrn,
			String tablePtrn, CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.PrimaryKeys(uid, catalog, schemaPtrn, tablePtrn, out,
				sqlca);

		return uid;
	}

	/**
	 * Key and index queries such as this one also pass the metadata object to the session along
	 * with the handle.
	 */
	synchronized StatementUid ExportedKeys(String pcat, String pschema,
			String ptable, CtreeDatabaseMetaData meta, CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();
 
		connectionID.ExportedKeys(uid, pcat, pschema, ptable, meta, out, sqlca);

		return uid;
	}

	/**
	 * Takes both the parent and the foreign table's catalog, schema and name, and passes them all
	 * with the metadata object.
	 */
	synchronized StatementUid CrossReference(String pcat, String pschema,
			String ptable, String fcat, String fschema, String ftable,
			CtreeDatabaseMetaData meta, CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.CrossReference(uid, pcat, pschema, ptable, fcat, fschema,
				ftable, meta, out, sqlca);

		return uid;
	}

	synchronized StatementUid ImportedKeys(String catalog, String schemaPattern,
			String tableName, CtreeDatabaseMetaData meta, CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();
		connectionID.ImportedKeys(uid, catalog, schemaPattern, tableName, meta,
				out, sqlca);

		return uid;
	}

	/**
	 * The unique and approximate flags are passed to the session unchanged.
	 */
	synchronized StatementUid IndexInfo(String catalog, String schema,
			String tableName, boolean unique, boolean approximate,
			CtreeDatabaseMetaData meta, CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.IndexInfo(uid, catalog, schema, tableName, unique,
				approximate, meta, out, sqlca);

		return uid;
	}

	/**
	 * The scope and nullable arguments are passed to the session unchanged.
	 */
	synchronized StatementUid BestRowIdentifier(String pcat, String pschema,
			String ptable, int scope, boolean nullable, CtreeDatabaseMetaData meta,
			CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.BestRowIdentifier(uid, pcat, pschema, ptable, scope,
				nullable, meta, out, sqlca);

		return uid;
	}

	synchronized StatementUid ProcedureColumns(String catalog,
			String schemaPattern, String procedureNamePattern,
			String columnNamePattern, CtreeDA out, CtreeCA sqlca) throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.ProcedureColumns(uid, catalog, schemaPattern,
				procedureNamePattern, columnNamePattern, out, sqlca);

		return uid;
	}

	synchronized StatementUid ColumnPrivileges(String catalog, String schema,
			String table, String columnNamePattern, CtreeDA out, CtreeCA sqlca)
			throws SQLException {
		StatementUid uid = new StatementUid();
		checkConnection();

		connectionID.ColumnPrivileges(uid, catalog, schema, table,
				columnNamePattern, out, sqlca);

		return uid;
	}






	 /**
	  * The cursor name is set on the handle before execution so the session sees it. After the
	  * run, if autocommit is off, the statement is treated as a possible update and
	  * m_isMidofTransaction is set, which blocks setTransactionIsolation until commit or rollback.
	  */
	 public synchronized StatementUid executeDirect(String stmt, CtreeDA out, CtreeCA sqlca, String cursorName, int maxRows, int fetchBufferSize, boolean processEscapes) throws SQLException
	 {
		 StatementUid uid = new StatementUid();
		 uid.setCursorName(cursorName);
		 checkConnection();
	    connectionID.ExecDirect(uid, stmt, out, sqlca,maxRows, fetchBufferSize, processEscapes);
	    // set the m_isMidofTransaction if not on autocommit mode, as the execution may be an update
	    if (!getAutoCommit())
			  m_isMidofTransaction = true;
		return uid;
	}

	/**
	 * Prepares without executing. The false argument and both descriptors go to the session, and
	 * the returned handle is passed later to execute. Preparing does not mark the transaction as
	 * started.
	 */
	synchronized StatementUid prepare(String stmt, CtreeDA out, CtreeDA in, boolean processEscapes) throws SQLException
	{
		StatementUid uid = new StatementUid();
		checkConnection();
		connectionID.Prepare(uid, stmt, false, out, in, processEscapes);
    return uid;
	}

	/**
	 * A non-zero result from Execute returns false and leaves the mid-transaction flag unchanged.
	 * Only a zero result can set it, and only when autocommit is off.
	 */
	synchronized boolean execute(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		checkConnection();
		if(connectionID.Execute(uid, out, sqlca) != 0)
			return false;
	    if (!getAutoCommit()) // set the m_isMidofTransaction if not on autocommit mode, as the execution may be an update
			  m_isMidofTransaction = true;
		return true;
		
	}

	/**
	 * Does nothing on a closed connection, so statements can be freed after close without an
	 * error.
	 */
	synchronized void freeStatement(StatementUid cursor) throws SQLException
	{
		if (!isClosed())
			connectionID.FreeStatement(cursor, true);
	}

	/**
	 * Fetches the next row into out, and the session's boolean result is returned unchanged. The
	 * connection is not checked, so it must be open.
	 */
	synchronized boolean fetch(StatementUid cursor, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		return connectionID.Fetch(cursor, out, sqlca);
	}

	/**
	 * Reads column data for the handle into out without a connection check.
	 */
	synchronized boolean getData(StatementUid cursor, CtreeData out) throws SQLException
	{
		return connectionID.getData(cursor, out);
	}

	/**
	 * Sends input data for column colnr, taken from the stream or the named file with the given
	 * length, without a connection check.
	 */
	synchronized void putData(StatementUid cursor, InputStream data, int colnr,
			String inFile, int length) throws SQLException
	{
		connectionID.putData(cursor, data, colnr, inFile, length);
	}

	/**
	 * Cancel is accepted and does nothing. abort below is also empty.
	 */
	public void cancel() throws SQLException 
	{
	}
	/**
	 * Closing a cursor on a closed connection is only traced, not treated as an error. When open,
	 * the server status goes into m_consqlca, which getWarnings reads.
	 */
	public synchronized void closeCursor(StatementUid cursor) throws SQLException
	{
		if (!isClosed())
		{
			if (traceOn())
				trace("@CtreeConnection:closeCursor, closing cursor");

			connectionID.CloseCursor(cursor,m_consqlca);
		}
		else
		{
			if (traceOn())
				trace("@CtreeConnection:closeCursor, cursor not open");
			
		}
	}

	/**
	 * Throws 26002 when the connection is closed rather than returning false.
	 */
	public synchronized boolean isOpen(StatementUid cursor) throws SQLException
	{
		checkConnection();
		return connectionID.isOpen(cursor);
	}

	/**
	 * Returns the connect string given at construction.
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * Both arguments pass through fixResultSetType and fixResultSetConcurrency. For example,
	 * CONCUR_UPDATABLE is changed to CONCUR_READ_ONLY and warning 26098 is recorded.
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException 
	{
		if (traceOn())
			trace("@CtreeConnection.PreparedStatement(resultSetType = "
					+ resultSetType
					+ ", resultSetConcurrency = "
					+ resultSetConcurrency
					+ ")");

		return createCtreePreparedStatement(sql, resultSetType, resultSetConcurrency,holdability);
	}

	/**
	 * Type maps are not supported. getTypeMap always returns null and setTypeMap only records
	 * warning 26075.
	 */
	public java.util.Map getTypeMap() throws SQLException {
		return null;
	}

	/**
	 * setNextWarning appends to the end of the existing chain, so repeated calls keep every
	 * earlier warning.
	 */
	public void setTypeMap(java.util.Map map) throws SQLException {
		if (warnings != null)
			warnings.setNextWarning(new CtreeSQLWarning(
					26075));
		else
			warnings = new CtreeSQLWarning(26075);
	}

	/**
	 * Same coercion as the three-argument prepareStatement, producing a callable statement.
	 */
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException 
	{
		if (traceOn())
			trace("@CtreeConnection.prepareCall(resultSetType = "
					+ resultSetType
					+ ", resultSetConcurrency = "
					+ resultSetConcurrency
					+ ")");
		return createCtreeCallableStatement(sql, resultSetType, resultSetConcurrency,holdability);
	}

	/**
	 * Coerces type and concurrency, then passes the connection's holdability.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException {
		if (traceOn())
			trace("@CtreeConnection.createStatement(resultSetType = "
					+ resultSetType
					+ ", resultSetConcurrency = "
					+ resultSetConcurrency
					+ ")");

		return createCtreeStatement(resultSetType, resultSetConcurrency, holdability);
	}

	/**
	 * Replaces an unsupported result set type with TYPE_SCROLL_INSENSITIVE
	 * and records a warning.
	 * 
	 * @param resultSetType
	 * @return the possibly modified value of resultSetType
	 * @throws SQLException
	 */
	private int fixResultSetType(int resultSetType) throws SQLException {
		// TYPE_FORWARD_ONLY and TYPE_SCROLL_INSENSITIVE pass unchanged. Any other value, for
		// example TYPE_SCROLL_SENSITIVE, records warning 26078 and is replaced by
		// TYPE_SCROLL_INSENSITIVE.
		if ((resultSetType != ResultSet.TYPE_FORWARD_ONLY)
				&& (resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE)) {

			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(
						26078));
			else
				warnings = new CtreeSQLWarning(26078);
			resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
		}
		return resultSetType;
	}

	private int fixResultSetConcurrency(int resultSetConcurrency)
			throws SQLException {
		// Any concurrency other than CONCUR_READ_ONLY records warning 26098 and is replaced by
		// CONCUR_READ_ONLY.
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY) {

			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(
						26098));
			else
				warnings = new CtreeSQLWarning(
						26098);
			resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
		}
		return resultSetConcurrency;
	}
	
	/**
	 * Only CLOSE_CURSORS_AT_COMMIT is supported; any other holdability
	 * records a warning.
	 * 
	 * @param resultSetHoldability
	 * @return the holdability actually used
	 * @throws SQLException
	 */
	private int fixResultSetHoldability(int resultSetHoldability)  throws SQLException {
		// Requesting HOLD_CURSORS_OVER_COMMIT records warning 26099. The return value is
		// CLOSE_CURSORS_AT_COMMIT in every case.
		if (resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT) 
		{

			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(
						26099));
			else
				warnings = new CtreeSQLWarning(26099);
			
		}
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}
	
	/**
	 * The statement constructor takes only type and concurrency. Holdability is normalised, which
	 * may add a warning, but it is not passed on.
	 */
	protected CtreeStatement createCtreeStatement(int resultSetType,int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		resultSetType = fixResultSetType(resultSetType);
		resultSetConcurrency = fixResultSetConcurrency(resultSetConcurrency);
		resultSetHoldability = fixResultSetHoldability(resultSetHoldability);
		return new CtreeStatement(this,resultSetType, resultSetConcurrency);
	}
	
	/**
	 * Uses fixed forward-only, read-only settings and skips the fix methods, so it never records
	 * warnings. isValid uses it for its probe query.
	 */
	protected CtreePreparedStatement createCtreePreparedStatement(String sql)
			throws SQLException {
		return new CtreePreparedStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * All three settings go through the fix methods in the same order as for plain statements
	 * before construction.
	 */
	protected CtreePreparedStatement createCtreePreparedStatement(String sql,
			int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		resultSetType = fixResultSetType(resultSetType);
		resultSetConcurrency = fixResultSetConcurrency(resultSetConcurrency);
		resultSetHoldability = fixResultSetHoldability(resultSetHoldability);

		return new CtreePreparedStatement(this, sql, resultSetType,
				resultSetConcurrency);
	}

	/**
	 * Callable counterpart of the one-argument prepared statement factory, also with no warnings.
	 */
	protected CtreeCallableStatement createCtreeCallableStatement(String sql)
			throws SQLException {
		return new CtreeCallableStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * Same normalisation as the prepared statement factory, producing a callable statement.
	 */
	protected CtreeCallableStatement createCtreeCallableStatement(String sql,
			int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		resultSetType = fixResultSetType(resultSetType);
		resultSetConcurrency = fixResultSetConcurrency(resultSetConcurrency);
		resultSetHoldability = fixResultSetHoldability(resultSetHoldability);
		return new CtreeCallableStatement(this, sql, resultSetType,
				resultSetConcurrency);
	}

	/**
	 * Each call builds a new metadata object.
	 */
	protected CtreeDatabaseMetaData createCtreeDatabaseMetaData()
			throws SQLException {
		return new CtreeDatabaseMetaData(this);
	}

	/**
	 * Accepts only CLOSE_CURSORS_AT_COMMIT, which stores nothing. Any other value fails with
	 * 26065.
	 */
	public synchronized void setHoldability(int holdability) throws SQLException {
		
		if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT)
			throw new CtreeSQLException(26065);
		
	}

	/**
	 * Always CLOSE_CURSORS_AT_COMMIT, since nothing assigns the field.
	 */
	public int getHoldability() throws SQLException {
		return holdability;
	}

	/**
	 * Savepoints are not supported. The four savepoint methods all throw 26065.
	 */
	public synchronized Savepoint setSavepoint() throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized Savepoint setSavepoint(String name) throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized void rollback(Savepoint savepoint) throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new CtreeSQLException(26065);
	}
	
	/**
	 * The caller's holdability goes through fixResultSetHoldability, so any value other than
	 * CLOSE_CURSORS_AT_COMMIT adds warning 26099 instead of failing.
	 */
	public synchronized Statement createStatement(int resultSetType,int resultSetConcurrency,int resultSetHoldability) throws SQLException 
	{
		if (traceOn())
			trace("@CtreeConnection.createStatement(resultSetType = "
					+ resultSetType
					+ ", resultSetConcurrency = "
					+ resultSetConcurrency
					+ ", resultSetHoldability = "
					+ resultSetHoldability
					+ ")");

		return createCtreeStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}


	/**
	 * Four-argument form. All three settings are coerced, with warnings added for each one
	 * replaced.
	 */
	public synchronized PreparedStatement prepareStatement(String sql, int resultSetType, 
			  						int resultSetConcurrency, int resultSetHoldability) throws SQLException 
	{
		if (traceOn())
		trace("@CtreeConnection.prepareStatement(resultSetType = "
		      + resultSetType
		      + ", resultSetConcurrency = "
		      + resultSetConcurrency
			  + ", resultSetHoldability = "			
		      + resultSetHoldability
		      + ")");
		return createCtreePreparedStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	/**
	 * Four-argument callable form with the same coercion.
	 */
	public synchronized CallableStatement prepareCall(String sql, int resultSetType, 
							int resultSetConcurrency, int resultSetHoldability) throws SQLException 
	{
		if (traceOn())
			trace("@CtreeConnection.prepareCall(resultSetType = "
					+ resultSetType
					+ ", resultSetConcurrency = "
					+ resultSetConcurrency
					+ ", resultSetHoldability = "
					+ resultSetHoldability
					+ ")");
	  
		return createCtreeCallableStatement(sql, resultSetType,resultSetConcurrency,resultSetHoldability);
	
	}

	/**
	 * Only NO_GENERATED_KEYS is accepted, and it is handled like prepareStatement(sql).
	 * RETURN_GENERATED_KEYS fails with 26065.
	 */
	public synchronized PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		if(autoGeneratedKeys == Statement.NO_GENERATED_KEYS)
			return prepareStatement(sql);
		else
			throw new CtreeSQLException(26065);
	}

	/**
	 * Generated-key column selection is not supported. This form and the column-name form throw
	 * 26065.
	 */
	public synchronized PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw new CtreeSQLException(26065);
	}
	
	/**
	 * The super type, pseudo column, super table, attribute and user-defined type queries below
	 * follow the same handle-returning pattern as Tables.
	 */
	synchronized StatementUid SuperTypes(String catalog, String schemaPtrn, String typePtrn, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		checkConnection();
		StatementUid uid = new StatementUid();
		connectionID.SuperTypes(uid, catalog, schemaPtrn, typePtrn, out, sqlca);
		return uid;
	}

	synchronized StatementUid PseudoColumns(String catalog, String schemaPtrn, String tablePtrn, String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		checkConnection();
		StatementUid uid = new StatementUid();
		connectionID.PseudoColumns(uid, catalog, schemaPtrn, tablePtrn, colPtrn, out, sqlca);
	    return uid;
	}
	synchronized StatementUid SuperTables(String catalog, String schemaPtrn, String tablePtrn, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		checkConnection();
		StatementUid uid = new StatementUid();
		connectionID.SuperTables(uid, catalog, schemaPtrn, tablePtrn, out, sqlca);
	    return uid;
	}
	
	synchronized StatementUid Attributes(String catalog, String schemaPtrn, String tablePtrn, String attrPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		checkConnection();
		StatementUid uid = new StatementUid();
		connectionID.Attributes(uid, catalog, schemaPtrn, tablePtrn, attrPtrn, out, sqlca);
	    return uid;
	}
	/**
	 * The types array is passed to the session unchanged.
	 */
	synchronized StatementUid UDTs(String catalog, String schemaPtrn, String tablePtrn, int[] types, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		checkConnection();
		StatementUid uid = new StatementUid();
		connectionID.UDTs(uid, catalog, schemaPtrn, tablePtrn, types, out, sqlca);
	    return uid;
	}
	/**
	 * Sends the SQL and the batch entries in stmts to the session in one call. The cursor name is
	 * set on the handle first, as in executeDirect. The mid-transaction flag is not changed here.
	 */
	public synchronized StatementUid executeDirectBatch(String sql, Vector stmts, CtreeCA sqlca, String cursorName, int rowCount) throws SQLException
	{
		StatementUid uid = new StatementUid();
		uid.setCursorName(cursorName);
		checkConnection();
		connectionID.ExecDirectBatch(sql,stmts,sqlca, uid,rowCount);
		return uid;
	}
	
	/**
	 * Returns the per-entry counts that the session reports for a batch handle. This method is not
	 * synchronized, unlike the batch execution methods.
	 */
	public int[] getRowCounts(StatementUid stm) throws SQLException
	{
		checkConnection();
		return connectionID.GetNrBatchRows(stm);
	}
	
	/**
	 * Runs a batch on an already prepared handle and returns the session's boolean result.
	 */
	public synchronized boolean executeBatch(StatementUid uid, CtreeDA out, CtreeCA sqlca) throws SQLException
	{
		checkConnection();
		return connectionID.ExecBatch(uid, out, sqlca);
	}

	
	/**
	 * Values longer than 128 characters only add warning 26093. The value is not cut or rejected,
	 * and it must be non-null because its length is read.
	 */
	void validateClientInfoValue(String propName, String propVal)
	{
		if(propVal.length() > 128)
		{
			if(warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(26093));
			else
				warnings = new CtreeSQLWarning(26093);
		}
	}
	
	/**
	 * Only ApplicationName, ClientUser and ClientHostname are recognised. Any other name adds
	 * warning 26092 but does not fail.
	 */
	void validateClientInfoKey(String propName)
	{
		if(!(propName.equals("ApplicationName")	
			  || propName.equals("ClientUser")
			  || propName.equals("ClientHostname")
		   )
		  )
		{
			if(warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(26092));
			else
				warnings = new CtreeSQLWarning(26092);
		}
	}
	/**
	 * An unknown name adds warning 26092 and then returns null from the properties.
	 */
	public String getClientInfo(String name) throws SQLException
	{
		
		validateClientInfoKey(name);
		return clientInfo.getProperty(name);	
	}
		

	public Properties getClientInfo() throws SQLException 
	{
		
		// The new Properties object uses clientInfo as its defaults rather than copying the
		// entries. getProperty and stringPropertyNames see the three keys, but the object itself
		// holds no entries of its own.
		return new Properties(clientInfo);
	}
	
	  /**
	   * Server-side listing of client info properties, returned as a statement handle.
	   */
	  synchronized StatementUid getClientInfoProperties(CtreeDA out, CtreeCA sqlca) throws SQLException
	  {
		  checkConnection();
		  StatementUid uid = new StatementUid();
		  connectionID.getClientInfoProperties(uid, out, sqlca);
		  return uid;
	 }
	  
	 /**
	  * timeoutM is given in seconds to setQueryTimeout. A negative value fails with 26096, and a
	  * closed connection gives false without a server call.
	  */
	 public boolean isValid(int timeoutM) throws SQLException
	 {
		
		if(timeoutM < 0)
			throw new CtreeSQLException(26096);
		if(isClosed())
			return false;
		CtreePreparedStatement statement = null;
		
		try
		{
			// The probe query is valid only if the first column of the first row is 999. No row, a
			// different value or any SQLException all give false.
			statement = createCtreePreparedStatement( "SELECT 999");
			statement.setQueryTimeout(timeoutM);
			
			CtreeResultSet rst = (CtreeResultSet)statement.executeQuery();
			    
			if(rst.next())
			{
				if(rst.getInt(1) == 999)
					return true;
				else
					return false;
			}
			else
				return false;
		}
		catch(SQLException ex)
		{
			return false;
		}
		finally
		{
			if (statement != null)
			{
				// The timeout is reset to 0 before the statement closes. This runs on every path
				// after a statement was created, including the early returns.
				statement.setQueryTimeout(0); //reset the query timeout
				statement.close();
			}
		}
	 }
	 
	 /**
	  * Compares only the exact runtime class name. Connection.class or a superclass gives false.
	  */
	 public boolean isWrapperFor(Class cls) throws SQLException
	 {
		   
		  if ( (this.getClass().getName()).equals(cls.getName())   )
		    	return true;
		  else
			  return false;		
	 }
	 /**
	  * Uses the same exact name comparison as isWrapperFor. A mismatch fails with 26094 rather
	  * than returning null.
	  */
	 public CtreeConnection unwrap(Class cls)throws SQLException
	 {
		  if ( (cls.getName()).equals(this.getClass().getName())   )
			  return this;
			  else
				  throw new CtreeSQLException(26094);
	 }
	  /**
	   * Function listing handle. This method and the two below check the connection first.
	   */
	  synchronized StatementUid getFunctions(String catalog, String schemaPtrn, String functionPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException
			{
				checkConnection();
				StatementUid uid = new StatementUid();
				connectionID.getFunctions(uid, catalog, schemaPtrn, functionPtrn, out, sqlca);
			    return uid;
			}
	  synchronized StatementUid getFunctionColumns(String catalog, String schemaPtrn, String functionPtrn, String colPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException
		{
			checkConnection();
			StatementUid uid = new StatementUid();
			connectionID.getFunctionColumns(uid, catalog, schemaPtrn, functionPtrn, colPtrn, out, sqlca);
		    return uid;
		}
	  synchronized StatementUid getSchemas(String catalog, String schemaPtrn, CtreeDA out, CtreeCA sqlca) throws SQLException
		{
			checkConnection();
			StatementUid uid = new StatementUid();
			connectionID.getSchemas(uid, catalog, schemaPtrn, out, sqlca);
		    return uid;
		}
	
		/**
		 * Always reports 0. setNetworkTimeout throws 26065 instead of storing a value.
		 */
		public int getNetworkTimeout() throws SQLException
		{
			return 0;
		}
		/**
		 * Schemas are not tracked: setSchema ignores its argument and getSchema returns null.
		 */
		public void setSchema(String schema) throws SQLException
		{
			
		}
		public String getSchema() throws SQLException
		{
			return null;
		}
		public void abort(Executor executor) throws SQLException
		{
		}
		/**
		 * Passes straight to the session without checkConnection, so it needs an open connection.
		 * The result is returned unchanged.
		 */
		public int dumpSp(CtreeSQLProcInfo outParams) 
		{
			return connectionID.dumpSp(outParams);
		}
		public int deploySp(CtreeSQLProcInfo inParams,CtreeSQLProcInfo.CtreeSQLProcOptions deployOptions)
		{
			// The deploy options are stored on inParams first, because the session call takes only
			// that object.
			inParams.setOptions(deployOptions);
			return connectionID.deploySp(inParams);
		}

        /**
         * Get the connection's charset.
         *
         * @return Charset of the connection, or null if not available.
         */
        public Charset getCharset() {
        	// Returns null when closed instead of throwing.
        	if(connectionID == null)
        		return null;
        	else
        		return connectionID.getCharset();
        }

        /**
         * Get the number of rows for the given statement.
         *
         * @param stmtCtx Statement context.
         * @return Number of rows for the given statement.
         */
        protected int getNOfRows(StatementUid stmtCtx)
            throws SQLException {
            // Row count for a statement handle as reported by the session. Unlike getRowCount, a
            // negative value is not turned into an error here.
            checkConnection();
            return connectionID.getNOfRows(stmtCtx);
        }

        /**
         * Get the max field size for this connection
         *
         * @return maximum field size for this connection
         */
        protected int getMaxFieldSize() {
        	// fall back to a default when the connection is closed
        	if(connectionID != null)
        		return connectionID.maxFieldSize;
        	else
        		return 8192;
        }
        
        /**
         * Creating large object, XML, array and struct values is not supported. Each of these
         * factories throws 26065.
         */
        public Clob createClob() throws SQLException {
        	throw new CtreeSQLException(26065);
        }

        public Blob createBlob() throws SQLException {
        	throw new CtreeSQLException(26065);
        }

        public NClob createNClob() throws SQLException {
        	throw new CtreeSQLException(26065);
        }

        public SQLXML createSQLXML() throws SQLException {
        	throw new CtreeSQLException(26065);
        }

        public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        	throw new CtreeSQLException(26065);
        }

        public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        	throw new CtreeSQLException(26065);
        }

        /**
         * Fails with 26065, so getNetworkTimeout always returns 0.
         */
        public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        	throw new CtreeSQLException(26065);
        }

        /**
         * Checks the name and the value, which may add warnings, and stores nothing.
         */
        public void setClientInfo(String name, String value) throws SQLClientInfoException {
        	// Only warnings can result. Neither check throws, even though the signature declares
        	// SQLClientInfoException.
        	validateClientInfoKey(name);
        	validateClientInfoValue(name, value);
        }

        public void setClientInfo(Properties properties) throws SQLClientInfoException {
        	// Each name and value pair is checked on its own, so one Properties object can add
        	// several 26092 and 26093 warnings.
        	for (String name : properties.stringPropertyNames())
        		setClientInfo(name, properties.getProperty(name));
        }
}
