package examples.knxnetIp;

import com.tridium.knxnetIp.driver.BKnxDevice;
import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.point.BKnxProxyExt;
import com.tridium.knxnetIp.ui.BDiscoveredPoint;
import com.tridium.knxnetIp.ui.BKnxPointManager;
import com.tridium.knxnetIp.ui.editors.BDataValueTypeFE;
import com.tridium.knxnetIp.ui.editors.BOptionalActionsFE;
import com.tridium.knxnetIp.wb.BImportEtsProjectFilePane;
import com.tridium.knxnetIp.wb.BImportedEtsProjectFile;
import com.tridium.knxnetIp.wb.BKnxWbService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.BValue;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BValueFE;
import javax.baja.workbench.mgr.BMgrEditDialog;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;

/**
 * Does the Workbench's part for the KNX Workbench jobs on a station with a KNX network and device
 * (not started: the Workbench edits it): the KNX Workbench service, gone to by its tool ord, with
 * its files under the Workbench home (baja.home, a folder given or a new temporary one), the data
 * definitions check when the point manager opens as the view of the device's points, the ETS
 * project import (Discover, Add, Match) of a project file zipped from examples/java/examples/
 * knxnetIp/ets, New and Edit in the point manager, and a missing and a non-zip file as mistakes.
 * The person at the screen is the dialog hook: it prints each dialog and answers Yes or OK,
 * filling in what each step needs.
 */
