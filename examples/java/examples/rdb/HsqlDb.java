/*
 * Writes the script and properties files of an older embedded database into a directory, points a
 * database component under the station's driver container at them, and starts it. It then opens a
 * connection anyway, which rewrites the files on first connect, and reads the old rows back. Next
 * it uses the dialect context to create, fill and query two tables. After a checkpoint the
 * component is stopped, and the files are read again to show the version line, the lock file and
 * the table definitions.
 */
package examples.rdb;

import com.tridium.rdb.hsqldb.BHsqlDatabase;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.baja.driver.BDriverContainer;
import javax.baja.naming.BOrd;
import javax.baja.rdb.RdbmsContext;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

/**
 * Does the station's and the relational database framework's part for the embedded database:
 * lays an old (1.8) database in a folder, starts the database network on it (the licence manager
 * refuses feature rdbHsqlDb), then, behind that check, connects (the old files are upgraded), makes
 * two tables from the dialect, fills them, checkpoints, and stops the network (SHUTDOWN).
 */
public class HsqlDb
{
  public static void main(String[] args)
    throws Exception
  {
    // The directory comes from the first argument, else a fresh temporary one; mkdirs covers a
    // named directory that does not exist yet.
    File dir = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("hsql").toFile();
    dir.mkdirs();
    // The second argument becomes the modified= value of the properties file, "no" by default.
    String modified = args.length > 1 ? args[1] : "no";
    write(new File(dir, "legacy.properties"), "#HSQL Database Engine 1.8.0.10\nhsqldb.cache_version=1.7.0\nversion=1.8.0\nmodified=" +
      modified + "\nhsqldb.script_format=0\nhsqldb.original_version=1.8.0\nhsqldb.compatible_version=1.8.0\n");
    write(new File(dir, "legacy.script"), "CREATE SCHEMA PUBLIC AUTHORIZATION DBA\n" +
      "CREATE MEMORY TABLE DEVICES(ID INTEGER NOT NULL PRIMARY KEY,UID BINARY)\nCREATE USER SA PASSWORD \"\"\n" +
      "GRANT DBA TO SA\nSET WRITE_DELAY 10\nSET SCHEMA PUBLIC\nINSERT INTO DEVICES VALUES(1,'00112233445566778899aabbccddeeff')\n");

    BStation station = Sys.getStation();
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    BHsqlDatabase db = new BHsqlDatabase();
    db.setBaseDirectory(BOrd.make("file:" + dir.getAbsolutePath()));
    // The database name matches the base name of the legacy.properties and legacy.script files
    // written above.
    db.setDatabaseName("legacy");
    drivers.add("Hsql", db);
    db.start();
    System.out.println("database " + db.getName() + ": config fatal " + db.isFatalFault() + " (" + db.getFaultCause() + ")");

    // behind the licence check: the framework's own calls
    Connection con = db.getConnection();
    // The script line is looked up by its schema-qualified name, which the written script lacks,
    // so "(none)" means the connect did not rewrite the script.
    System.out.println("after the first connect: " + line(new File(dir, "legacy.properties"), "version=") +
      ", script: " + line(new File(dir, "legacy.script"), "CREATE MEMORY TABLE PUBLIC.DEVICES"));
    ResultSet old = con.createStatement().executeQuery("SELECT ID, UID FROM PUBLIC.DEVICES");
    while (old.next()) System.out.println("old row " + old.getInt(1) + " uid " + old.getString(2));

    RdbmsContext dialect = db.getRdbmsContext();
    String[] tables = { "POINTS", "ALARMS" };
    for (int t=0; t<tables.length; ++t)
    {
      // Table names, column types and the identity clause all come from the dialect rather than
      // fixed SQL text.
      String table = dialect.getTableIdentifier("PUBLIC", tables[t]);
      con.createStatement().execute("CREATE TABLE " + table + " (ID " + dialect.getIntType() + " " +
        dialect.getIdentityCreation() + " PRIMARY KEY, NAME " + dialect.getVarCharType() + "(40), UID " +
        dialect.getUuidType() + ")");
      PreparedStatement insert = con.prepareStatement("INSERT INTO " + table + " (NAME, UID) VALUES (?, ?)");
      for (int i=0; i<2; ++i)
      {
        insert.setString(1, tables[t].toLowerCase() + "-" + i);
        // Sixteen bytes whose first two are the table index and the row index and whose last is 1,
        // so every row's UID differs; ALARMS row 1 starts with bytes 1, 1.
        insert.setBytes(2, new byte[] { (byte)t, (byte)i, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 });
        insert.executeUpdate();
        // The identity lookup runs right after each insert on the same connection, so it reports
        // the id of the row just added.
        ResultSet id = con.createStatement().executeQuery(dialect.getIdentityLookup());
        id.next();
        System.out.println(table + ": inserted " + tables[t].toLowerCase() + "-" + i + " with id " + id.getInt(1));
      }
      // ORDER BY ID lists the names in insertion order, for example " points-0 points-1".
      ResultSet rs = con.createStatement().executeQuery("SELECT " +
        dialect.getColumnIdentifier("PUBLIC", tables[t], "NAME") + " FROM " + table + " ORDER BY ID");
      StringBuilder names = new StringBuilder();
      while (rs.next()) names.append(' ').append(rs.getString(1));
      System.out.println(table + " holds" + names);
    }
    ResultSet user = con.createStatement().executeQuery(dialect.getValidationQuery());
    user.next();
    System.out.println("validation query " + dialect.getValidationQuery() + " -> " + user.getString(1));
    dialect.issueCheckpoint(con);
    System.out.println("checkpoint done, millisecond timestamps: " + dialect.supportsMillisecondTimestamp());

    db.stop();
    // The new tables are looked for as CACHED table lines in the script after stop; a table
    // without such a line prints "(none)".
    System.out.println("after stop: " + line(new File(dir, "legacy.properties"), "version=") + ", lock file: " +
      new File(dir, "legacy.lck").exists() + ", script tables: " + line(new File(dir, "legacy.script"), "CREATE CACHED TABLE PUBLIC.POINTS") +
      " / " + line(new File(dir, "legacy.script"), "CREATE CACHED TABLE PUBLIC.ALARMS"));
  }

  private static void write(File f, String s) throws Exception { Files.write(f.toPath(), s.getBytes("UTF-8")); }

  private static String line(File f, String start) throws Exception
  {
    // Returns the first line that starts with the prefix, else "(none)", so the printed output
    // never holds null.
    for (String l : Files.readAllLines(f.toPath())) if (l.startsWith(start)) return l;
    return "(none)";
  }
}
