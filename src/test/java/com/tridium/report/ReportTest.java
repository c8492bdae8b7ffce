/*
 * Tests report generation and routing. BTextSource makes a text report whose body is the name of
 * the thread that generated it, and BKeep records the last routed report, counts routes and wakes
 * waiters. tree builds a root folder with folders A and B, each holding an integer n, for the grid
 * tests, and startService makes sure the station has a running ReportService. Other tests cover a
 * file recipient writing into a directory or the station home, an email recipient sending through
 * a local SmtpServer, and component and BQL grids resolved against tree.
 */
package com.tridium.report;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import com.tridium.report.grid.BBqlGrid;
import com.tridium.report.grid.BCompGridColumn;
import com.tridium.report.grid.BCompGridRow;
import com.tridium.report.grid.BComponentGrid;

import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.naming.BOrd;
import javax.baja.report.BReport;
import javax.baja.report.BReportRecipient;
import javax.baja.report.BReportService;
import javax.baja.report.BReportSource;
import javax.baja.report.grid.GridModel;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

import org.testng.annotations.Test;

import standin.SmtpServer;

public class ReportTest
{
  public static class BTextSource extends BReportSource
  {
    /**
     * Putting the thread name in the body lets a test see which thread ran generate.
     */
    public BReport handleGenerate() { return BReport.make("r.txt", "text/plain", Thread.currentThread().getName().getBytes()); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTextSource.class);
  }

  public static class BKeep extends BReportRecipient
  {
    BReport got;
    int routed;
    /**
     * Synchronized with notifyAll so a test waiting on this object wakes when a route arrives;
     * routed counts every route, not only the last.
     */
    public synchronized void handleRoute(BReport r) { got = r; routed++; notifyAll(); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BKeep.class);
  }

  private static BFolder tree()
  {
    BFolder root = new BFolder(), a = new BFolder(), b = new BFolder();
    root.add("A", a);
    root.add("B", b);
    a.add("n", BInteger.make(1));
    b.add("n", BInteger.make(2));
    return root;
  }

  private static void startService()
  {
    BComponent services = Sys.getStation().getServices();
    // Adds the service only if it is absent and starts it only if it is not running, so tests can
    // call this many times on one station.
    if (services.get("ReportService") == null) services.add("ReportService", new BReportService());
    BComponent service = (BComponent)services.get("ReportService");
    if (!service.isRunning()) service.start();
  }

  @Test
  public void generateRunsOnTheServiceWorkerAndARestartedScheduleOnceATick()
    throws Exception
  {
    startService();
    BFolder root = new BFolder();
    BTextSource source = new BTextSource();
    BKeep keep = new BKeep();
    root.add("Source", source);
    root.add("Keep", keep);
    keep.linkTo(source, BReportSource.out, BReportRecipient.route);
    root.start();
    // generate is called while holding the monitor, and handleRoute is synchronized, so the route
    // cannot notify before wait has started; wait returns on notify or after 5 seconds.
    synchronized (keep)
    {
      source.generate();
      keep.wait(5000);
    }
    // The body proves generate ran on the service's queue thread, not on the test thread.
    assertEquals(new String(keep.got.getContent()), "ReportService:QueueManager");
    // After a stop and restart, one fire of the schedule must route only once, so routed ends at 2
    // and not 3.
    root.stop();
    root.start();
    synchronized (keep)
    {
      source.getSchedule().fire(BTimeTrigger.fireTrigger, null, null);
      keep.wait(5000);
    }
    // The pause gives any extra route time to arrive before routed is checked.
    Thread.sleep(300);
    root.stop();
    assertEquals(keep.routed, 2);
  }

  @Test
  public void fileRecipientWritesIntoADirectoryAndRefusesAFile()
    throws Exception
  {
    File dir = Files.createTempDirectory("rep").toFile();
    BFileRecipient r = new BFileRecipient();
    r.setOrd(BOrd.make("file:" + dir.getPath()));
    // With appendTimestamp a dash, eight digits, a dash and four digits go before the last dot, so
    // a.b.txt keeps its inner dot.
    r.setAppendTimestamp(true);
    r.handleRoute(BReport.make("a.b.txt", "text/plain", "hi".getBytes()));
    String[] names = dir.list();
    assertTrue(names[0].matches("a\\.b-\\d{8}-\\d{4}\\.txt"), names[0]);
    r.start();
    // Once the recipient is started, an ord naming an existing file is refused with a
    // RuntimeException and the ord is left null.
    try { r.setOrd(BOrd.make("file:" + dir.getPath() + "/" + names[0])); fail(); }
    catch (RuntimeException e) { assertTrue(r.getOrd().isNull()); }
  }

