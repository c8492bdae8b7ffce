/*
 * Tests BHsqlDatabase on HSQL databases kept in temporary directories, with database building one
 * whose base directory and name point there. The first test writes a properties file and a script
 * in an older on-disk form and checks that the first connection can read the binary row back. The
 * second creates a table with SQL built from the RdbmsContext dialect and checks the identity
 * lookup, checkpoint and validation query. It also checks that stopped closes open connections and
 * leaves the table in the written script.
 */
package com.tridium.rdb.hsqldb;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.baja.naming.BOrd;
import javax.baja.rdb.RdbmsContext;

import org.testng.annotations.Test;

public class BHsqlDatabaseTest
{
  private static BHsqlDatabase database(File dir)
  {
    BHsqlDatabase db = new BHsqlDatabase();
    // With the name db, the files in the directory are db.properties, db.script and db.lck, as the
    // tests name them.
    db.setBaseDirectory(BOrd.make("file:" + dir.getAbsolutePath()));
    db.setDatabaseName("db");
    return db;
  }

  @Test
  public void firstConnectUpgradesAnOldDatabase()
    throws Exception
  {
    File dir = Files.createTempDirectory("hsql").toFile();
    // The properties name an older format version, which getConnection has to upgrade on the first
    // connect.
    Files.write(new File(dir, "db.properties").toPath(), "hsqldb.cache_version=1.7.0\nversion=1.8.0\nmodified=no\n".getBytes());
    Files.write(new File(dir, "db.script").toPath(), ("CREATE SCHEMA PUBLIC AUTHORIZATION DBA\n" +
      "CREATE MEMORY TABLE T(ID INTEGER,U BINARY)\nCREATE USER SA PASSWORD \"\"\nGRANT DBA TO SA\nSET SCHEMA PUBLIC\n" +
      "INSERT INTO T VALUES(7,'000102030405060708090a0b0c0d0e0f')\n").getBytes());
    BHsqlDatabase db = database(dir);
    ResultSet rs = db.getConnection().createStatement().executeQuery("SELECT U FROM PUBLIC.T WHERE ID = 7");
    assertTrue(rs.next());
    // The inserted BINARY literal has 32 hex digits, so the row reads back as 16 bytes.
    assertEquals(rs.getBytes(1).length, 16);
    db.stopped();
  }

  @Test
  public void dialectServesTheFrameworkAndStopShutsDown()
    throws Exception
  {
    // The directory new does not exist yet, so the database is created from nothing.
    File dir = new File(Files.createTempDirectory("hsql").toFile(), "new");
    BHsqlDatabase db = database(dir);
    RdbmsContext dialect = db.getRdbmsContext();
    Connection con = db.getConnection();
    assertFalse(new File(dir, "db.lck").exists());
    con.createStatement().execute("CREATE TABLE " + dialect.getTableIdentifier(null, "A") + " (ID " +
      dialect.getIntType() + " " + dialect.getIdentityCreation() + ", N " + dialect.getVarCharType() + "(8))");
    con.createStatement().execute("INSERT INTO A (N) VALUES ('x')");
    ResultSet id = con.createStatement().executeQuery(dialect.getIdentityLookup());
    assertTrue(id.next());
    // The first identity value given to the inserted row is 0.
    assertEquals(id.getInt(1), 0);
    dialect.issueCheckpoint(con);
    assertTrue(con.createStatement().executeQuery(dialect.getValidationQuery()).next());
    db.stopped();
    // After stopped, the connection opened earlier fails with SQLException.
    expectThrows(SQLException.class, () -> con.createStatement().executeQuery("CALL USER()"));
    // The table created through the dialect is stored as CACHED, as seen in the script written on
    // shutdown.
    assertTrue(new String(Files.readAllBytes(new File(dir, "db.script").toPath())).contains("CREATE CACHED TABLE PUBLIC.A("));
  }
}
