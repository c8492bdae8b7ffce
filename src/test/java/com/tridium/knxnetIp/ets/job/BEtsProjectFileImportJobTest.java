/*
 * Drives the KNX point manager's discover and add commands through KnxWbFixture with an ETS
 * project file, setting the static BDialog.user to handle dialogs. The discover helper fills the
 * import pane's file field when that dialog opens. The first test walks the learn tree for leaves
 * and adds one address that has no data point type, then adds them all. It then checks the
 * folders, point types and poll flags that result. The second test checks that a missing file and
 * a non-zip file both end the job failed with no learn roots.
 */
package com.tridium.knxnetIp.ets.job;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.point.BKnxProxyExt;
import com.tridium.knxnetIp.ui.KnxWbFixture;
import com.tridium.knxnetIp.wb.BImportEtsProjectFilePane;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.workbench.mgr.MgrLearn;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

public class BEtsProjectFileImportJobTest
{
  /**
   * Runs after every test because the fixture and BDialog.user are static and would otherwise
   * carry over.
   */
  @AfterMethod
  public void reset() { KnxWbFixture.reset(); }

  @Test
  public void discoverThenAddMakesFoldersAndPollFlagsFromComFlags()
    throws Exception
  {
    KnxWbFixture f = new KnxWbFixture();
    PointController ctl = discover(f, KnxWbFixture.knxproj());
    MgrLearn learn = f.mgr.getLearn();
    // The test project yields two root groups in the learn tree.
    assertEquals(learn.getRoots().length, 2);
    ArrayList leaves = new ArrayList();
    // collect gathers leaves depth first, and ten are expected; the indices used below rely on
    // that order.
    collect(learn, learn.getRoots(), leaves);
    assertEquals(leaves.size(), 10);

    // the address without a data point type alone: the Add dialog, no error, no point
    ArrayList asked = new ArrayList();
    // Records each dialog title, so adding the single entry is expected to show only the Add
    // dialog.
    BDialog.user = d -> asked.add(d.getTitle());
    // Index 2 in collect's depth-first order is the address without a data point type; a different
    // tree order would select another leaf.
    learn.setSelection(new Object[] { leaves.get(2) });
    ctl.add.invoke();
    assertEquals(asked.toString(), "[Add]");
    // No row in the model means no point was created for that address.
    assertEquals(f.mgr.getModel().getRows().length, 0);

    // BDialog.user still only records titles here, while all ten leaves are added together.
    learn.setSelection(leaves.toArray());
    ctl.add.invoke();

    // the first address gets its cells; the one without a data point type is skipped, the rest added
    BComponent ground = f.device.getPoints().get("Lighting").asComponent().get("Ground$20floor").asComponent();
    BKnxProxyExt ext = (BKnxProxyExt)((BControlPoint)ground.get("Kitchen$20light")).getProxyExt();
    assertEquals(ext.getGroupAddresses().getPrimaryGroupAddress().getFriendlyAddress(), "1/0/1");
    assertNull(ground.get("Kitchen$20scene"));
    BControlPoint brightness = (BControlPoint)ground.get("Kitchen$20brightness");
    ext = (BKnxProxyExt)brightness.getProxyExt();
    assertTrue(brightness instanceof BNumericWritable);
    assertEquals(ext.getGroupAddresses().getPrimaryGroupAddress().getFriendlyAddress(), "1/0/3");
    // Poll settings differ by address: brightness polls slowly and does not poll until answered.
    // The light status below only polls once when operational and polls until answered.
    assertTrue(ext.getPollEnable() && !ext.getPollUntilAnswer());
    assertEquals(ext.getPollFrequency(), BPollFrequency.slow);
    ext = (BKnxProxyExt)((BControlPoint)ground.get("Kitchen$20light$20status")).getProxyExt();
    assertTrue(!ext.getPollEnable() && ext.getPollOnceOnOperational() && ext.getPollUntilAnswer());
    // Bedroom colour becomes a component with three child components rather than a single point.
    assertEquals(f.device.getPoints().get("Lighting").asComponent().get("First$20floor").asComponent()
      .get("Bedroom$20colour").asComponent().getChildComponents().length, 3);
  }

  @Test
  public void missingOrNonZipFileFailsAndLeavesNoRows()
    throws Exception
  {
    // The file holds plain text, so its .knxproj suffix alone does not make it a zip; the
    // ".missing" sibling is never created.
    File notZip = File.createTempFile("notes", ".knxproj");
    Files.write(notZip.toPath(), "not a project".getBytes("US-ASCII"));
    for (File file : new File[] { new File(notZip.getPath() + ".missing"), notZip })
    {
      // A new fixture for each file, so each discover starts with no earlier roots.
      KnxWbFixture f = new KnxWbFixture();
      discover(f, file);
      assertEquals(f.mgr.getLearn().getJob().getJobState(), BJobState.failed);
      assertEquals(f.mgr.getLearn().getRoots().length, 0);
    }
  }

  private static PointController discover(KnxWbFixture f, File file)
    throws Exception
  {
    PointController ctl = f.open();
    // Only the import pane's file field is filled; every other dialog passes through unchanged.
    BDialog.user = d -> {
      if (d.getContent() instanceof BImportEtsProjectFilePane)
        ((BTextField)((BImportEtsProjectFilePane)d.getContent()).get("file")).setText(file.getPath());
    };
    ctl.discover.invoke();
    return ctl;
  }

  private static void collect(MgrLearn learn, Object[] nodes, ArrayList leaves)
  {
    for (int i = 0; i < nodes.length; i++)
    {
      Object[] kids = learn.getChildren(nodes[i]);
      // A node counts as a leaf only when it has no children and is not a group, so empty groups
      // are left out; recursing on an empty kids array returns at once.
      if (kids.length == 0 && !learn.isGroup(nodes[i])) leaves.add(nodes[i]);
      collect(learn, kids, leaves);
    }
  }
}
