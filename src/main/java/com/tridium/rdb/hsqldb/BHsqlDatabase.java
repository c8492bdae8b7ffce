/*
 * Provides an embedded, file-based HSQLDB database to the surrounding RDBMS framework, with its
 * files kept under a configured base directory. getConnection builds a file URL from the base
 * directory and database name. Before opening a JDBCConnection, it runs a one-time check that
 * rewrites 1.8-era properties and script files into the 2.x format. The anonymous dialect built by
 * the constructor supplies HSQLDB type names, identifier limits and capability flags; its
 * checkpoint reads the checkpointDefragSize property each time it runs. stopped sends SHUTDOWN
 * over a new connection, and the upgrade flag is per-instance state guarded by synchronization.
 */
package com.tridium.rdb.hsqldb;

import com.tridium.rdb.aes.AesSysKeyEncoder;
import com.tridium.rdb.jdbc.RdbmsDialect;
import com.tridium.rdb.jdbc.RdbmsPreparedStatement;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.BLocalFileStore;
import javax.baja.file.FilePath;
import javax.baja.file.FileUtil;
import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.rdb.BRdbms;
import javax.baja.rdb.BRdbmsTimestampStorage;
import javax.baja.rdb.RdbmsContext;
import javax.baja.rdb.ddl.Constraint;
import javax.baja.security.BPassword;
import javax.baja.sys.BFacets;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Version;

import org.hsqldb.DatabaseURL;
import org.hsqldb.jdbc.JDBCConnection;
import org.hsqldb.persist.HsqlProperties;

public class BHsqlDatabase extends BRdbms
{
  /**
   * The ord must parse to a FilePath as its first element, because getConnection casts it that way
   * before resolving the local directory.
   */
  public BOrd getBaseDirectory() { return (BOrd)get(baseDirectory); }
  public void setBaseDirectory(BOrd v) { set(baseDirectory, v, null); }

  public String getDatabaseName() { return getString(databaseName); }
  public void setDatabaseName(String v) { setString(databaseName, v, null); }

  public int getCheckpointDefragSize() { return getInt(checkpointDefragSize); }
  public void setCheckpointDefragSize(int v) { setInt(checkpointDefragSize, v, null); }

  public Type getType() { return TYPE; }

  public void stopped()
    throws Exception
  {
    // Any failure while shutting down, including a failure to connect, is rethrown unchecked as
    // BajaRuntimeException.
    try
    {
      getConnection().createStatement().execute("SHUTDOWN");
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException(e);
    }
  }

  /**
   * Returns the Feature instance for license checking purposes.
   */
  public final Feature getLicenseFeature()
  {
    return Sys.getLicenseManager().getFeature("tridium", "rdbHsqlDb");
  }

  /**
   * The dialect's getAesEncoder delegates here, so both read the encoder from the current security
   * settings.
   */
  public AesSysKeyEncoder getEncoder() { return getRdbSecuritySettings().getEncoder(); }

  public Connection getConnection(String user, BPassword password)
    throws SQLException
  {
    try
    {
      // Runs before the URL is opened, so old 1.8 files are rewritten before HSQLDB reads them; it
      // returns true only on the first call per instance.
      boolean isPrtjMigration = checkForHsql_1_8_to_2_0_Upgrade();

      // The directory is obtained through makeDir and its local store, so the URL carries an
      // absolute operating-system path rather than an ord.
      FilePath dir = (FilePath)getBaseDirectory().parse()[0];
      BLocalFileStore fileStore =
        (BLocalFileStore)BFileSystem.INSTANCE.makeDir(dir).getStore();
      String fullDir = fileStore.getLocalFile().getAbsolutePath();

      // For example, a base directory resolving to /data/rdb with database name hist gives
      // jdbc:hsqldb:file:/data/rdb/hist on a Unix separator.
      StringBuffer bufUrl = new StringBuffer("jdbc:hsqldb:file:");
      bufUrl.append(fullDir);
      bufUrl.append(File.separator);
      bufUrl.append(getDatabaseName());
      String url = bufUrl.toString();

      Properties props = new Properties();

      // The extra settings are passed only on the first connection after construction, because
      // later checks return false.
      if (isPrtjMigration) addProps(props);
      props.put("user", user);
      props.put("password", password.getString());

      // The URL is parsed into HsqlProperties, merged with user and password, and handed straight
      // to the JDBCConnection constructor instead of going through DriverManager.
      HsqlProperties hsqlProps = DatabaseURL.parseURL(url, true, true);
      hsqlProps.addProperties(props);
      return new JDBCConnection(hsqlProps);
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException(e);
    }

  }

