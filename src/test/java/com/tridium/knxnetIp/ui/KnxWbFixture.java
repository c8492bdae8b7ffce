package com.tridium.knxnetIp.ui;

import com.tridium.knxnetIp.driver.BKnxDevice;
import com.tridium.knxnetIp.driver.BKnxNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.driver.BDriverContainer;
import javax.baja.driver.ui.point.PointController;
import javax.baja.sys.Sys;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * A KNX network with a device in the station (not started, as the Workbench edits it) and the
 * point manager opened on the device's points; every dialog is answered Yes/OK unless a test sets
 * BDialog.user. The Workbench's files go to a temporary home until reset.
 */
public class KnxWbFixture
{
  public KnxWbFixture()
  {
    System.setProperty("baja.home", HOME.getPath());
    net.add("Interface", device);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add(null, drivers);
    drivers.add("KnxNetwork", net);
  }

  /**
   * The user opens the device's points in the Workbench; their view is the point manager.
   */
  public PointController open()
  {
    BWbShell shell = new BWbShell();
    shell.hyperlink(device.getPoints().getOrdInSession());
    mgr = (BKnxPointManager)shell.getActiveView();
    return (PointController)mgr.getController();
  }

  public int column(String name)
  {
    MgrColumn[] cols = mgr.getModel().getColumns();
    for (int i = 0; i < cols.length; i++) if (cols[i].getDisplayName().equals(name)) return i;
    throw new IllegalArgumentException(name);
  }

  /**
   * The hand-written ETS project of the example, zipped as a .knxproj file.
   */
  public static File knxproj()
    throws Exception
  {
    File to = File.createTempFile("demo", ".knxproj");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(to));
    for (String f : new String[] { "project.xml", "0.xml" })
    {
      zip.putNextEntry(new ZipEntry("P-0001/" + f));
      zip.write(Files.readAllBytes(new File("examples/java/examples/knxnetIp/ets/P-0001", f).toPath()));
    }
    zip.close();
    return to;
  }

  public static void reset()
  {
    BDialog.user = null;
    System.setProperty("baja.home", BAJA_HOME);
  }

  private static final String BAJA_HOME = System.getProperty("baja.home", ".");
  private static final File HOME;
  static
  {
    try { HOME = Files.createTempDirectory("knxwb").toFile(); }
    catch (java.io.IOException e) { throw new ExceptionInInitializerError(e); }
  }

  public final BKnxNetwork net = new BKnxNetwork();
  public final BKnxDevice device = new BKnxDevice();
  public BKnxPointManager mgr;
}
