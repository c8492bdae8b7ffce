package com.tridium.orion.priv.sys;

import com.tridium.orion.BOrionObject;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Database metadata exposed as properties.
 */
public class BOrionMetaData
  extends BOrionObject
{

  /*
  allProceduresAreCallable
  Can the current user Execute All the Procedures Returned by the getProcedures Method?
  */
  public static final Property allProceduresAreCallable = newProperty(0, false, null);
  
  /**
   * Every boolean property here defaults to false. An instance that was never populated therefore
   * reports each capability as absent, not as unknown.
   */
  public boolean getAllProceduresAreCallable() { return getBoolean(allProceduresAreCallable); }
  
  /**
   * Writes through the property with a null context, like every setter in this class. The value is
   * stored as given.
   */
  public void setAllProceduresAreCallable(boolean v) { setBoolean(allProceduresAreCallable, v, null); }

  //////////////////////////////////////////////////////////////////
  // allTablesAreSelectable
  //////////////////////////////////////////////////////////////////

  /*
  allTablesAreSelectable
  Can All the Tables Returned by the getTables Method Be Retrieved?
  */
  public static final Property allTablesAreSelectable = newProperty(0, false, null);
  
  public boolean getAllTablesAreSelectable() { return getBoolean(allTablesAreSelectable); }
  
  public void setAllTablesAreSelectable(boolean v) { setBoolean(allTablesAreSelectable, v, null); }

  //////////////////////////////////////////////////////////////////
  // dataDefinitionCausesTransactionCommit
  //////////////////////////////////////////////////////////////////

  /*
  dataDefinitionCausesTransactionCommit
  Does a Data Definition Statement within a Transaction Force the Transaction to Commit?
  */
  public static final Property dataDefinitionCausesTransactionCommit = newProperty(0, false, null);
  
  /**
   * Stored apart from getDataDefinitionIgnoredInTransactions. Both default to false, and nothing
   * here keeps at most one true.
   */
  public boolean getDataDefinitionCausesTransactionCommit() { return getBoolean(dataDefinitionCausesTransactionCommit); }
  
  public void setDataDefinitionCausesTransactionCommit(boolean v) { setBoolean(dataDefinitionCausesTransactionCommit, v, null); }

  //////////////////////////////////////////////////////////////////
  // dataDefinitionIgnoredInTransactions
  //////////////////////////////////////////////////////////////////

  /*
  dataDefinitionIgnoredInTransactions
  Is a Data Definition Statement within a Transaction Ignored?
  */
  public static final Property dataDefinitionIgnoredInTransactions = newProperty(0, false, null);
  
  /**
   * Independent of dataDefinitionCausesTransactionCommit, with no exclusivity enforced here.
   */
  public boolean getDataDefinitionIgnoredInTransactions() { return getBoolean(dataDefinitionIgnoredInTransactions); }
  
  public void setDataDefinitionIgnoredInTransactions(boolean v) { setBoolean(dataDefinitionIgnoredInTransactions, v, null); }

  //////////////////////////////////////////////////////////////////
  // doesMaxRowSizeIncludeBlobs
  //////////////////////////////////////////////////////////////////

  /*
  doesMaxRowSizeIncludeBlobs
  Does the Max Row Size Include Blobs?
  */
  public static final Property doesMaxRowSizeIncludeBlobs = newProperty(0, false, null);
  
  /**
   * Paired with getMaxRowSize when reading that limit. It is false until set, so an unpopulated
   * instance reports that blobs are excluded.
   */
  public boolean getDoesMaxRowSizeIncludeBlobs() { return getBoolean(doesMaxRowSizeIncludeBlobs); }
  
  public void setDoesMaxRowSizeIncludeBlobs(boolean v) { setBoolean(doesMaxRowSizeIncludeBlobs, v, null); }

  //////////////////////////////////////////////////////////////////
  // catalogSeparator
  //////////////////////////////////////////////////////////////////

  /*
  catalogSeparator
  default {[ "" ]}
  What's the catalog separator string
  */
  public static final Property catalogSeparator = newProperty(0, "", null);
  
  /**
   * Returns the empty default until set. An empty result does not show whether the value was ever
   * filled in.
   */
  public String getCatalogSeparator() { return getString(catalogSeparator); }
  
  /**
   * Stores v as given. Like every setter here, it passes a null context.
   */
  public void setCatalogSeparator(String v) { setString(catalogSeparator, v, null); }

  //////////////////////////////////////////////////////////////////
  // catalogTerm
  //////////////////////////////////////////////////////////////////

  /*
  catalogTerm
  default {[ "" ]}
  What's the database vendor's preferred term for 'catalog'?
  */
  public static final Property catalogTerm = newProperty(0, "", null);
  
  public String getCatalogTerm() { return getString(catalogTerm); }
  
  public void setCatalogTerm(String v) { setString(catalogTerm, v, null); }

  //////////////////////////////////////////////////////////////////
  // databaseMajorVersion
  //////////////////////////////////////////////////////////////////

  /*
  databaseMajorVersion
  What's the major version number for the db connection?
  */
  public static final Property databaseMajorVersion = newProperty(0, 0, null);
  
  /**
   * Returns 0 until set, so 0.0 can mean an instance that was never filled in as well as a
   * reported version.
   */
  public int getDatabaseMajorVersion() { return getInt(databaseMajorVersion); }
  
  /**
   * Major and minor are stored as two separate properties and written by separate calls. The pair
   * matches the same connection only after both setters have run; between the calls a reader can
   * see a new major with an old minor.
   */
  public void setDatabaseMajorVersion(int v) { setInt(databaseMajorVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // databaseMinorVersion
  //////////////////////////////////////////////////////////////////

  /*
  databaseMinorVersion
  What's the minor version number for the db connection?
  */
  public static final Property databaseMinorVersion = newProperty(0, 0, null);
  
  public int getDatabaseMinorVersion() { return getInt(databaseMinorVersion); }
  
  /**
   * Written apart from setDatabaseMajorVersion, so set both before reading the pair as one
   * version. For example, going from 3.9 to 4.0 with the major written first briefly reads as 4.9.
   */
  public void setDatabaseMinorVersion(int v) { setInt(databaseMinorVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // databaseProductName
  //////////////////////////////////////////////////////////////////

  /*
  databaseProductName
  default {[ "" ]}
  What's the name of the connected db product?
  */
  public static final Property databaseProductName = newProperty(0, "", null);
  
  public String getDatabaseProductName() { return getString(databaseProductName); }
  
  public void setDatabaseProductName(String v) { setString(databaseProductName, v, null); }

  //////////////////////////////////////////////////////////////////
  // databaseProductVersion
  //////////////////////////////////////////////////////////////////

  /*
  databaseProductVersion
  default {[ "" ]}
  What's the version of the connected db product?
  */
  public static final Property databaseProductVersion = newProperty(0, "", null);
  
  public String getDatabaseProductVersion() { return getString(databaseProductVersion); }
  
  public void setDatabaseProductVersion(String v) { setString(databaseProductVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // defaultTransactionIsolation
  //////////////////////////////////////////////////////////////////

  /*
  defaultTransactionIsolation
  default {[ 0 ]}
  What's the default transaction isolation level for the driver?
  */
  public static final Property defaultTransactionIsolation = newProperty(0, 0, null);
  
  /**
   * Returns the raw int code with no mapping to named levels. It is 0 until set, and this class
   * cannot tell that from a reported code of 0.
   */
  public int getDefaultTransactionIsolation() { return getInt(defaultTransactionIsolation); }
  
  /**
   * Stores the code as given, with no range or validity check.
   */
  public void setDefaultTransactionIsolation(int v) { setInt(defaultTransactionIsolation, v, null); }

  //////////////////////////////////////////////////////////////////
  // driverMajorVersion
  //////////////////////////////////////////////////////////////////

  /*
  driverMajorVersion
  default {[ 0 ]}
  What's the major version of the JDBC driver in use?
  */
  public static final Property driverMajorVersion = newProperty(0, 0, null);
  
  /**
   * Returns 0 until set. A zero major version does not show whether the driver was ever queried.
   */
  public int getDriverMajorVersion() { return getInt(driverMajorVersion); }
  
  /**
   * Written apart from setDriverMinorVersion, so the stored pair matches one driver only once both
   * have been set.
   */
  public void setDriverMajorVersion(int v) { setInt(driverMajorVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // driverMinorVersion
  //////////////////////////////////////////////////////////////////

  /*
  driverMinorVersion
  default {[ 0 ]}
  What's the minor version of the JDBC driver in use?
  */
  public static final Property driverMinorVersion = newProperty(0, 0, null);
  
  public int getDriverMinorVersion() { return getInt(driverMinorVersion); }
  
  /**
   * Written apart from setDriverMajorVersion. Set both before relying on the combined major.minor
   * value.
   */
  public void setDriverMinorVersion(int v) { setInt(driverMinorVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // driverName
  //////////////////////////////////////////////////////////////////

  /*
  driverName
  default {[ "" ]}
  What's the name of the JDBC driver in use?
  */
  public static final Property driverName = newProperty(0, "", null);
  
  public String getDriverName() { return getString(driverName); }
  
  public void setDriverName(String v) { setString(driverName, v, null); }

  //////////////////////////////////////////////////////////////////
  // driverVersion
  //////////////////////////////////////////////////////////////////

  /*
  driverVersion
  default {[ "" ]}
  What's the version of the JDBC driver in use?
  */
  public static final Property driverVersion = newProperty(0, "", null);
  
  public String getDriverVersion() { return getString(driverVersion); }
  
  public void setDriverVersion(String v) { setString(driverVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // extraNameCharacters
  //////////////////////////////////////////////////////////////////

  /*
  extraNameCharacters
  default {[ "" ]}
  What extra characters are permitted in unquoted identifier names (beyond a-z, 0-9 and _)?
  */
  public static final Property extraNameCharacters = newProperty(0, "", null);
  
  public String getExtraNameCharacters() { return getString(extraNameCharacters); }
  
  public void setExtraNameCharacters(String v) { setString(extraNameCharacters, v, null); }

  //////////////////////////////////////////////////////////////////
  // identifierQuoteString
  //////////////////////////////////////////////////////////////////

  /*
  identifierQuoteString
  default {[ "" ]}
  What's the string used to quote SQL identifiers?
  */
  public static final Property identifierQuoteString = newProperty(0, "", null);
  
  /**
   * Returns the empty default until set. A caller cannot tell from emptiness alone whether the
   * value was populated.
   */
  public String getIdentifierQuoteString() { return getString(identifierQuoteString); }
  
  public void setIdentifierQuoteString(String v) { setString(identifierQuoteString, v, null); }

  //////////////////////////////////////////////////////////////////
  // jDBCMajorVersion
  //////////////////////////////////////////////////////////////////

  /*
  jDBCMajorVersion
  default {[ 0 ]}
  What's the major version of the JDBC API implemented by the driver?
  */
  public static final Property jDBCMajorVersion = newProperty(0, 0, null);
  
  /**
   * Returns 0 until set. A zero here cannot be told apart from a level that was never recorded.
   */
  public int getJDBCMajorVersion() { return getInt(jDBCMajorVersion); }
  
  /**
   * Written apart from setJDBCMinorVersion, so the two ints describe one API level only after both
   * setters have run.
   */
  public void setJDBCMajorVersion(int v) { setInt(jDBCMajorVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // jDBCMinorVersion
  //////////////////////////////////////////////////////////////////

  /*
  jDBCMinorVersion
  default {[ 0 ]}
  What's the minor version of the JDBC API implemented by the driver?
  */
  public static final Property jDBCMinorVersion = newProperty(0, 0, null);
  
  public int getJDBCMinorVersion() { return getInt(jDBCMinorVersion); }
  
  /**
   * Written apart from setJDBCMajorVersion. Update both together, or readers may see a mixed level
   * such as a new major with an old minor.
   */
  public void setJDBCMinorVersion(int v) { setInt(jDBCMinorVersion, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxBinaryLiteralLength
  //////////////////////////////////////////////////////////////////

  /*
  maxBinaryLiteralLength
  default {[ 0 ]}
  What's the max length of a binary-valued string in chars?
  */
  public static final Property maxBinaryLiteralLength = newProperty(0, 0, null);
  
  /**
   * Returns 0 until set. The comment above gives 0 no meaning of its own, so this class does not
   * separate a reported 0 from an unset value.
   */
  public int getMaxBinaryLiteralLength() { return getInt(maxBinaryLiteralLength); }
  
  public void setMaxBinaryLiteralLength(int v) { setInt(maxBinaryLiteralLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxCatalogNameLength
  //////////////////////////////////////////////////////////////////

  /*
  maxCatalogNameLength
  default {[ 0 ]}
  Max length of catalog names in chars (or 0 for no limit)
  */
  public static final Property maxCatalogNameLength = newProperty(0, 0, null);
  
  /**
   * The default is 0, which the comment above defines as no limit. An instance that was never
   * populated therefore reads as unlimited rather than unknown.
   */
  public int getMaxCatalogNameLength() { return getInt(maxCatalogNameLength); }
  
  /**
   * Stores v as given. Negative values are not rejected here, so any range rule belongs to the
   * caller.
   */
  public void setMaxCatalogNameLength(int v) { setInt(maxCatalogNameLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxCharLiteralLength
  //////////////////////////////////////////////////////////////////

  /*
  maxCharLiteralLength
  default {[ 0 ]}
  Max length of a char value
  */
  public static final Property maxCharLiteralLength = newProperty(0, 0, null);
  
  /**
   * Returns 0 until set. Unlike the neighbouring limits, the comment above does not define 0, so
   * do not read it as unlimited on this class's word alone.
   */
  public int getMaxCharLiteralLength() { return getInt(maxCharLiteralLength); }
  
  public void setMaxCharLiteralLength(int v) { setInt(maxCharLiteralLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxColumnNameLength
  //////////////////////////////////////////////////////////////////

  /*
  maxColumnNameLength
  default {[ 0 ]}
  Max length of a column name in chars (or 0 if no limit)
  */
  public static final Property maxColumnNameLength = newProperty(0, 0, null);
  
  /**
   * 0 is both the default and the no-limit value. A caller checking a column name against this
   * sees no limit until the property is actually set.
   */
  public int getMaxColumnNameLength() { return getInt(maxColumnNameLength); }
  
  public void setMaxColumnNameLength(int v) { setInt(maxColumnNameLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxColumnsInGroupBy
  //////////////////////////////////////////////////////////////////

  /*
  maxColumnsInGroupBy
  default {[ 0 ]}
  Max num of columns in a GROUP BY clause (or 0 if no limit)
  */
  public static final Property maxColumnsInGroupBy = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, which the comment above treats as no limit, so an unpopulated instance never
   * restricts GROUP BY width.
   */
  public int getMaxColumnsInGroupBy() { return getInt(maxColumnsInGroupBy); }
  
  public void setMaxColumnsInGroupBy(int v) { setInt(maxColumnsInGroupBy, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxColumnsInIndex
  //////////////////////////////////////////////////////////////////

  /*
  maxColumnsInIndex
  default {[ 0 ]}
  Max num of columns in an index (or 0 if no limit)
  */
  public static final Property maxColumnsInIndex = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, the same value used for no limit. Code sizing indexes from this cannot tell
   * a missing value from a true absence of a limit.
   */
  public int getMaxColumnsInIndex() { return getInt(maxColumnsInIndex); }
  
  public void setMaxColumnsInIndex(int v) { setInt(maxColumnsInIndex, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxColumnsInOrderBy
  //////////////////////////////////////////////////////////////////

  /*
  maxColumnsInOrderBy
  default {[ 0 ]}
  Max num of columns in an ORDER BY clause (or 0 if no limit)
  */
  public static final Property maxColumnsInOrderBy = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, which means no limit per the comment above. Unknown and unlimited look the
   * same here.
   */
  public int getMaxColumnsInOrderBy() { return getInt(maxColumnsInOrderBy); }
  
  public void setMaxColumnsInOrderBy(int v) { setInt(maxColumnsInOrderBy, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxColumnsInSelect
  //////////////////////////////////////////////////////////////////

  /*
  maxColumnsInSelect
  default {[ 0 ]}
  Max num of columns in a SELECT clause (or 0 if no limit)
  */
  public static final Property maxColumnsInSelect = newProperty(0, 0, null);
  
  /**
   * 0 by default and 0 for no limit. A check such as count > max must treat 0 as unlimited, or it
   * rejects every SELECT.
   */
  public int getMaxColumnsInSelect() { return getInt(maxColumnsInSelect); }
  
  public void setMaxColumnsInSelect(int v) { setInt(maxColumnsInSelect, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxColumnsInTable
  //////////////////////////////////////////////////////////////////

  /*
  maxColumnsInTable
  default {[ 0 ]}
  Max num of columns in a table (or 0 if no limit)
  */
  public static final Property maxColumnsInTable = newProperty(0, 0, null);
  
  /**
   * 0 by default and 0 for no limit. Comparing a column count against this must special-case 0, or
   * every table appears too wide.
   */
  public int getMaxColumnsInTable() { return getInt(maxColumnsInTable); }
  
  public void setMaxColumnsInTable(int v) { setInt(maxColumnsInTable, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxConnections
  //////////////////////////////////////////////////////////////////

  /*
  maxConnections
  default {[ 0 ]}
  Max num of concurrent connects for the db (or 0 if no limit)
  */
  public static final Property maxConnections = newProperty(0, 0, null);
  
  /**
   * 0 by default and 0 for no limit. A pool sized from this value has to treat 0 as unbounded, not
   * as zero connections.
   */
  public int getMaxConnections() { return getInt(maxConnections); }
  
  public void setMaxConnections(int v) { setInt(maxConnections, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxCursorNameLength
  //////////////////////////////////////////////////////////////////

  /*
  maxCursorNameLength
  default {[ 0 ]}
  Max length (in chars) of a cursor name (or 0 if no limit)
  */
  public static final Property maxCursorNameLength = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, which the comment above defines as no limit on cursor name length.
   */
  public int getMaxCursorNameLength() { return getInt(maxCursorNameLength); }
  
  public void setMaxCursorNameLength(int v) { setInt(maxCursorNameLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxIndexLength
  //////////////////////////////////////////////////////////////////

  /*
  maxIndexLength
  default {[ 0 ]}
  Max length of byte storage for an index (or 0 if no limit)
  */
  public static final Property maxIndexLength = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, the no-limit value. This is a byte count, not a character count like the
   * name-length limits.
   */
  public int getMaxIndexLength() { return getInt(maxIndexLength); }
  
  public void setMaxIndexLength(int v) { setInt(maxIndexLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxProcedureNameLength
  //////////////////////////////////////////////////////////////////

  /*
  maxProcedureNameLength
  default {[ 0 ]}
  Max length (in chars) of a procedure name (or 0 if no limit)
  */
  public static final Property maxProcedureNameLength = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, which the comment above treats as no limit on procedure name length.
   */
  public int getMaxProcedureNameLength() { return getInt(maxProcedureNameLength); }
  
  public void setMaxProcedureNameLength(int v) { setInt(maxProcedureNameLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxRowSize
  //////////////////////////////////////////////////////////////////

  /*
  maxRowSize
  default {[ 0 ]}
  Max bytes permitted in a table row (or 0 if no limit)
  */
  public static final Property maxRowSize = newProperty(0, 0, null);
  
  /**
   * Byte limit for a row, where 0 is both the default and no limit. Whether it counts blobs is a
   * separate flag, getDoesMaxRowSizeIncludeBlobs.
   */
  public int getMaxRowSize() { return getInt(maxRowSize); }
  
  public void setMaxRowSize(int v) { setInt(maxRowSize, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxSchemaNameLength
  //////////////////////////////////////////////////////////////////

  /*
  maxSchemaNameLength
  default {[ 0 ]}
  Max length of a schema name (or 0 if no limit)
  */
  public static final Property maxSchemaNameLength = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, which the comment above defines as no limit on schema name length.
   */
  public int getMaxSchemaNameLength() { return getInt(maxSchemaNameLength); }
  
  public void setMaxSchemaNameLength(int v) { setInt(maxSchemaNameLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxStatementLength
  //////////////////////////////////////////////////////////////////

  /*
  maxStatementLength
  default {[ 0 ]}
  Max length of a statement in chars (or 0 if no limit)
  */
  public static final Property maxStatementLength = newProperty(0, 0, null);
  
  /**
   * Character limit for a whole statement. 0 is both the default and no limit, so a length check
   * must skip 0.
   */
  public int getMaxStatementLength() { return getInt(maxStatementLength); }
  
  public void setMaxStatementLength(int v) { setInt(maxStatementLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxStatements
  //////////////////////////////////////////////////////////////////

  /*
  maxStatements
  default {[ 0 ]}
  Max statements that can be open at one time (or 0 if no limit)
  */
  public static final Property maxStatements = newProperty(0, 0, null);
  
  /**
   * 0 is both the default and no limit on open statements. A counter compared against this must
   * treat 0 as unbounded.
   */
  public int getMaxStatements() { return getInt(maxStatements); }
  
  public void setMaxStatements(int v) { setInt(maxStatements, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxTableNameLength
  //////////////////////////////////////////////////////////////////

  /*
  maxTableNameLength
  default {[ 0 ]}
  Max length of a table name in chars (or 0 if no limit)
  */
  public static final Property maxTableNameLength = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, which the comment above defines as no limit on table name length.
   */
  public int getMaxTableNameLength() { return getInt(maxTableNameLength); }
  
  public void setMaxTableNameLength(int v) { setInt(maxTableNameLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxTablesInSelect
  //////////////////////////////////////////////////////////////////

  /*
  maxTablesInSelect
  default {[ 0 ]}
  Max num of tables in a FROM clause in a SELECT stmt (or 0 if no limit)
  */
  public static final Property maxTablesInSelect = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, the no-limit value, so an unpopulated instance allows any number of tables
   * in FROM.
   */
  public int getMaxTablesInSelect() { return getInt(maxTablesInSelect); }
  
  public void setMaxTablesInSelect(int v) { setInt(maxTablesInSelect, v, null); }

  //////////////////////////////////////////////////////////////////
  // maxUserNameLength
  //////////////////////////////////////////////////////////////////

  /*
  maxUserNameLength
  default {[ 0 ]}
  Max length of a username in chars (or 0 if no limit)
  */
  public static final Property maxUserNameLength = newProperty(0, 0, null);
  
  /**
   * Unset reads as 0, which the comment above defines as no limit on user name length.
   */
  public int getMaxUserNameLength() { return getInt(maxUserNameLength); }
  
  public void setMaxUserNameLength(int v) { setInt(maxUserNameLength, v, null); }

  //////////////////////////////////////////////////////////////////
  // numericFunctions
  //////////////////////////////////////////////////////////////////

  /*
  numericFunctions
  default {[ "" ]}
  Comma delimited list of math functions available w/ the db
  */
  public static final Property numericFunctions = newProperty(0, "", null);
  
  /**
   * The list comes back as one comma-delimited string and is not split here. Java's "".split(",")
   * returns one empty element, not none, so a caller splitting the empty default must drop blanks.
   * For example, "ABS,ACOS".split(",") gives 2 entries, while "" gives 1 blank entry.
   */
  public String getNumericFunctions() { return getString(numericFunctions); }
  
  public void setNumericFunctions(String v) { setString(numericFunctions, v, null); }

  //////////////////////////////////////////////////////////////////
  // procedureTerm
  //////////////////////////////////////////////////////////////////

  /*
  procedureTerm
  default {[ "" ]}
  What's the db vendor's preferred term for 'procedure'?
  */
  public static final Property procedureTerm = newProperty(0, "", null);
  
  public String getProcedureTerm() { return getString(procedureTerm); }
  
  public void setProcedureTerm(String v) { setString(procedureTerm, v, null); }

  //////////////////////////////////////////////////////////////////
  // resultSetHoldability
  //////////////////////////////////////////////////////////////////

  /*
  resultSetHoldability
  default {[ 0 ]}
  What's the default result set holdability for the attached db?
  */
  public static final Property resultSetHoldability = newProperty(0, 0, null);
  
  /**
   * Returns the raw holdability code as an int. The default is 0, and nothing here maps or checks
   * the value.
   */
  public int getResultSetHoldability() { return getInt(resultSetHoldability); }
  
  /**
   * Stores any int unchanged, so only the caller decides whether the code is valid.
   */
  public void setResultSetHoldability(int v) { setInt(resultSetHoldability, v, null); }

  //////////////////////////////////////////////////////////////////
  // schemaTerm
  //////////////////////////////////////////////////////////////////

  /*
  schemaTerm
  default {[ "" ]}
  What's the db vendor's preferred term for 'schema'?
  */
  public static final Property schemaTerm = newProperty(0, "", null);
  
  public String getSchemaTerm() { return getString(schemaTerm); }
  
  public void setSchemaTerm(String v) { setString(schemaTerm, v, null); }

  //////////////////////////////////////////////////////////////////
  // searchStringEscape
  //////////////////////////////////////////////////////////////////

  /*
  searchStringEscape
  default {[ "" ]}
  What's the db vendor's string for escaping wild card % and _ in metadata searches?
  */
  public static final Property searchStringEscape = newProperty(0, "", null);
  
  public String getSearchStringEscape() { return getString(searchStringEscape); }
  
  public void setSearchStringEscape(String v) { setString(searchStringEscape, v, null); }

  //////////////////////////////////////////////////////////////////
  // SQLKeywords
  //////////////////////////////////////////////////////////////////

  /*
  SQLKeywords
  default {[ "" ]}
  Comma-delimited list of a db's SQL keywords which are not part of SQL92 keywords
  */
  public static final Property SQLKeywords = newProperty(0, "", null);
  
  /**
   * One comma-delimited string, not a list. Splitting it on "," gives one entry per keyword, but
   * the empty default splits into a single blank entry that the caller has to discard.
   */
  public String getSQLKeywords() { return getString(SQLKeywords); }
  
  public void setSQLKeywords(String v) { setString(SQLKeywords, v, null); }

  //////////////////////////////////////////////////////////////////
  // SQLStateType
  //////////////////////////////////////////////////////////////////

  /*
  SQLStateType
  default {[ 0 ]}
  What type of SQLSTATE does SQLException.getSQLState return?
  */
  public static final Property SQLStateType = newProperty(0, 0, null);
  
  /**
   * Returns the raw SQLSTATE type code as an int. It is 0 until set, and nothing here translates
   * it.
   */
  public int getSQLStateType() { return getInt(SQLStateType); }
  
  /**
   * Stores the code as given, with no check against known values.
   */
  public void setSQLStateType(int v) { setInt(SQLStateType, v, null); }

  //////////////////////////////////////////////////////////////////
  // stringFunctions
  //////////////////////////////////////////////////////////////////

  /*
  stringFunctions
  default {[ "" ]}
  Comma-delimited list of string functions that are available w/ the db
  */
  public static final Property stringFunctions = newProperty(0, "", null);
  
  /**
   * Comma-delimited and unsplit. For example, "CONCAT,LCASE" splits into 2 names, and the empty
   * default splits into 1 blank name rather than 0.
   */
  public String getStringFunctions() { return getString(stringFunctions); }
  
  public void setStringFunctions(String v) { setString(stringFunctions, v, null); }

  //////////////////////////////////////////////////////////////////
  // systemFunctions
  //////////////////////////////////////////////////////////////////

  /*
  systemFunctions
  default {[ "" ]}
  Comma-delimited list of db's system functions that are available w/ the db
  */
  public static final Property systemFunctions = newProperty(0, "", null);
  
  /**
   * Comma-delimited and unsplit. Callers must trim and skip blank entries, because the empty
   * default still splits into one element.
   */
  public String getSystemFunctions() { return getString(systemFunctions); }
  
  public void setSystemFunctions(String v) { setString(systemFunctions, v, null); }

  //////////////////////////////////////////////////////////////////
  // timeDateFunctions
  //////////////////////////////////////////////////////////////////

  /*
  timeDateFunctions
  default {[ "" ]}
  Comma-delimited list of time and date functions that are available w/ the db
  */
  public static final Property timeDateFunctions = newProperty(0, "", null);
  
  /**
   * Comma-delimited and unsplit. The empty default yields one blank element when split on commas,
   * so a count of 1 does not prove one function exists.
   */
  public String getTimeDateFunctions() { return getString(timeDateFunctions); }
  
  public void setTimeDateFunctions(String v) { setString(timeDateFunctions, v, null); }

  //////////////////////////////////////////////////////////////////
  // URL
  //////////////////////////////////////////////////////////////////

  /*
  URL
  default {[ "" ]}
  Complete connection URL
  */
  public static final Property URL = newProperty(0, "", null);
  
  /**
   * Returns the stored URL unchanged. It is empty until set.
   */
  public String getURL() { return getString(URL); }
  
  public void setURL(String v) { setString(URL, v, null); }

  //////////////////////////////////////////////////////////////////
  // userName
  //////////////////////////////////////////////////////////////////

  /*
  userName
  default {[ "" ]}
  What's the db login used for this connection?
  */
  public static final Property userName = newProperty(0, "", null);
  
  /**
   * Returns the stored login name unchanged. It is empty until set.
   */
  public String getUserName() { return getString(userName); }
  
  public void setUserName(String v) { setString(userName, v, null); }

  //////////////////////////////////////////////////////////////////
  // isCatalogAtStart
  //////////////////////////////////////////////////////////////////

  /*
  isCatalogAtStart
  Do the qualified table names prepend the catalog names?
  */
  public static final Property isCatalogAtStart = newProperty(0, false, null);
  
  public boolean getIsCatalogAtStart() { return getBoolean(isCatalogAtStart); }
  
  public void setIsCatalogAtStart(boolean v) { setBoolean(isCatalogAtStart, v, null); }

  //////////////////////////////////////////////////////////////////
  // isReadOnly
  //////////////////////////////////////////////////////////////////

  /*
  isReadOnly
  Is the db in read-only mode?
  */
  public static final Property isReadOnly = newProperty(0, false, null);
  
  /**
   * False until set, so an unpopulated instance reads as not read-only.
   */
  public boolean getIsReadOnly() { return getBoolean(isReadOnly); }
  
  public void setIsReadOnly(boolean v) { setBoolean(isReadOnly, v, null); }

  //////////////////////////////////////////////////////////////////
  // locatorsUpdateCopy
  //////////////////////////////////////////////////////////////////

  /*
  locatorsUpdateCopy
  Does the db make a copy of the LOB and then invoke modifications on it, or invoke
   changes directly on the db's LOB?
  */
  public static final Property locatorsUpdateCopy = newProperty(0, false, null);
  
  public boolean getLocatorsUpdateCopy() { return getBoolean(locatorsUpdateCopy); }
  
  public void setLocatorsUpdateCopy(boolean v) { setBoolean(locatorsUpdateCopy, v, null); }

  //////////////////////////////////////////////////////////////////
  // nullPlusNonNullIsNull
  //////////////////////////////////////////////////////////////////

  /*
  nullPlusNonNullIsNull
  Does adding a non-NULL value to a NULL result in a NULL?
  */
  public static final Property nullPlusNonNullIsNull = newProperty(0, false, null);
  
  public boolean getNullPlusNonNullIsNull() { return getBoolean(nullPlusNonNullIsNull); }
  
  public void setNullPlusNonNullIsNull(boolean v) { setBoolean(nullPlusNonNullIsNull, v, null); }

  //////////////////////////////////////////////////////////////////
  // nullsAreSortedAtEnd
  //////////////////////////////////////////////////////////////////

  /*
  nullsAreSortedAtEnd
  Are NULLs sorted to the end of a result set regardless of sort order?
  */
  public static final Property nullsAreSortedAtEnd = newProperty(0, false, null);
  
  /**
   * The four nullsAreSorted flags are independent properties, and nothing here keeps them mutually
   * exclusive. All four read false until set, which reports no ordering at all.
   */
  public boolean getNullsAreSortedAtEnd() { return getBoolean(nullsAreSortedAtEnd); }
  
  public void setNullsAreSortedAtEnd(boolean v) { setBoolean(nullsAreSortedAtEnd, v, null); }

  //////////////////////////////////////////////////////////////////
  // nullsAreSortedAtStart
  //////////////////////////////////////////////////////////////////

  /*
  nullsAreSortedAtStart
  Are NULLs sorted to the start of a result set regardless of sort order?
  */
  public static final Property nullsAreSortedAtStart = newProperty(0, false, null);
  
  /**
   * Stored independently of nullsAreSortedAtEnd. Setting this true does not clear the other, so a
   * caller can end up with both true.
   */
  public boolean getNullsAreSortedAtStart() { return getBoolean(nullsAreSortedAtStart); }
  
  public void setNullsAreSortedAtStart(boolean v) { setBoolean(nullsAreSortedAtStart, v, null); }

  //////////////////////////////////////////////////////////////////
  // nullsAreSortedHigh
  //////////////////////////////////////////////////////////////////

  /*
  nullsAreSortedHigh
  Are NULLs sorted above non-NULLs?
  */
  public static final Property nullsAreSortedHigh = newProperty(0, false, null);
  
  /**
   * Independent of nullsAreSortedLow. Both default to false, and nothing here stops both from
   * being set true.
   */
  public boolean getNullsAreSortedHigh() { return getBoolean(nullsAreSortedHigh); }
  
  public void setNullsAreSortedHigh(boolean v) { setBoolean(nullsAreSortedHigh, v, null); }

  //////////////////////////////////////////////////////////////////
  // nullsAreSortedLow
  //////////////////////////////////////////////////////////////////

  /*
  nullsAreSortedLow
  Are NULLs sorted below non-NULLs?
  */
  public static final Property nullsAreSortedLow = newProperty(0, false, null);
  
  /**
   * Independent of nullsAreSortedHigh. Reading false may mean either "not low" or "never set".
   */
  public boolean getNullsAreSortedLow() { return getBoolean(nullsAreSortedLow); }
  
  public void setNullsAreSortedLow(boolean v) { setBoolean(nullsAreSortedLow, v, null); }

  //////////////////////////////////////////////////////////////////
  // storesLowerCaseIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  storesLowerCaseIdentifiers
  Are unquoted SQL identifiers stored in lower case?
  */
  public static final Property storesLowerCaseIdentifiers = newProperty(0, false, null);
  
  /**
   * The six stores*Identifiers flags are separate properties, and none is derived from another.
   * Until set, all read false, which claims no case rule for either unquoted or quoted names.
   */
  public boolean getStoresLowerCaseIdentifiers() { return getBoolean(storesLowerCaseIdentifiers); }
  
  public void setStoresLowerCaseIdentifiers(boolean v) { setBoolean(storesLowerCaseIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // storesLowerCaseQuotedIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  storesLowerCaseQuotedIdentifiers
  Are quoted SQL identifiers stored in lower case?
  */
  public static final Property storesLowerCaseQuotedIdentifiers = newProperty(0, false, null);
  
  /**
   * Independent of the unquoted-identifier flags. A quoted-name rule is never inferred from an
   * unquoted one here.
   */
  public boolean getStoresLowerCaseQuotedIdentifiers() { return getBoolean(storesLowerCaseQuotedIdentifiers); }
  
  public void setStoresLowerCaseQuotedIdentifiers(boolean v) { setBoolean(storesLowerCaseQuotedIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // storesMixedCaseIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  storesMixedCaseIdentifiers
  Are unquoted SQL identifiers stored in mixed case?
  */
  public static final Property storesMixedCaseIdentifiers = newProperty(0, false, null);
  
  /**
   * Independent of storesLowerCaseIdentifiers and storesUpperCaseIdentifiers. Nothing here keeps
   * at most one of the three true.
   */
  public boolean getStoresMixedCaseIdentifiers() { return getBoolean(storesMixedCaseIdentifiers); }
  
  public void setStoresMixedCaseIdentifiers(boolean v) { setBoolean(storesMixedCaseIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // storesMixedCaseQuotedIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  storesMixedCaseQuotedIdentifiers
  Are quoted SQL identifiers stored in a mixed case?
  */
  public static final Property storesMixedCaseQuotedIdentifiers = newProperty(0, false, null);
  
  /**
   * Stored separately from the unquoted mixed-case flag and from
   * supportsMixedCaseQuotedIdentifiers, which covers case sensitivity rather than storage.
   */
  public boolean getStoresMixedCaseQuotedIdentifiers() { return getBoolean(storesMixedCaseQuotedIdentifiers); }
  
  public void setStoresMixedCaseQuotedIdentifiers(boolean v) { setBoolean(storesMixedCaseQuotedIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // storesUpperCaseIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  storesUpperCaseIdentifiers
  Are unquoted SQL identifiers stored in upper case?
  */
  public static final Property storesUpperCaseIdentifiers = newProperty(0, false, null);
  
  /**
   * Independent of the lower- and mixed-case unquoted flags. Setting this does not clear them.
   */
  public boolean getStoresUpperCaseIdentifiers() { return getBoolean(storesUpperCaseIdentifiers); }
  
  public void setStoresUpperCaseIdentifiers(boolean v) { setBoolean(storesUpperCaseIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // storesUpperCaseQuotedIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  storesUpperCaseQuotedIdentifiers
  Are quoted SQL identifiers stored in upper case?
  */
  public static final Property storesUpperCaseQuotedIdentifiers = newProperty(0, false, null);
  
  /**
   * Independent of the other quoted-identifier flags, with no exclusivity enforced here.
   */
  public boolean getStoresUpperCaseQuotedIdentifiers() { return getBoolean(storesUpperCaseQuotedIdentifiers); }
  
  public void setStoresUpperCaseQuotedIdentifiers(boolean v) { setBoolean(storesUpperCaseQuotedIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsAlterTableWithAddColumn
  //////////////////////////////////////////////////////////////////

  /*
  supportsAlterTableWithAddColumn
  Does the db support ALTER TABLE w/ ADD COLUMN commands?
  */
  public static final Property supportsAlterTableWithAddColumn = newProperty(0, false, null);
  
  public boolean getSupportsAlterTableWithAddColumn() { return getBoolean(supportsAlterTableWithAddColumn); }
  
  public void setSupportsAlterTableWithAddColumn(boolean v) { setBoolean(supportsAlterTableWithAddColumn, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsAlterTableWithDropColumn
  //////////////////////////////////////////////////////////////////

  /*
  supportsAlterTableWithDropColumn
  Does the db support ALTER TABLE w/ DROP COLUMN commands?
  */
  public static final Property supportsAlterTableWithDropColumn = newProperty(0, false, null);
  
  public boolean getSupportsAlterTableWithDropColumn() { return getBoolean(supportsAlterTableWithDropColumn); }
  
  public void setSupportsAlterTableWithDropColumn(boolean v) { setBoolean(supportsAlterTableWithDropColumn, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsANSI92EntryLevelSQL
  //////////////////////////////////////////////////////////////////

  /*
  supportsANSI92EntryLevelSQL
  Does the db support the ANSI92 entry level grammar?
  */
  public static final Property supportsANSI92EntryLevelSQL = newProperty(0, false, null);
  
  /**
   * The three ANSI92 level flags are independent. Setting full or intermediate true does not also
   * set entry level, so each must be written on its own.
   */
  public boolean getSupportsANSI92EntryLevelSQL() { return getBoolean(supportsANSI92EntryLevelSQL); }
  
  public void setSupportsANSI92EntryLevelSQL(boolean v) { setBoolean(supportsANSI92EntryLevelSQL, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsANSI92FullSQL
  //////////////////////////////////////////////////////////////////

  /*
  supportsANSI92FullSQL
  Is the ANSI92 full SQL grammar supported?
  */
  public static final Property supportsANSI92FullSQL = newProperty(0, false, null);
  
  /**
   * Does not imply the intermediate or entry-level flags here. A true value stands alone unless
   * they are set as well.
   */
  public boolean getSupportsANSI92FullSQL() { return getBoolean(supportsANSI92FullSQL); }
  
  public void setSupportsANSI92FullSQL(boolean v) { setBoolean(supportsANSI92FullSQL, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsANSI92IntermediateSQL
  //////////////////////////////////////////////////////////////////

  /*
  supportsANSI92IntermediateSQL
  Is the ANSI92 intermediate SQL grammar supported?
  */
  public static final Property supportsANSI92IntermediateSQL = newProperty(0, false, null);
  
  /**
   * Independent of the entry and full flags, and no ordering among the three levels is enforced.
   */
  public boolean getSupportsANSI92IntermediateSQL() { return getBoolean(supportsANSI92IntermediateSQL); }
  
  public void setSupportsANSI92IntermediateSQL(boolean v) { setBoolean(supportsANSI92IntermediateSQL, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsBatchUpdates
  //////////////////////////////////////////////////////////////////

  /*
  supportsBatchUpdates
  Does the db support batch updates?
  */
  public static final Property supportsBatchUpdates = newProperty(0, false, null);
  
  public boolean getSupportsBatchUpdates() { return getBoolean(supportsBatchUpdates); }
  
  public void setSupportsBatchUpdates(boolean v) { setBoolean(supportsBatchUpdates, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsCatalogsInDataManipulation
  //////////////////////////////////////////////////////////////////

  /*
  supportsCatalogsInDataManipulation
  Can a catalog name be used in a data manipulation statement?
  */
  public static final Property supportsCatalogsInDataManipulation = newProperty(0, false, null);
  
  public boolean getSupportsCatalogsInDataManipulation() { return getBoolean(supportsCatalogsInDataManipulation); }
  
  public void setSupportsCatalogsInDataManipulation(boolean v) { setBoolean(supportsCatalogsInDataManipulation, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsCatalogsInIndexDefinitions
  //////////////////////////////////////////////////////////////////

  /*
  supportsCatalogsInIndexDefinitions
  Are catalog names supported in index definitions?
  */
  public static final Property supportsCatalogsInIndexDefinitions = newProperty(0, false, null);
  
  public boolean getSupportsCatalogsInIndexDefinitions() { return getBoolean(supportsCatalogsInIndexDefinitions); }
  
  public void setSupportsCatalogsInIndexDefinitions(boolean v) { setBoolean(supportsCatalogsInIndexDefinitions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsCatalogsInPrivilegeDefinitions
  //////////////////////////////////////////////////////////////////

  /*
  supportsCatalogsInPrivilegeDefinitions
  Are catalog names supported in privilege definitions (e.g., access rules)?
  */
  public static final Property supportsCatalogsInPrivilegeDefinitions = newProperty(0, false, null);
  
  public boolean getSupportsCatalogsInPrivilegeDefinitions() { return getBoolean(supportsCatalogsInPrivilegeDefinitions); }
  
  public void setSupportsCatalogsInPrivilegeDefinitions(boolean v) { setBoolean(supportsCatalogsInPrivilegeDefinitions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsCatalogsInProcedureCalls
  //////////////////////////////////////////////////////////////////

  /*
  supportsCatalogsInProcedureCalls
  Can a catalog name be used in a procedure call statement?
  */
  public static final Property supportsCatalogsInProcedureCalls = newProperty(0, false, null);
  
  public boolean getSupportsCatalogsInProcedureCalls() { return getBoolean(supportsCatalogsInProcedureCalls); }
  
  public void setSupportsCatalogsInProcedureCalls(boolean v) { setBoolean(supportsCatalogsInProcedureCalls, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsCatalogsInTableDefinitions
  //////////////////////////////////////////////////////////////////

  /*
  supportsCatalogsInTableDefinitions
  Are catalog names supported in table definitions?
  */
  public static final Property supportsCatalogsInTableDefinitions = newProperty(0, false, null);
  
  public boolean getSupportsCatalogsInTableDefinitions() { return getBoolean(supportsCatalogsInTableDefinitions); }
  
  public void setSupportsCatalogsInTableDefinitions(boolean v) { setBoolean(supportsCatalogsInTableDefinitions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsColumnAliasing
  //////////////////////////////////////////////////////////////////

  /*
  supportsColumnAliasing
  Is an "AS" clause used in a SQL stmt to alias an expression?
  */
  public static final Property supportsColumnAliasing = newProperty(0, false, null);
  
  public boolean getSupportsColumnAliasing() { return getBoolean(supportsColumnAliasing); }
  
  public void setSupportsColumnAliasing(boolean v) { setBoolean(supportsColumnAliasing, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsConvert
  //////////////////////////////////////////////////////////////////

  /*
  supportsConvert
  Does the CONVERT conversion function exist?
  */
  public static final Property supportsConvert = newProperty(0, false, null);
  
  public boolean getSupportsConvert() { return getBoolean(supportsConvert); }
  
  public void setSupportsConvert(boolean v) { setBoolean(supportsConvert, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsCoreSQLGrammar
  //////////////////////////////////////////////////////////////////

  /*
  supportsCoreSQLGrammar
  Is the ODBC core SQL grammar supported?
  */
  public static final Property supportsCoreSQLGrammar = newProperty(0, false, null);
  
  /**
   * The ODBC minimum, core and extended grammar flags are three separate properties, and none is
   * derived from another here.
   */
  public boolean getSupportsCoreSQLGrammar() { return getBoolean(supportsCoreSQLGrammar); }
  
  public void setSupportsCoreSQLGrammar(boolean v) { setBoolean(supportsCoreSQLGrammar, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsCorrelatedSubqueries
  //////////////////////////////////////////////////////////////////

  /*
  supportsCorrelatedSubqueries
  Are correlated subqueries supported?
  */
  public static final Property supportsCorrelatedSubqueries = newProperty(0, false, null);
  
  public boolean getSupportsCorrelatedSubqueries() { return getBoolean(supportsCorrelatedSubqueries); }
  
  public void setSupportsCorrelatedSubqueries(boolean v) { setBoolean(supportsCorrelatedSubqueries, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsDataDefinitionAndDataManipulationTransactions
  //////////////////////////////////////////////////////////////////

  /*
  supportsDataDefinitionAndDataManipulationTransactions
  Are both data definition and data manipulation transactions supported?
  */
  public static final Property supportsDataDefinitionAndDataManipulationTransactions = newProperty(0, false, null);
  
  /**
   * Stored apart from supportsDataManipulationTransactionsOnly. Nothing keeps the two from both
   * being true.
   */
  public boolean getSupportsDataDefinitionAndDataManipulationTransactions() { return getBoolean(supportsDataDefinitionAndDataManipulationTransactions); }
  
  public void setSupportsDataDefinitionAndDataManipulationTransactions(boolean v) { setBoolean(supportsDataDefinitionAndDataManipulationTransactions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsDataManipulationTransactionsOnly
  //////////////////////////////////////////////////////////////////

  /*
  supportsDataManipulationTransactionsOnly
  Are only data manipulation statements supported within transactions?
  */
  public static final Property supportsDataManipulationTransactionsOnly = newProperty(0, false, null);
  
  /**
   * Independent of supportsDataDefinitionAndDataManipulationTransactions, and false until set.
   */
  public boolean getSupportsDataManipulationTransactionsOnly() { return getBoolean(supportsDataManipulationTransactionsOnly); }
  
  public void setSupportsDataManipulationTransactionsOnly(boolean v) { setBoolean(supportsDataManipulationTransactionsOnly, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsDifferentTableCorrelationNames
  //////////////////////////////////////////////////////////////////

  /*
  supportsDifferentTableCorrelationNames
  Are table correlation names supported and, if so, do they have to be different from the table name?
  */
  public static final Property supportsDifferentTableCorrelationNames = newProperty(0, false, null);
  
  /**
   * Independent of supportsTableCorrelationNames. A true value here does not set that flag.
   */
  public boolean getSupportsDifferentTableCorrelationNames() { return getBoolean(supportsDifferentTableCorrelationNames); }
  
  public void setSupportsDifferentTableCorrelationNames(boolean v) { setBoolean(supportsDifferentTableCorrelationNames, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsExpressionsInOrderBy
  //////////////////////////////////////////////////////////////////

  /*
  supportsExpressionsInOrderBy
  Does the db support ORDER BY stmts that include expressions?
  */
  public static final Property supportsExpressionsInOrderBy = newProperty(0, false, null);
  
  public boolean getSupportsExpressionsInOrderBy() { return getBoolean(supportsExpressionsInOrderBy); }
  
  public void setSupportsExpressionsInOrderBy(boolean v) { setBoolean(supportsExpressionsInOrderBy, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsExtendedSQLGrammar
  //////////////////////////////////////////////////////////////////

  /*
  supportsExtendedSQLGrammar
  Is the ODBC extended SQL grammar supported?
  */
  public static final Property supportsExtendedSQLGrammar = newProperty(0, false, null);
  
  /**
   * Independent of the core and minimum grammar flags. A true value here does not set them.
   */
  public boolean getSupportsExtendedSQLGrammar() { return getBoolean(supportsExtendedSQLGrammar); }
  
  public void setSupportsExtendedSQLGrammar(boolean v) { setBoolean(supportsExtendedSQLGrammar, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsFullOuterJoins
  //////////////////////////////////////////////////////////////////

  /*
  supportsFullOuterJoins
  Are full nested outer joins supported?
  */
  public static final Property supportsFullOuterJoins = newProperty(0, false, null);
  
  /**
   * Independent of supportsOuterJoins. A true value here does not make that flag true.
   */
  public boolean getSupportsFullOuterJoins() { return getBoolean(supportsFullOuterJoins); }
  
  public void setSupportsFullOuterJoins(boolean v) { setBoolean(supportsFullOuterJoins, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsGetGeneratedKeys
  //////////////////////////////////////////////////////////////////

  /*
  supportsGetGeneratedKeys
  Does the db support autogenerated keys?
  */
  public static final Property supportsGetGeneratedKeys = newProperty(0, false, null);
  
  public boolean getSupportsGetGeneratedKeys() { return getBoolean(supportsGetGeneratedKeys); }
  
  public void setSupportsGetGeneratedKeys(boolean v) { setBoolean(supportsGetGeneratedKeys, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsGroupBy
  //////////////////////////////////////////////////////////////////

  /*
  supportsGroupBy
  Does the db support GROUP BY stmts?
  */
  public static final Property supportsGroupBy = newProperty(0, false, null);
  
  /**
   * The base GROUP BY flag is stored apart from the beyond-select and unrelated variants. A
   * variant can read true while this reads false.
   */
  public boolean getSupportsGroupBy() { return getBoolean(supportsGroupBy); }
  
  public void setSupportsGroupBy(boolean v) { setBoolean(supportsGroupBy, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsGroupByBeyondSelect
  //////////////////////////////////////////////////////////////////

  /*
  supportsGroupByBeyondSelect
  Can a GROUP BY use cols not in the SELECT clause, provided all SELECT cols are in the GROUP BY?
  */
  public static final Property supportsGroupByBeyondSelect = newProperty(0, false, null);
  
  /**
   * Independent of supportsGroupBy and supportsGroupByUnrelated, with no consistency enforced
   * between them.
   */
  public boolean getSupportsGroupByBeyondSelect() { return getBoolean(supportsGroupByBeyondSelect); }
  
  public void setSupportsGroupByBeyondSelect(boolean v) { setBoolean(supportsGroupByBeyondSelect, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsGroupByUnrelated
  //////////////////////////////////////////////////////////////////

  /*
  supportsGroupByUnrelated
  Does the db permit GROUP BYs that contain cols not in the SELECT clause?
  */
  public static final Property supportsGroupByUnrelated = newProperty(0, false, null);
  
  /**
   * Independent of supportsGroupBy. Nothing here requires that flag to be true when this one is.
   */
  public boolean getSupportsGroupByUnrelated() { return getBoolean(supportsGroupByUnrelated); }
  
  public void setSupportsGroupByUnrelated(boolean v) { setBoolean(supportsGroupByUnrelated, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsIntegrityEnhancementFacility
  //////////////////////////////////////////////////////////////////

  /*
  supportsIntegrityEnhancementFacility
  Is the SQL Integrity Enhancement Facility supported?
  */
  public static final Property supportsIntegrityEnhancementFacility = newProperty(0, false, null);
  
  public boolean getSupportsIntegrityEnhancementFacility() { return getBoolean(supportsIntegrityEnhancementFacility); }
  
  public void setSupportsIntegrityEnhancementFacility(boolean v) { setBoolean(supportsIntegrityEnhancementFacility, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsLikeEscapeClause
  //////////////////////////////////////////////////////////////////

  /*
  supportsLikeEscapeClause
  Are LIKE clauses with an escape character supported?
  */
  public static final Property supportsLikeEscapeClause = newProperty(0, false, null);
  
  public boolean getSupportsLikeEscapeClause() { return getBoolean(supportsLikeEscapeClause); }
  
  public void setSupportsLikeEscapeClause(boolean v) { setBoolean(supportsLikeEscapeClause, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsLimitedOuterJoins
  //////////////////////////////////////////////////////////////////

  /*
  supportsLimitedOuterJoins
  Are some form of outer joins supported?
  */
  public static final Property supportsLimitedOuterJoins = newProperty(0, false, null);
  
  /**
   * Independent of supportsOuterJoins and supportsFullOuterJoins, and false until set.
   */
  public boolean getSupportsLimitedOuterJoins() { return getBoolean(supportsLimitedOuterJoins); }
  
  public void setSupportsLimitedOuterJoins(boolean v) { setBoolean(supportsLimitedOuterJoins, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsMinimumSQLGrammar
  //////////////////////////////////////////////////////////////////

  /*
  supportsMinimumSQLGrammar
  Is the ODBC minimum SQL grammar supported?
  */
  public static final Property supportsMinimumSQLGrammar = newProperty(0, false, null);
  
  /**
   * Independent of the core and extended grammar flags, and false until set.
   */
  public boolean getSupportsMinimumSQLGrammar() { return getBoolean(supportsMinimumSQLGrammar); }
  
  public void setSupportsMinimumSQLGrammar(boolean v) { setBoolean(supportsMinimumSQLGrammar, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsMixedCaseIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  supportsMixedCaseIdentifiers
  Does the db treat mixed-case unquoted SQL identifiers as case sensitive?
  */
  public static final Property supportsMixedCaseIdentifiers = newProperty(0, false, null);
  
  public boolean getSupportsMixedCaseIdentifiers() { return getBoolean(supportsMixedCaseIdentifiers); }
  
  public void setSupportsMixedCaseIdentifiers(boolean v) { setBoolean(supportsMixedCaseIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsMixedCaseQuotedIdentifiers
  //////////////////////////////////////////////////////////////////

  /*
  supportsMixedCaseQuotedIdentifiers
  Does the database treat mixed-case quoted SQL identifiers as case sensitive?
  */
  public static final Property supportsMixedCaseQuotedIdentifiers = newProperty(0, false, null);
  
  public boolean getSupportsMixedCaseQuotedIdentifiers() { return getBoolean(supportsMixedCaseQuotedIdentifiers); }
  
  public void setSupportsMixedCaseQuotedIdentifiers(boolean v) { setBoolean(supportsMixedCaseQuotedIdentifiers, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsMultipleOpenResults
  //////////////////////////////////////////////////////////////////

  /*
  supportsMultipleOpenResults
  Can multiple ResultSets returned from a callable statement be open at the same time?
  */
  public static final Property supportsMultipleOpenResults = newProperty(0, false, null);
  
  public boolean getSupportsMultipleOpenResults() { return getBoolean(supportsMultipleOpenResults); }
  
  public void setSupportsMultipleOpenResults(boolean v) { setBoolean(supportsMultipleOpenResults, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsMultipleResultSets
  //////////////////////////////////////////////////////////////////

  /*
  supportsMultipleResultSets
  Are multiple ResultSets from a single execute supported?
  */
  public static final Property supportsMultipleResultSets = newProperty(0, false, null);
  
  public boolean getSupportsMultipleResultSets() { return getBoolean(supportsMultipleResultSets); }
  
  public void setSupportsMultipleResultSets(boolean v) { setBoolean(supportsMultipleResultSets, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsMultipleTransactions
  //////////////////////////////////////////////////////////////////

  /*
  supportsMultipleTransactions
  Are multiple concurrent transactions supported?
  */
  public static final Property supportsMultipleTransactions = newProperty(0, false, null);
  
  public boolean getSupportsMultipleTransactions() { return getBoolean(supportsMultipleTransactions); }
  
  public void setSupportsMultipleTransactions(boolean v) { setBoolean(supportsMultipleTransactions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsNamedParameters
  //////////////////////////////////////////////////////////////////

  /*
  supportsNamedParameters
  Does the db support named parameters to callable statements?
  */
  public static final Property supportsNamedParameters = newProperty(0, false, null);
  
  public boolean getSupportsNamedParameters() { return getBoolean(supportsNamedParameters); }
  
  public void setSupportsNamedParameters(boolean v) { setBoolean(supportsNamedParameters, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsNonNullableColumns
  //////////////////////////////////////////////////////////////////

  /*
  supportsNonNullableColumns
  Can columns be defined as non-nullable?
  */
  public static final Property supportsNonNullableColumns = newProperty(0, false, null);
  
  public boolean getSupportsNonNullableColumns() { return getBoolean(supportsNonNullableColumns); }
  
  public void setSupportsNonNullableColumns(boolean v) { setBoolean(supportsNonNullableColumns, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsOpenCursorsAcrossCommit
  //////////////////////////////////////////////////////////////////

  /*
  supportsOpenCursorsAcrossCommit
  Do the db's cursors remain open across commits?
  */
  public static final Property supportsOpenCursorsAcrossCommit = newProperty(0, false, null);
  
  /**
   * The four open-across-commit and open-across-rollback flags for cursors and statements are
   * independent properties, all false until set.
   */
  public boolean getSupportsOpenCursorsAcrossCommit() { return getBoolean(supportsOpenCursorsAcrossCommit); }
  
  public void setSupportsOpenCursorsAcrossCommit(boolean v) { setBoolean(supportsOpenCursorsAcrossCommit, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsOpenCursorsAcrossRollback
  //////////////////////////////////////////////////////////////////

  /*
  supportsOpenCursorsAcrossRollback
  Do the db's cursors remain open across rollbacks?
  */
  public static final Property supportsOpenCursorsAcrossRollback = newProperty(0, false, null);
  
  public boolean getSupportsOpenCursorsAcrossRollback() { return getBoolean(supportsOpenCursorsAcrossRollback); }
  
  public void setSupportsOpenCursorsAcrossRollback(boolean v) { setBoolean(supportsOpenCursorsAcrossRollback, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsOpenStatementsAcrossCommit
  //////////////////////////////////////////////////////////////////

  /*
  supportsOpenStatementsAcrossCommit
  Do the db's statements remain open across commits?
  */
  public static final Property supportsOpenStatementsAcrossCommit = newProperty(0, false, null);
  
  public boolean getSupportsOpenStatementsAcrossCommit() { return getBoolean(supportsOpenStatementsAcrossCommit); }
  
  public void setSupportsOpenStatementsAcrossCommit(boolean v) { setBoolean(supportsOpenStatementsAcrossCommit, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsOpenStatementsAcrossRollback
  //////////////////////////////////////////////////////////////////

  /*
  supportsOpenStatementsAcrossRollback
  Do the db's statements remain open across rollbacks?
  */
  public static final Property supportsOpenStatementsAcrossRollback = newProperty(0, false, null);
  
  public boolean getSupportsOpenStatementsAcrossRollback() { return getBoolean(supportsOpenStatementsAcrossRollback); }
  
  public void setSupportsOpenStatementsAcrossRollback(boolean v) { setBoolean(supportsOpenStatementsAcrossRollback, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsOrderByUnrelated
  //////////////////////////////////////////////////////////////////

  /*
  supportsOrderByUnrelated
  Does the db support ORDER BY columns not explicitly selected?
  */
  public static final Property supportsOrderByUnrelated = newProperty(0, false, null);
  
  public boolean getSupportsOrderByUnrelated() { return getBoolean(supportsOrderByUnrelated); }
  
  public void setSupportsOrderByUnrelated(boolean v) { setBoolean(supportsOrderByUnrelated, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsOuterJoins
  //////////////////////////////////////////////////////////////////

  /*
  supportsOuterJoins
  Are outer joins supported?
  */
  public static final Property supportsOuterJoins = newProperty(0, false, null);
  
  /**
   * The general outer-join flag is stored apart from the full and limited variants, and no
   * relation between the three is enforced here.
   */
  public boolean getSupportsOuterJoins() { return getBoolean(supportsOuterJoins); }
  
  public void setSupportsOuterJoins(boolean v) { setBoolean(supportsOuterJoins, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsPositionedDelete
  //////////////////////////////////////////////////////////////////

  /*
  supportsPositionedDelete
  Are positioned deletes supported?
  */
  public static final Property supportsPositionedDelete = newProperty(0, false, null);
  
  public boolean getSupportsPositionedDelete() { return getBoolean(supportsPositionedDelete); }
  
  public void setSupportsPositionedDelete(boolean v) { setBoolean(supportsPositionedDelete, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsPositionedUpdate
  //////////////////////////////////////////////////////////////////

  /*
  supportsPositionedUpdate
  Are positioned updates supported?
  */
  public static final Property supportsPositionedUpdate = newProperty(0, false, null);
  
  public boolean getSupportsPositionedUpdate() { return getBoolean(supportsPositionedUpdate); }
  
  public void setSupportsPositionedUpdate(boolean v) { setBoolean(supportsPositionedUpdate, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSavepoints
  //////////////////////////////////////////////////////////////////

  /*
  supportsSavepoints
  Does the db support savepoints?
  */
  public static final Property supportsSavepoints = newProperty(0, false, null);
  
  /**
   * Stored apart from supportsTransactions. A true value here is not checked against that flag.
   */
  public boolean getSupportsSavepoints() { return getBoolean(supportsSavepoints); }
  
  public void setSupportsSavepoints(boolean v) { setBoolean(supportsSavepoints, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSchemasInDataManipulation
  //////////////////////////////////////////////////////////////////

  /*
  supportsSchemasInDataManipulation
  Can a schema name be used in a data manip stmt?
  */
  public static final Property supportsSchemasInDataManipulation = newProperty(0, false, null);
  
  public boolean getSupportsSchemasInDataManipulation() { return getBoolean(supportsSchemasInDataManipulation); }
  
  public void setSupportsSchemasInDataManipulation(boolean v) { setBoolean(supportsSchemasInDataManipulation, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSchemasInIndexDefinitions
  //////////////////////////////////////////////////////////////////

  /*
  supportsSchemasInIndexDefinitions
  Are schema names available in index defn stmts?
  */
  public static final Property supportsSchemasInIndexDefinitions = newProperty(0, false, null);
  
  public boolean getSupportsSchemasInIndexDefinitions() { return getBoolean(supportsSchemasInIndexDefinitions); }
  
  public void setSupportsSchemasInIndexDefinitions(boolean v) { setBoolean(supportsSchemasInIndexDefinitions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSchemasInPrivilegeDefinitions
  //////////////////////////////////////////////////////////////////

  /*
  supportsSchemasInPrivilegeDefinitions
  Are schema names available in privilege defn stmts?
  */
  public static final Property supportsSchemasInPrivilegeDefinitions = newProperty(0, false, null);
  
  public boolean getSupportsSchemasInPrivilegeDefinitions() { return getBoolean(supportsSchemasInPrivilegeDefinitions); }
  
  public void setSupportsSchemasInPrivilegeDefinitions(boolean v) { setBoolean(supportsSchemasInPrivilegeDefinitions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSchemasInProcedureCalls
  //////////////////////////////////////////////////////////////////

  /*
  supportsSchemasInProcedureCalls
  Can a schema name be used in a procedure call stmt?
  */
  public static final Property supportsSchemasInProcedureCalls = newProperty(0, false, null);
  
  public boolean getSupportsSchemasInProcedureCalls() { return getBoolean(supportsSchemasInProcedureCalls); }
  
  public void setSupportsSchemasInProcedureCalls(boolean v) { setBoolean(supportsSchemasInProcedureCalls, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSchemasInTableDefinitions
  //////////////////////////////////////////////////////////////////

  /*
  supportsSchemasInTableDefinitions
  Are schema names available in table definition stmts?
  */
  public static final Property supportsSchemasInTableDefinitions = newProperty(0, false, null);
  
  public boolean getSupportsSchemasInTableDefinitions() { return getBoolean(supportsSchemasInTableDefinitions); }
  
  public void setSupportsSchemasInTableDefinitions(boolean v) { setBoolean(supportsSchemasInTableDefinitions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSelectForUpdate
  //////////////////////////////////////////////////////////////////

  /*
  supportsSelectForUpdate
  Is SELECT FOR UPDATE supported?
  */
  public static final Property supportsSelectForUpdate = newProperty(0, false, null);
  
  public boolean getSupportsSelectForUpdate() { return getBoolean(supportsSelectForUpdate); }
  
  public void setSupportsSelectForUpdate(boolean v) { setBoolean(supportsSelectForUpdate, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsStatementPooling
  //////////////////////////////////////////////////////////////////

  /*
  supportsStatementPooling
  Does the db support statement pooling?
  */
  public static final Property supportsStatementPooling = newProperty(0, false, null);
  
  public boolean getSupportsStatementPooling() { return getBoolean(supportsStatementPooling); }
  
  public void setSupportsStatementPooling(boolean v) { setBoolean(supportsStatementPooling, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsStoredProcedures
  //////////////////////////////////////////////////////////////////

  /*
  supportsStoredProcedures
  Are stored procedure calls using the stored procedure escape syntax supported?
  */
  public static final Property supportsStoredProcedures = newProperty(0, false, null);
  
  public boolean getSupportsStoredProcedures() { return getBoolean(supportsStoredProcedures); }
  
  public void setSupportsStoredProcedures(boolean v) { setBoolean(supportsStoredProcedures, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSubqueriesInComparisons
  //////////////////////////////////////////////////////////////////

  /*
  supportsSubqueriesInComparisons
  Are subqueries in comparison expressions supported?
  */
  public static final Property supportsSubqueriesInComparisons = newProperty(0, false, null);
  
  public boolean getSupportsSubqueriesInComparisons() { return getBoolean(supportsSubqueriesInComparisons); }
  
  public void setSupportsSubqueriesInComparisons(boolean v) { setBoolean(supportsSubqueriesInComparisons, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSubqueriesInExists
  //////////////////////////////////////////////////////////////////

  /*
  supportsSubqueriesInExists
  Are subqueries in exists expressions supported?
  */
  public static final Property supportsSubqueriesInExists = newProperty(0, false, null);
  
  public boolean getSupportsSubqueriesInExists() { return getBoolean(supportsSubqueriesInExists); }
  
  public void setSupportsSubqueriesInExists(boolean v) { setBoolean(supportsSubqueriesInExists, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSubqueriesInIns
  //////////////////////////////////////////////////////////////////

  /*
  supportsSubqueriesInIns
  Are subqueries in in stmts supported?
  */
  public static final Property supportsSubqueriesInIns = newProperty(0, false, null);
  
  public boolean getSupportsSubqueriesInIns() { return getBoolean(supportsSubqueriesInIns); }
  
  public void setSupportsSubqueriesInIns(boolean v) { setBoolean(supportsSubqueriesInIns, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsSubqueriesInQuantifieds
  //////////////////////////////////////////////////////////////////

  /*
  supportsSubqueriesInQuantifieds
  Are subqueries in quantified expressions supported?
  */
  public static final Property supportsSubqueriesInQuantifieds = newProperty(0, false, null);
  
  public boolean getSupportsSubqueriesInQuantifieds() { return getBoolean(supportsSubqueriesInQuantifieds); }
  
  public void setSupportsSubqueriesInQuantifieds(boolean v) { setBoolean(supportsSubqueriesInQuantifieds, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsTableCorrelationNames
  //////////////////////////////////////////////////////////////////

  /*
  supportsTableCorrelationNames
  Are table correlation names supported?
  */
  public static final Property supportsTableCorrelationNames = newProperty(0, false, null);
  
  /**
   * Stored apart from supportsDifferentTableCorrelationNames. The two are not kept consistent
   * here.
   */
  public boolean getSupportsTableCorrelationNames() { return getBoolean(supportsTableCorrelationNames); }
  
  public void setSupportsTableCorrelationNames(boolean v) { setBoolean(supportsTableCorrelationNames, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsTransactions
  //////////////////////////////////////////////////////////////////

  /*
  supportsTransactions
  Are transactions supported?
  */
  public static final Property supportsTransactions = newProperty(0, false, null);
  
  /**
   * The other transaction flags, such as savepoints and multiple transactions, are separate
   * properties. None of them is cleared when this one reads false.
   */
  public boolean getSupportsTransactions() { return getBoolean(supportsTransactions); }
  
  public void setSupportsTransactions(boolean v) { setBoolean(supportsTransactions, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsUnion
  //////////////////////////////////////////////////////////////////

  /*
  supportsUnion
  Are SQL UNIONs supported?
  */
  public static final Property supportsUnion = newProperty(0, false, null);
  
  /**
   * Independent of supportsUnionAll. Each flag has to be set on its own.
   */
  public boolean getSupportsUnion() { return getBoolean(supportsUnion); }
  
  public void setSupportsUnion(boolean v) { setBoolean(supportsUnion, v, null); }

  //////////////////////////////////////////////////////////////////
  // supportsUnionAll
  //////////////////////////////////////////////////////////////////

  /*
  supportsUnionAll
  Are SQL UNION ALLs supported?
  */
  public static final Property supportsUnionAll = newProperty(0, false, null);
  
  /**
   * Independent of supportsUnion. A true value here does not imply that flag in this class.
   */
  public boolean getSupportsUnionAll() { return getBoolean(supportsUnionAll); }
  
  public void setSupportsUnionAll(boolean v) { setBoolean(supportsUnionAll, v, null); }

  //////////////////////////////////////////////////////////////////
  // usesLocalFilePerTable
  //////////////////////////////////////////////////////////////////

  /*
  usesLocalFilePerTable
  Does the db use a file per table?
  */
  public static final Property usesLocalFilePerTable = newProperty(0, false, null);
  
  /**
   * Independent of usesLocalFiles, and false until set.
   */
  public boolean getUsesLocalFilePerTable() { return getBoolean(usesLocalFilePerTable); }
  
  public void setUsesLocalFilePerTable(boolean v) { setBoolean(usesLocalFilePerTable, v, null); }

  //////////////////////////////////////////////////////////////////
  // usesLocalFiles
  //////////////////////////////////////////////////////////////////

  /*
  usesLocalFiles
  Does the db store tables in a local file?
  */
  public static final Property usesLocalFiles = newProperty(0, false, null);
  
  /**
   * Stored apart from usesLocalFilePerTable, and neither flag is derived from the other.
   */
  public boolean getUsesLocalFiles() { return getBoolean(usesLocalFiles); }
  
  public void setUsesLocalFiles(boolean v) { setBoolean(usesLocalFiles, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * TYPE is set when the class initialises, before any instance can exist, so it is ready by the
   * time getType runs even though it is declared after it. Every instance returns this same shared
   * Type.
   */
  public static final Type TYPE = Sys.loadType(BOrionMetaData.class);

}