  @Test
  public void fileRecipientAtItsDefaultWritesIntoTheStationHome()
    throws Exception
  {
    // The station directory is created under a temporary baja.home so the recipient's default ord
    // resolves into it.
    File home = Files.createTempDirectory("rep").toFile(), station = new File(home, "stations/" + Sys.getStation().getStationName());
    station.mkdirs();
    String old = System.getProperty("baja.home");
    System.setProperty("baja.home", home.getPath());
    // A new recipient with no ord set writes into baja.home/stations/<station name>.
    try { new BFileRecipient().handleRoute(BReport.make("d.txt", "text/plain", "hi".getBytes())); }
    finally { System.setProperty("baja.home", old); }
    assertEquals(station.list(), new String[] { "d.txt" });
  }

  @Test
  public void emailRecipientMailsTheReportAsAnAttachment()
    throws Exception
  {
    SmtpServer smtp = new SmtpServer(0);
    smtp.start();
    BComponent services = Sys.getStation().getServices();
    if (services.get("EmailService") == null) services.add("EmailService", new BEmailService());
    BOutgoingAccount account = new BOutgoingAccount();
    account.setPort(smtp.getPort());
    account.setReplyTo("st@x.example");
    ((BComponent)services.get("EmailService")).add(null, account);
    BEmailRecipient r = new BEmailRecipient();
    r.setTo(BEmailAddressList.make("a@x.example"));
    r.setBcc(BEmailAddressList.make("b@x.example"));
    r.setEmailAccount(account.getName());
    r.handleRoute(BReport.make("r.csv", "text/csv", "1,2\n".getBytes()));
    smtp.stop();
    SmtpServer.Message m = smtp.getMessages().get(0);
    // To and Bcc addresses both end up in the envelope recipients, To first.
    assertEquals(m.recipients.toString(), "[a@x.example, b@x.example]");
    // The subject is Report followed by the report's name.
    assertEquals(m.header("Subject"), "Report r.csv");
    assertEquals(m.attachments().get(0)[0], "r.csv");
    assertEquals(new String((byte[])m.attachments().get(0)[1]), "1,2\n");
  }

  @Test
  public void componentGridHasACellPerRowAndColumnNullWhereUnresolved()
  {
    BComponentGrid grid = new BComponentGrid();
    BCompGridRow row = new BCompGridRow();
    row.setOrd(BOrd.make("slot:/B"));
    grid.add("R", row);
    BCompGridRow all = new BCompGridRow();
    all.setOrd(BOrd.make("bql:select ordInSession from baja:Folder"));
    grid.add("All", all);
    for (String n : new String[] { "n", "x" })
    {
      BCompGridColumn c = new BCompGridColumn();
      c.setOrd(BOrd.make("slot:" + n));
      grid.add(n, c);
    }
    // Row R gives folder B, and row All gives one row per folder from the query: root, A and B,
    // four rows in all. Index 0 is B with n=2 and index 2 is A with n=1, while column x resolves
    // to nothing and reads as null.
    GridModel m = grid.resolve(tree(), null);
    assertEquals(m.getRowCount(), 4);
    assertEquals(m.getObjectAt(0, 0), BInteger.make(2));
    assertEquals(m.getObjectAt(2, 0), BInteger.make(1));
    assertNull(m.getObjectAt(0, 1));
  }

  @Test
  public void bqlGridTakesEachRowsComponentAndRefusesSelectStar()
  {
    BBqlGrid grid = new BBqlGrid();
    grid.setQuery(BOrd.make("bql:select n from baja:Folder"));
    BFolder root = tree();
    // Adding n to root makes root match too, so the rows are root, A and B; row 2 is B, whose n
    // formats as 2.
    root.add("n", BInteger.make(0));
    GridModel m = grid.resolve(root, null);
    assertEquals(m.getColumnCount(), 1);
    assertEquals(m.getColumnFormat(0).format(m.getObjectAt(2, 0)), "2");
    // select * names no column, and resolve refuses it with IllegalArgumentException.
    grid.setQuery(BOrd.make("bql:select * from baja:Folder"));
    try { grid.resolve(root, null); fail(); }
    catch (IllegalArgumentException e) {}
  }
}