  /**
   * The same settings are written into an upgraded 1.8 properties file and passed as connection
   * properties on the first connection.
   */
  public static void addProps(Properties props)
  {
    props.put("check_props", "true");
    props.put("hsqldb.log_data", "false");
    props.put("hsqldb.default_table_type", "cached");
    props.put("hsqldb.applog", "0");
    props.put("hsqldb.lock_file", "false");
  }

  /**
   * Upgrades a 1.8 database's properties and script files to 2.X on the first call.
   * @return false if the check was already done, true otherwise
   */
  private final synchronized boolean checkForHsql_1_8_to_2_0_Upgrade()
    throws Exception
  {
    // The flag is set before any file work, so if the upgrade throws part way, later calls do not
    // retry it and return false.
    if (checkedForHsql_1_8_to_2_0_Upgrade) return false;
    checkedForHsql_1_8_to_2_0_Upgrade = true;
    BIFile propFile = null;
    try
    {
      // Looks for <databaseName>.properties in the base directory; if it cannot be resolved, the
      // database is treated as new and no files are touched.
      propFile =
        (BIFile)BOrd.make(getBaseDirectory() + "/" + getDatabaseName() + ".properties").get();
    }
    catch (Exception e)
    {
      // no properties file could be resolved
      return true;
    }
    Properties props = new Properties();
    InputStream in = propFile.getInputStream();
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    String vsn = props.getProperty("version");
    Version ver = new Version(vsn);
    // For example, a stored version of 1.8.0 compares below 2.0 and triggers the rewrite, while
    // 2.2.9 skips straight to the final return.
    if (ver.compareTo(new Version("2.0")) < 0)
    {
      Log.getLog("rdb").message("Upgrading HSQL Database from " + ver + " to 2.X");
      String modified = props.getProperty("modified");
      // A modified value of yes only produces a warning; the upgrade still proceeds.
      if (modified != null && modified.equals("yes"))
      {
        String msg =
          "***This HSQL " + ver + " Database was being modified while the HSQL backup occured; if you plan on safely upgrading a backup of a Hsql 1.8 database to HSQL 2.X, you may need to shutdown the station using Hsql 1.8 before backing it up.";
        Log.getLog("rdb").warning(msg);
      }
      // The loaded properties are stored back with the added settings and the header comment
      // "none", replacing the file's previous contents.
      addProps(props);
      OutputStream out = propFile.getOutputStream();
      try
      {
        props.store(out, "none");
      }
      finally
      {
        out.close();
      }
      this.oldPropertiesFile = props;
      // also update script
      BIFile scriptFile =
        (BIFile)BOrd.make(getBaseDirectory() + "/" + getDatabaseName() + ".script").get();
      String script = FileUtil.readString(scriptFile);
      // Each occurrence of " BINARY" in the script gains a length, so a column declared BINARY
      // becomes BINARY(16), matching getUuidType.
      script = TextUtil.replace(script, " BINARY", " BINARY(16)");
      scriptFile.write(script.getBytes());

      return true;
    }

    // Both paths return true; the boolean only tells the first call apart from later ones.
    return true;
  }

  public RdbmsContext getRdbmsContext()
  {
    return dialect;
  }