public class KnxWorkbench
{
  public static void main(String[] args)
    throws Exception
  {
    File home = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("knxwb").toFile();
    System.setProperty("baja.home", home.getPath());
    System.out.println("workbench home " + home);

    // Job 1: the Workbench starts; the user goes to the KNX Workbench service's tool ord. A new
    // installation has no files and no data defs.
    BWbShell shell = new BWbShell();
    shell.hyperlink(BOrd.make("tool:knxnetIp:KnxWbService"));
    BKnxWbService service = BKnxWbService.getService();
    System.out.println("tool:knxnetIp:KnxWbService resolves to the service " + (shell.getActiveOrdTarget().get() == service));
    System.out.println("service running " + service.isRunning() + ", wb data defs version '" + service.getKnxDataDefs().getVersion() + "', integrity good " + service.getKnxDataDefs().isDataIntegrityGood(true));

    // The station: a network, its device and the device's points; its data defs lose a type.
    BKnxNetwork net = new BKnxNetwork();
    BKnxDevice device = new BKnxDevice();
    net.add("Interface", device);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("Drivers", drivers);
    drivers.add("KnxNetwork", net);
    net.getKnxDataDefs().getKnxDefs().remove("DPST_9_7");
    System.out.println("station data defs version " + net.getKnxDataDefs().getVersion() + ", integrity good " + net.getKnxDataDefs().isDataIntegrityGood(true));

    // Job 2: the user opens the device's points; their view, the point manager, checks the data
    // defs; the user says Yes.
    user = d -> {};
    shell.hyperlink(device.getPoints().getOrdInSession());
    BKnxPointManager mgr = (BKnxPointManager)shell.getActiveView();
    PointController ctl = (PointController)mgr.getController();
    System.out.println("view of " + device.getPoints().getOrdInSession() + ": " + mgr.getType());
    System.out.println("wb data defs version " + service.getKnxDataDefs().getVersion() + ", integrity good " + service.getKnxDataDefs().isDataIntegrityGood(false)
      + "; station integrity good " + net.getKnxDataDefs().isDataIntegrityGood(true) + "; commands enabled: " + enabled(ctl));

    // Job 1: save (twice: the second backs up the first), then load back what was saved.
    service.saveService();
    service.saveService();
    list(new File(home, "knx"), "");
    service.getKnxDataDefs().setKnxDefs(new com.tridium.knxnetIp.knxDataDefs.BKnxDataDefs());
    service.loadService();
    System.out.println("loaded: wb data defs version " + service.getKnxDataDefs().getVersion() + ", types " + service.getKnxDataDefs().getKnxDefs().getChildComponents().length + ", integrity good " + service.getKnxDataDefs().isDataIntegrityGood(true));

    // Job 4: Discover imports the ETS project file, Add takes every address of both ranges.
    File proj = zip(new File("examples/java/examples/knxnetIp/ets"), new File(home, "demo.knxproj"));
    user = d -> {
      if (d.getContent() instanceof BImportEtsProjectFilePane)
        ((BTextField)((BImportEtsProjectFilePane)d.getContent()).get("file")).setText(proj.getPath());
    };
    ctl.discover.invoke();
    System.out.println("learn tree:");
    Object[] roots = mgr.getLearn().getRoots();
    java.util.ArrayList leaves = new java.util.ArrayList();
    for (int i = 0; i < roots.length; i++) tree(mgr, roots[i], "  ", leaves);
    user = d -> {};
    mgr.getLearn().setSelection(leaves.toArray());
    ctl.add.invoke();
    System.out.println("points after Add:");
    list(device.getPoints(), "  ");

    // Match: a point whose group address the user changed takes the discovery's back.
    BControlPoint status = (BControlPoint)device.getPoints().get("Lighting").asComponent().get("Ground$20floor").asComponent().get("Kitchen$20light$20status");
    BKnxProxyExt ext = (BKnxProxyExt)status.getProxyExt();
    ext.getGroupAddresses().set("ga1", (BValue)com.tridium.knxnetIp.addresses.BGroupAddress.DEFAULT.decodeFromString("1/0/9"));
    System.out.println("changed: " + status.getName() + " group address" + ext.getGroupAddresses().dump());
    select(mgr, status);
    for (int i = 0; i < leaves.size(); i++)
      if (((BDiscoveredPoint)leaves.get(i)).getKnxId().equals(ext.getKnxId())) mgr.getLearn().setSelection(new Object[] { leaves.get(i) });
    ctl.match.invoke();
    System.out.println("matched: " + status.getName() + " group address" + ext.getGroupAddresses().dump());

    // Job 3: New makes a numeric writable point; its DPT edited to DPST-9-1 refreshes its facets.
    user = d -> {
      if (d.getContent() instanceof BGridPane && ((BGridPane)d.getContent()).get("type") != null)
      {
        BListDropDown types = (BListDropDown)((BGridPane)d.getContent()).get("type");
        for (int i = 0; i < types.getList().getItemCount(); i++)
          if (types.getList().getItem(i).toString().equals("NumericWritable")) types.getList().setSelectedIndex(i);
      }
      if (d instanceof BMgrEditDialog) pickDpt((BMgrEditDialog)d, "DPST-9-1");
    };
    ctl.newCommand.invoke();
    BComponent[] rows = mgr.getModel().getRows();
    BControlPoint numeric = (BControlPoint)rows[rows.length - 1];
    print("new", numeric);

    // Job 3: Edit gives the new point a group address, a knxId, polling and its frequency.
    user = d -> {
      if (!(d instanceof BMgrEditDialog)) return;
      BMgrEditDialog e = (BMgrEditDialog)d;
      ((BTextField)e.getEditor(column(mgr, "groupAddresses")).getContent()).type("2/0/4, 2/0/5");
      ((BValueFE)e.getEditor(column(mgr, "knxId"))).edit(BString.make("P-0001-0_GA-9"));
      ((BValueFE)e.getEditor(column(mgr, "pollEnable"))).edit(BBoolean.TRUE);
      ((BValueFE)e.getEditor(column(mgr, "pollFrequency"))).edit(BPollFrequency.fast);
    };
    select(mgr, numeric);
    ctl.edit.invoke();
    System.out.println("edited: " + point(numeric));

    // Job 3: New boolean writable; Edit ticks its switch-toggle optional action.
    user = d -> {
      if (d.getContent() instanceof BGridPane && ((BGridPane)d.getContent()).get("type") != null)
        ((BListDropDown)((BGridPane)d.getContent()).get("type")).getList().setSelectedIndex(1);
    };
    ctl.newCommand.invoke();
    rows = mgr.getModel().getRows();
    BControlPoint bool = (BControlPoint)rows[rows.length - 1];
    user = d -> {
      if (!(d instanceof BMgrEditDialog)) return;
      int col = column(mgr, "optionalActions");
      BOptionalActionsFE fe = (BOptionalActionsFE)((BMgrEditDialog)d).getEditor(col);
      System.out.println("  optional actions offered: " + fe.get("content").asComponent().getChildComponents().length);
      ((BCheckBox)fe.get("content").asComponent().get("KnxSwitchToggleAction")).setSelected(true);
      fe.setModified();
    };
    select(mgr, bool);
    ctl.edit.invoke();
    print("edited", bool);

    // The same file again comes from the cache; a missing file and a non-zip file fail harmlessly.
    user = d -> {
      if (d.getContent() instanceof BImportEtsProjectFilePane)
        ((BTextField)((BImportEtsProjectFilePane)d.getContent()).get("file")).setText(proj.getPath());
    };
    ctl.discover.invoke();
    BImportedEtsProjectFile[] cached = (BImportedEtsProjectFile[])service.getImportedFiles().getChildren(BImportedEtsProjectFile.class);
    System.out.println("cache: " + cached.length + " file(s), " + cached[0].getName() + ", max group depth " + cached[0].getMaxGroupDepth());
    File notZip = new File(home, "notes.knxproj");
    Files.write(notZip.toPath(), "not a project".getBytes("US-ASCII"));
    for (File f : new File[] { new File(home, "missing.knxproj"), notZip })
    {
      user = d -> {
        if (d.getContent() instanceof BImportEtsProjectFilePane)
          ((BTextField)((BImportEtsProjectFilePane)d.getContent()).get("file")).setText(f.getPath());
        else System.out.println("  dialog: " + d.getTitle() + ": " + d.getContent());
      };
      ctl.discover.invoke();
      System.out.println(f.getName() + ": job " + mgr.getLearn().getJob().getJobState() + ", learn roots " + mgr.getLearn().getRoots().length);
    }
    list(new File(home, "knx"), "");
  }

  private static Consumer<BDialog> user;

