/*
 * Answers JDBC metadata questions for one CtreeConnection. Each catalogue query hands the matching
 * connection call a fresh CtreeDA and CtreeCA through a MetaCall lambda in result. It then wraps
 * the returned StatementUid and the filled descriptor in a forward-only CtreeResultSet that has no
 * statement. Capability and limit questions return constants. The server product name and version
 * come from the connection's connectionID. The driver version is looked up in DriverManager by the
 * connection's URL.
 */
package ctree.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * DatabaseMetaData of a CtreeConnection. The result-set methods run the connection's metadata
 * calls and return forward-only result sets over them; the capability methods answer from
 * fixed values.
 */
public class CtreeDatabaseMetaData extends CtreeJDBCObject implements DatabaseMetaData, CtreeError {

	/**
	 * The connection every query and lookup goes through; it is fixed for this object's lifetime,
	 * and nothing here closes it.
	 */
	private final CtreeConnection conn;

	/** One metadata call of the connection, filling da and ca. */
	private interface MetaCall {
		/**
		 * Implemented by lambdas in the result-set methods. Each lambda forwards its arguments
		 * plus da and ca to one connection call and returns the statement the connection produced
		 * for that result.
		 */
		StatementUid run(CtreeDA da, CtreeCA ca) throws SQLException;
	}

	/**
	 * The constructor does no work and no open check.
	 */
	CtreeDatabaseMetaData(CtreeConnection conn) throws SQLException {
		this.conn = conn;
	}

	/** Runs call with a new descriptor and communication area and wraps its statement. */
	private ResultSet result(MetaCall call) throws SQLException {
		// A new descriptor per call, so two result sets from this object never share column
		// descriptions or row values.
		CtreeDA da = new CtreeDA();
		// The communication area is created for the call to fill and is not read afterwards here.
		StatementUid uid = call.run(da, new CtreeCA());
		// The null takes the place of a Statement, so the result set has no owning statement, and
		// it is always forward-only.
		return new CtreeResultSet(conn, null, uid, da, ResultSet.TYPE_FORWARD_ONLY);
	}

	/**
	 * Throws 26002 for a closed connection. Only getImportedKeys and the product name and version
	 * getters call this; the other methods do no closed check of their own.
	 */
	private void checkOpen() throws SQLException {
		if (conn.isClosed())
			throw new CtreeSQLException(26002);
	}

	/** The registered driver that accepts this connection's URL: the one source of the driver version. */
	private java.sql.Driver driver() {
		try {
			// Asks DriverManager which registered driver accepts this URL, so the reported version
			// is that driver's and not a constant kept here.
			return DriverManager.getDriver(conn.getURL());
		} catch (SQLException e) {
			// Converted to an unchecked exception because getDriverMajorVersion and
			// getDriverMinorVersion declare no SQLException. If no registered driver accepts the
			// URL, these calls throw IllegalStateException.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** The n-th number (0-based) in the server's product version, 0 if it has none. */
	private int versionPart(int n) throws SQLException {
		// Strips leading non-digits, then splits on every run of non-digits. For a product version
		// "R3.5b", replaceFirst leaves "3.5b" and split gives [3, 5], because split drops the
		// trailing empty string.
		String[] parts = getDatabaseProductVersion().replaceFirst("^\\D+", "").split("\\D+");
		// A version string that is empty or has no digits reduces to "" and splits to one empty
		// part, which gives 0. An n past the last part also gives 0, so [3, 5] answers 0 for n =
		// 2. A part too large for int makes parseInt throw NumberFormatException.
		return n < parts.length && !parts[n].isEmpty() ? Integer.parseInt(parts[n]) : 0;
	}

	// ---- result sets ----

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		// Arguments go to the connection unchanged; null patterns and type arrays are interpreted
		// there, not here.
		return result((da, ca) -> conn.Tables(catalog, schemaPattern, tableNamePattern, types, da, ca));
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		return result((da, ca) -> conn.Columns(catalog, schemaPattern, tableNamePattern, columnNamePattern, da, ca));
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		return result((da, ca) -> conn.PrimaryKeys(catalog, schema, table, da, ca));
	}

	/** CtreeConnection.ImportedKeys does not check for a closed connection, so this does. */
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		checkOpen();
		// This object is passed along as well. ImportedKeys, ExportedKeys, CrossReference,
		// IndexInfo and BestRowIdentifier receive it; the other calls get only their arguments
		// plus da and ca.
		return result((da, ca) -> conn.ImportedKeys(catalog, schema, table, this, da, ca));
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		return result((da, ca) -> conn.ExportedKeys(catalog, schema, table, this, da, ca));
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
			String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		return result((da, ca) -> conn.CrossReference(parentCatalog, parentSchema, parentTable,
				foreignCatalog, foreignSchema, foreignTable, this, da, ca));
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		return result((da, ca) -> conn.IndexInfo(catalog, schema, table, unique, approximate, this, da, ca));
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
		return result((da, ca) -> conn.BestRowIdentifier(catalog, schema, table, scope, nullable, this, da, ca));
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		return result((da, ca) -> conn.VersionColumns(catalog, schema, table, da, ca));
	}