  private final void initialize()
  {
    // Called only from the constructor, so each new instance checks for an upgrade again on its
    // first connection.
    this.checkedForHsql_1_8_to_2_0_Upgrade = false;

    this.dialect = new RdbmsDialect()
    {
      public final String getValidationQuery()
      {
        return "CALL USER()";
      }

      public final void issueCheckpoint(Connection con)
        throws SQLException
      {
        // The defrag threshold is set from the property on every checkpoint, so a changed value
        // takes effect on the next call without reconnecting.
        executeSql(con, ("SET FILES DEFRAG " + getCheckpointDefragSize()));
        executeSql(con, "CHECKPOINT DEFRAG");
      }

      private final void executeSql(Connection con, String sql)
        throws SQLException
      {
        // Each statement is traced to the rdb log and closed in finally, even when execute throws.
        Log.getLog("rdb").trace(sql);
        Statement st = con.createStatement();
        try
        {
          st.execute(sql);
        }
        finally
        {
          st.close();
        }
      }

      // Batch insert and update are reported unsupported, while batch delete is supported.
      public final boolean supportsBatchInsert()
      {
        return false;
      }

      public final boolean supportsBatchUpdate()
      {
        return false;
      }

      public final boolean supportsBatchDelete()
      {
        return true;
      }

      public final AesSysKeyEncoder getAesEncoder()
      {
        return getEncoder();
      }

      public final int getInsertionMode()
      {
        return 2;
      }

      // Identity columns are generated by the database unless a value is given, and CALL
      // IDENTITY() reads the last generated value back.
      public final String getIdentityCreation()
      {
        return "GENERATED BY DEFAULT AS IDENTITY";
      }

      public final String getIdentityLookup()
      {
        return "CALL IDENTITY()";
      }

      public final String getSequenceName(String tableName)
      {
        // Sequence name and lookup calls throw, because this dialect uses identity columns.
        throw new UnsupportedOperationException();
      }

      public final String getSequenceLookup(String sequenceName)
      {
        throw new UnsupportedOperationException();
      }

      public final String getAlterColumn()
      {
        return "ALTER COLUMN";
      }

      public final String getAlterColumnSuffix()
      {
        return null;
      }

      public final boolean getAlterColumnSupportsNotNull()
      {
        return false;
      }

      public final String getStringLengthFunctionName()
      {
        return "CHAR_LENGTH";
      }

      public final int getMaxTableName()
      {
        return 128;
      }

      public final int getMaxIndexName()
      {
        return 128;
      }

      public final int getMaxConstraintName()
      {
        return 128;
      }

      public final int getMaxColumnName()
      {
        return 128;
      }

      public final boolean allowsUnicodeNames()
      {
        return false;
      }

      public final String getColumnIdentifier(String schema, String table, String column)
      {
        // Only the column is quoted; for example, schema PUBLIC, table T, column c gives
        // PUBLIC.T."c", and a null or empty schema gives T."c".
        return ((schema != null) && (schema.length() > 0)) ?
               (schema + '.' + table + ".\"" + column + '"') :
               (table + ".\"" + column + '"');
      }

      public final String getTableIdentifier(String schema, String table)
      {
        return ((schema != null) && (schema.length() > 0)) ?
               (schema + '.' + table) :
               (table);
      }

      public final String getDropIndex(String table, String index)
      {
        return "DROP INDEX " + index;
      }

      public final String getDropConstraint(String table, Constraint constraint)
      {
        return "ALTER TABLE " + table + " DROP CONSTRAINT " + constraint.getName();
      }

      public final String getIntType()
      {
        return "INTEGER";
      }

      public final String getLongType()
      {
        return "BIGINT";
      }

      public final String getFloatType()
      {
        return "REAL";
      }

      public final String getDoubleType()
      {
        return "DOUBLE PRECISION";
      }

      public final String getCharType()
      {
        getUseUnicodeEncodingScheme();
        return "CHAR";
      }

      public final String getVarCharType()
      {
        // The unicode encoding setting chooses NVARCHAR over VARCHAR, and it is read on each call.
        boolean unicode = getUseUnicodeEncodingScheme();
        return unicode ?
               "NVARCHAR" : "VARCHAR";
      }

      public final String getUuidType()
      {
        // UUIDs are stored as 16-byte binary, which matches the JDBC type BINARY reported by
        // getJdbcTypeUuid.
        return "BINARY(16)";
      }

      public final String getDateType()
      {
        return "DATE";
      }

      public final String getBooleanType()
      {
        return "BOOLEAN";
      }

      public final String getTimestampType()
      {
        return "TIMESTAMP";
      }

      public final boolean supportsBooleanType()
      {
        return true;
      }

      public final boolean supportsDateType()
      {
        return true;
      }

      public final boolean supportsMillisecondTimestamp()
      {
        // Millisecond precision is reported for both local and UTC timestamp storage, while UTC
        // conversion is used only for utcTimestamp.
        return
          getTimestampStorage().equals(BRdbmsTimestampStorage.localTimestamp) ||
          getTimestampStorage().equals(BRdbmsTimestampStorage.utcTimestamp);
      }

      public final boolean useUtcTimestamps()
      {
        return getTimestampStorage().equals(BRdbmsTimestampStorage.utcTimestamp);
      }

      public final String getBlobType()
      {
        return "LONGVARBINARY";
      }

      public final boolean usesDefaultBlobTranslator()
      {
        return true;
      }

      public final void setBlobValue(RdbmsPreparedStatement st, int col, byte[] b)
      {
        // The default blob translator is reported in use; this direct setter throws if called, and
        // setClobValue does the same for clobs.
        throw new UnsupportedOperationException();
      }

      public final String getClobType()
      {
        return "LONGVARCHAR";
      }

      public final boolean usesDefaultClobTranslator()
      {
        return true;
      }

      public final void setClobValue(RdbmsPreparedStatement st, int col, String s)
      {
        throw new UnsupportedOperationException();
      }

      public final String getOnDelete(int jdbcId)
      {
        // For example, jdbcId 1 gives CASCADE and jdbcId 0 gives NO ACTION; any other value throws
        // IllegalStateException.
        switch (jdbcId)
        {
          case 0:
            return "NO ACTION";

          case 1:
            return "CASCADE";

          default:
            throw new IllegalStateException();
        }
      }

      public final boolean supportsDropColumn()
      {
        return true;
      }

      public final boolean supportsRenameTable()
      {
        return false;
      }

      public final boolean supportsClusteredIndex()
      {
        return false;
      }

      // jdbc type mappings

      public final int getJdbcTypeBlob()
      {
        return Types.LONGVARBINARY;
      }

      public final int getJdbcTypeBoolean()
      {
        return Types.BOOLEAN;
      }

      public final int getJdbcTypeChar()
      {
        return Types.CHAR;
      }

      public final int getJdbcTypeClob()
      {
        return Types.LONGVARCHAR;
      }

      public final int getJdbcTypeDouble()
      {
        return Types.DOUBLE;
      }

      public final int getJdbcTypeFloat()
      {
        return Types.REAL;
      }

      public final int getJdbcTypeInt()
      {
        return Types.INTEGER;
      }

      public final int getJdbcTypeLong()
      {
        return Types.BIGINT;
      }

      public final int getJdbcTypeTimestamp()
      {
        return Types.TIMESTAMP;
      }

      public final int getJdbcTypeUuid()
      {
        return Types.BINARY;
      }

      public final int getJdbcTypeVarchar()
      {
        return Types.VARCHAR;
      }

      public final int getJdbcTypeDate()
      {
        return Types.DATE;
      }

    };

  }

  /**
   Default constructor
   */
  public BHsqlDatabase()
  {
    initialize();
  }

  /**
   * Reset by initialize and set by the first upgrade check; reads and writes happen inside the
   * synchronized check method.
   */
  private boolean checkedForHsql_1_8_to_2_0_Upgrade;
  private Properties oldPropertiesFile;

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  public static final Property hostAddress = newProperty(5, BOrd.NULL, null);
  /**
   * The targetType facet limits the chosen ord to directories.
   */
  public static final Property baseDirectory = newProperty(0,
    BOrd.NULL, BFacets.make("targetType", "baja:IDirectory"));
  public static final Property databaseName = newProperty(0, "", null);

  /**
   * Defaults to 2 and is read by issueCheckpoint for SET FILES DEFRAG.
   */
  public static final Property checkpointDefragSize = newProperty(4, 2, null);

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BHsqlDatabase.class);

  /**
   * Built once in the constructor and returned by getRdbmsContext.
   */
  private RdbmsDialect dialect;
}