  static
  {
    BDialog.user = d -> {
      if (!(d.getContent() instanceof BComponent) || d instanceof BMgrEditDialog) System.out.println("  dialog: " + d.getTitle() + (d.getContent() instanceof String ? ": " + d.getContent() : ""));
      user.accept(d);
    };
  }

  private static void pickDpt(BMgrEditDialog d, String dpt)
  {
    try
    {
      int col = column((BKnxPointManager)d.getEdit().getManager(), "dataValueTypeId");
      BDataValueTypeFE fe = (BDataValueTypeFE)d.getEditor(col);
      fe.getList().getList().setSelectedItem(dpt);
      d.edited(col);
    }
    catch (Exception e) { throw new RuntimeException(e); }
  }

  private static int column(BKnxPointManager mgr, String name)
  {
    MgrColumn[] cols = mgr.getModel().getColumns();
    for (int i = 0; i < cols.length; i++) if (cols[i].getDisplayName().equals(name)) return i;
    return -1;
  }

  private static void select(BKnxPointManager mgr, BComponent point)
  {
    BComponent[] rows = mgr.getModel().getRows();
    mgr.getTable().getSelection().deselectAll();
    for (int i = 0; i < rows.length; i++) if (rows[i] == point) mgr.getTable().getSelection().select(i);
  }

  private static String enabled(MgrController ctl)
  {
    StringBuffer sb = new StringBuffer();
    MgrController.IMgrCommand[] c = ctl.getCommands();
    for (int i = 0; i < c.length; i++) if (((Command)c[i]).isEnabled()) sb.append(((Command)c[i]).getLabel()).append(' ');
    return sb.length() == 0 ? "none" : sb.toString();
  }

  private static void print(String what, BControlPoint p)
  {
    BKnxProxyExt ext = (BKnxProxyExt)p.getProxyExt();
    System.out.println(what + ": " + p.getName() + " " + p.getType() + ", ext " + ext.getType() + ", DPT " + ext.getDataValueTypeId()
      + ", facets " + p.getFacets() + (p.get("switchToggle") != null ? ", action switchToggle, names " + p.get("displayNames") : ""));
  }

  private static void tree(BKnxPointManager mgr, Object o, String indent, java.util.ArrayList leaves)
  {
    BDiscoveredPoint d = (BDiscoveredPoint)o;
    boolean group = mgr.getLearn().isGroup(d);
    System.out.println(indent + d.getGroupName() + (d.getIsGroup() ? "" : " " + d.getGroupAddresses().dump().trim() + " " + d.getDataValueTypeId()
      + " C" + f(d.getCommunicationFlag()) + "R" + f(d.getReadFlag()) + "W" + f(d.getWriteFlag()) + "T" + f(d.getTransmitFlag()) + " " + d.getPriority()
      + (group ? "" : " -> " + mgr.getLearn().toTypes(d)[0])));
    Object[] kids = mgr.getLearn().getChildren(d);
    if (kids.length == 0 && !group) leaves.add(d);
    for (int i = 0; i < kids.length; i++) tree(mgr, kids[i], indent + "  ", leaves);
  }

  private static String f(boolean b) { return b ? "+" : "-"; }

  private static void list(BComponent c, String indent)
  {
    BComponent[] kids = c.getChildComponents();
    for (int i = 0; i < kids.length; i++)
    {
      if (kids[i] instanceof BControlPoint) System.out.println(indent + point((BControlPoint)kids[i]));
      else if (!(kids[i] instanceof BKnxProxyExt))
      {
        System.out.println(indent + kids[i].getName() + "/");
        list(kids[i], indent + "  ");
      }
    }
  }

  private static String point(BControlPoint p)
  {
    BKnxProxyExt e = (BKnxProxyExt)p.getProxyExt();
    return p.getName() + " " + p.getType().getTypeName() + " knxId " + e.getKnxId() + ", group" + e.getGroupAddresses().dump()
      + ", " + e.getDataValueTypeId() + ", poll " + (e.getPollEnable() ? "enabled " + e.getPollFrequency() : "off") + (e.getPollOnceOnOperational() ? ", once on operational" : "")
      + (e.getPollOnceOnSubscribed() ? ", once on subscribed" : "") + (e.getPollUntilAnswer() ? ", until answer" : "") + (e.getPollAfterWrite() ? ", after write" : "");
  }

  private static void list(File dir, String indent)
  {
    File[] files = dir.listFiles();
    java.util.Arrays.sort(files);
    for (File f : files)
    {
      System.out.println(indent + f.getName() + (f.isDirectory() ? "/" : " (" + f.length() + " bytes)"));
      if (f.isDirectory()) list(f, indent + "  ");
    }
  }

  private static File zip(File dir, File to)
    throws Exception
  {
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(to));
    for (File project : dir.listFiles())
      for (File f : project.listFiles())
      {
        zip.putNextEntry(new ZipEntry(project.getName() + "/" + f.getName()));
        zip.write(Files.readAllBytes(f.toPath()));
        zip.closeEntry();
      }
    zip.close();
    return to;
  }
}