	public ResultSet getTypeInfo() throws SQLException {
		return result((da, ca) -> conn.TypeInfo(da, ca));
	}

	public ResultSet getSchemas() throws SQLException {
		return result((da, ca) -> conn.Schemas(da, ca));
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		// The two-argument form uses conn.getSchemas, a different connection method from the
		// Schemas call behind the no-argument form.
		return result((da, ca) -> conn.getSchemas(catalog, schemaPattern, da, ca));
	}

	public ResultSet getCatalogs() throws SQLException {
		return result((da, ca) -> conn.Catalogs(da, ca));
	}

	public ResultSet getTableTypes() throws SQLException {
		return result((da, ca) -> conn.TableTypes(da, ca));
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		return result((da, ca) -> conn.Procedures(catalog, schemaPattern, procedureNamePattern, da, ca));
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
			String columnNamePattern) throws SQLException {
		return result((da, ca) -> conn.ProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern, da, ca));
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return result((da, ca) -> conn.TablePrivileges(catalog, schemaPattern, tableNamePattern, da, ca));
	}

	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
		return result((da, ca) -> conn.ColumnPrivileges(catalog, schema, table, columnNamePattern, da, ca));
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
		return result((da, ca) -> conn.UDTs(catalog, schemaPattern, typeNamePattern, types, da, ca));
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		return result((da, ca) -> conn.SuperTypes(catalog, schemaPattern, typeNamePattern, da, ca));
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return result((da, ca) -> conn.SuperTables(catalog, schemaPattern, tableNamePattern, da, ca));
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
			String attributeNamePattern) throws SQLException {
		return result((da, ca) -> conn.Attributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern, da, ca));
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws SQLException {
		return result((da, ca) -> conn.PseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern, da, ca));
	}

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
		return result((da, ca) -> conn.getFunctions(catalog, schemaPattern, functionNamePattern, da, ca));
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
			String columnNamePattern) throws SQLException {
		return result((da, ca) -> conn.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern, da, ca));
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		// Client-info properties come back through the same result-set path as the catalogue
		// queries, not from a fixed list.
		return result((da, ca) -> conn.getClientInfoProperties(da, ca));
	}

	// ---- connection, driver and server ----

	public Connection getConnection() throws SQLException { return conn; }
	/**
	 * This is the same URL the driver lookup matches against.
	 */
	public String getURL() throws SQLException { return conn.getURL(); }
	public String getUserName() throws SQLException { return conn.getuserid(); }
	/**
	 * Delegates to the connection on each call instead of caching a value.
	 */
	public boolean isReadOnly() throws SQLException { return conn.isReadOnly(); }
	public String getDriverName() throws SQLException { return "ctree.jdbc"; }

	/**
	 * Built from the matched driver's numbers as major.minor, so a driver reporting 1 and 3 gives
	 * "1.3". The driver is looked up again on every call.
	 */
	public String getDriverVersion() throws SQLException {
		java.sql.Driver d = driver();
		return d.getMajorVersion() + "." + d.getMinorVersion();
	}

	/**
	 * These declare no SQLException, so a failed lookup reaches the caller as
	 * IllegalStateException.
	 */
	public int getDriverMajorVersion() { return driver().getMajorVersion(); }
	public int getDriverMinorVersion() { return driver().getMinorVersion(); }

	/** As the server reported it at login. */
	public String getDatabaseProductName() throws SQLException {
		// Checked first, so a closed connection throws 26002 instead of returning the name from
		// its login state.
		checkOpen();
		return conn.connectionID.getProductName();
	}

	/** As the server reported it at login. */
	public String getDatabaseProductVersion() throws SQLException {
		checkOpen();
		return conn.connectionID.getProductVersion();
	}

	/**
	 * Derived by parsing getDatabaseProductVersion, so these also throw 26002 on a closed
	 * connection and give 0 where the version has too few numbers.
	 */
	public int getDatabaseMajorVersion() throws SQLException { return versionPart(0); }
	public int getDatabaseMinorVersion() throws SQLException { return versionPart(1); }
	/**
	 * The JDBC version is fixed at 4.2 and not read from the driver.
	 */
	public int getJDBCMajorVersion() throws SQLException { return 4; }
	public int getJDBCMinorVersion() throws SQLException { return 2; }
	/**
	 * The SQLSTATE convention constant comes from the interfaces this class implements.
	 */
	public int getSQLStateType() throws SQLException { return sqlStateSQL; }
	/**
	 * Row ids are reported unsupported, and CtreeCallableStatement's getRowId throws 26065.
	 */
	public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }

	// ---- transactions and result sets ----

	public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_READ_COMMITTED; }
	public boolean supportsTransactions() throws SQLException { return true; }

	/**
	 * Accepts the four standard isolation levels and rejects TRANSACTION_NONE or any other number;
	 * for example, 0 gives false.
	 */
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		return level == Connection.TRANSACTION_READ_UNCOMMITTED || level == Connection.TRANSACTION_READ_COMMITTED
				|| level == Connection.TRANSACTION_REPEATABLE_READ || level == Connection.TRANSACTION_SERIALIZABLE;
	}

	/**
	 * Together with the next answers, this reports that transactions cover data manipulation only,
	 * and that data definition neither commits nor is ignored.
	 */
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return true; }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
	public boolean supportsMultipleTransactions() throws SQLException { return true; }
	/**
	 * No savepoints. Cursors and statements are reported closed across commit and rollback, which
	 * matches CLOSE_CURSORS_AT_COMMIT below.
	 */
	public boolean supportsSavepoints() throws SQLException { return false; }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }

	/**
	 * Scroll-sensitive result sets are reported unsupported; only forward-only and
	 * scroll-insensitive return true.
	 */
	public boolean supportsResultSetType(int type) throws SQLException {
		return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	/**
	 * Only read-only concurrency on a supported type is accepted. (TYPE_FORWARD_ONLY,
	 * CONCUR_UPDATABLE) and (TYPE_SCROLL_SENSITIVE, CONCUR_READ_ONLY) both give false.
	 */
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		return supportsResultSetType(type) && concurrency == ResultSet.CONCUR_READ_ONLY;
	}

	/**
	 * Only closing at commit is accepted; HOLD_CURSORS_OVER_COMMIT gives false.
	 */
	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public int getResultSetHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	/**
	 * With no updatable result sets reported, every visibility and detection answer is false
	 * whatever the type.
	 */
	public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean updatesAreDetected(int type) throws SQLException { return false; }
	public boolean deletesAreDetected(int type) throws SQLException { return false; }
	public boolean insertsAreDetected(int type) throws SQLException { return false; }
	/**
	 * Batch updates are reported supported, but generated keys and multiple result sets are not.
	 */
	public boolean supportsBatchUpdates() throws SQLException { return true; }
	public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
	public boolean supportsMultipleResultSets() throws SQLException { return false; }
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }
	/**
	 * False matches CtreeCallableStatement, whose name-based methods all throw 26065.
	 */
	public boolean supportsNamedParameters() throws SQLException { return false; }
	public boolean supportsStatementPooling() throws SQLException { return false; }
	public boolean locatorsUpdateCopy() throws SQLException { return false; }

	// ---- SQL capabilities ----

	public boolean allProceduresAreCallable() throws SQLException { return false; }
	public boolean allTablesAreSelectable() throws SQLException { return false; }
	public boolean nullsAreSortedHigh() throws SQLException { return false; }
	/**
	 * NULLs are reported to sort low, as smaller than any value, so they come first in ascending
	 * order and last in descending order.
	 */
	public boolean nullsAreSortedLow() throws SQLException { return true; }
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
	public boolean usesLocalFiles() throws SQLException { return false; }
	public boolean usesLocalFilePerTable() throws SQLException { return false; }
	public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
	/**
	 * Unquoted identifiers are reported stored in upper case, while quoted ones keep their mixed
	 * case.
	 */
	public boolean storesUpperCaseIdentifiers() throws SQLException { return true; }
	public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }
	public String getIdentifierQuoteString() throws SQLException { return "\""; }
	/**
	 * These empty strings mean no extra keywords or function names are listed.
	 */
	public String getSQLKeywords() throws SQLException { return ""; }
	public String getNumericFunctions() throws SQLException { return ""; }
	public String getStringFunctions() throws SQLException { return ""; }
	public String getSystemFunctions() throws SQLException { return ""; }
	public String getTimeDateFunctions() throws SQLException { return ""; }
	/**
	 * A backslash escapes _ and % in the pattern arguments of the result-set methods above.
	 */
	public String getSearchStringEscape() throws SQLException { return "\\"; }
	public String getExtraNameCharacters() throws SQLException { return ""; }
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return true; }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return true; }
	public boolean supportsColumnAliasing() throws SQLException { return true; }
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
	/**
	 * No CONVERT support is claimed for any type pair, and the arguments are not examined.
	 */
	public boolean supportsConvert() throws SQLException { return false; }
	public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
	public boolean supportsTableCorrelationNames() throws SQLException { return true; }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
	public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
	public boolean supportsOrderByUnrelated() throws SQLException { return true; }
	public boolean supportsGroupBy() throws SQLException { return true; }
	public boolean supportsGroupByUnrelated() throws SQLException { return true; }
	public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }
	public boolean supportsLikeEscapeClause() throws SQLException { return true; }
	public boolean supportsNonNullableColumns() throws SQLException { return true; }
	public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
	public boolean supportsCoreSQLGrammar() throws SQLException { return true; }
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return true; }
	public boolean supportsOuterJoins() throws SQLException { return true; }
	/**
	 * Only limited outer joins are reported; full outer joins give false.
	 */
	public boolean supportsFullOuterJoins() throws SQLException { return false; }
	public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
	public String getSchemaTerm() throws SQLException { return "schema"; }
	public String getProcedureTerm() throws SQLException { return "procedure"; }
	public String getCatalogTerm() throws SQLException { return "catalog"; }
	/**
	 * A catalog name would lead the name, separated by a dot, yet catalogs are reported unusable
	 * in every statement kind below.
	 */
	public boolean isCatalogAtStart() throws SQLException { return true; }
	public String getCatalogSeparator() throws SQLException { return "."; }
	/**
	 * Schemas can qualify names in data manipulation, procedure calls, and table, index and
	 * privilege definitions.
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return true; }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return true; }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return true; }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return true; }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
	/**
	 * No positioned update or delete and no SELECT FOR UPDATE, consistent with read-only result
	 * sets.
	 */
	public boolean supportsPositionedDelete() throws SQLException { return false; }
	public boolean supportsPositionedUpdate() throws SQLException { return false; }
	public boolean supportsSelectForUpdate() throws SQLException { return false; }
	/**
	 * Stored procedures and the {? = call ...} form are reported supported, both of which
	 * CtreeCallableStatement handles.
	 */
	public boolean supportsStoredProcedures() throws SQLException { return true; }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return true; }
	public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
	public boolean supportsSubqueriesInExists() throws SQLException { return true; }
	public boolean supportsSubqueriesInIns() throws SQLException { return true; }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }
	public boolean supportsCorrelatedSubqueries() throws SQLException { return true; }
	public boolean supportsUnion() throws SQLException { return true; }
	public boolean supportsUnionAll() throws SQLException { return true; }

	// ---- limits: 0 means no limit or unknown ----

	public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
	public int getMaxCharLiteralLength() throws SQLException { return 0; }
	public int getMaxColumnNameLength() throws SQLException { return 0; }
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
	public int getMaxColumnsInIndex() throws SQLException { return 0; }
	public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
	public int getMaxColumnsInSelect() throws SQLException { return 0; }
	public int getMaxColumnsInTable() throws SQLException { return 0; }
	public int getMaxConnections() throws SQLException { return 0; }
	public int getMaxCursorNameLength() throws SQLException { return 0; }
	public int getMaxIndexLength() throws SQLException { return 0; }
	public int getMaxSchemaNameLength() throws SQLException { return 0; }
	public int getMaxProcedureNameLength() throws SQLException { return 0; }
	public int getMaxCatalogNameLength() throws SQLException { return 0; }
	public int getMaxRowSize() throws SQLException { return 0; }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
	public int getMaxStatementLength() throws SQLException { return 0; }
	public int getMaxStatements() throws SQLException { return 0; }
	public int getMaxTableNameLength() throws SQLException { return 0; }
	public int getMaxTablesInSelect() throws SQLException { return 0; }
	/**
	 * The one concrete limit, taken from CtreeConnection's user-name constant.
	 */
	public int getMaxUserNameLength() throws SQLException { return CtreeConnection.DH_MAX_USERNAME_LEN; }

	// ---- wrapper ----

	/** Matches only this exact runtime class by name, as CtreeConnection does. */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Compares class names, so only this runtime class passes. DatabaseMetaData.class, or any
		// superclass, gives false even though this object implements it.
		return getClass().getName().equals(iface.getName());
	}

	/** Same exact-name rule as isWrapperFor; any other class throws 26094. */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Succeeds only for the class that isWrapperFor accepts, and returns this object itself.
		if (isWrapperFor(iface))
			return iface.cast(this);
		throw new CtreeSQLException(26094);
	}
}
