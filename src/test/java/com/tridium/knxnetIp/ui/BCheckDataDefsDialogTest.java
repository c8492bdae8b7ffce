/*
 * Checks the dialogs a point manager raises when it opens on a KNX network whose data definitions
 * are out of date or damaged. Each case builds a KnxWbFixture and damages either the Workbench
 * copy or the station copy of the definitions. It then sets BDialog.user to record or answer the
 * dialogs and opens the manager. Finally it checks the definitions and whether the manager's
 * commands are enabled.
 */
package com.tridium.knxnetIp.ui;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.knxDataDefs.BKnxDataDefs;
import com.tridium.knxnetIp.knxDataDefs.KnxDptCatalogue;
import com.tridium.knxnetIp.wb.BKnxWbDataDefs;
import com.tridium.knxnetIp.wb.BKnxWbService;

import java.util.ArrayList;
import java.util.List;

import javax.baja.driver.ui.point.PointController;
import javax.baja.ui.BDialog;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

public class BCheckDataDefsDialogTest
{
  /**
   * Restores baja.home and clears BDialog.user, so later tests get the default Yes/OK answers.
   */
  @AfterMethod
  public void reset() { KnxWbFixture.reset(); }

  @Test
  public void newerAndRepairedDefsAreCopiedAfterYesAndCommandsFollow()
  {
    KnxWbFixture f = new KnxWbFixture();
    BKnxWbDataDefs wb = BKnxWbService.getService().getKnxDataDefs();
    BKnxDataDefs older = KnxDptCatalogue.make();
    // A version of "0" makes the Workbench copy older than the catalogue, which raises the first
    // dialog.
    older.setVersion("0");
    wb.setKnxDefs(older);
    // Removing one definition makes the station's copy fail its integrity check, which raises the
    // repair dialog.
    f.net.getKnxDataDefs().getKnxDefs().remove("DPST_9_7");
    List<String> asked = new ArrayList<String>();
    // Only the title is recorded, so each dialog is still answered Yes/OK.
    BDialog.user = d -> asked.add(d.getTitle());

    PointController ctl = f.open();
    assertEquals(asked.toString(), "[Newer 'KNX Data Defs' File Available, Import Temporarily Disabled]");
    assertEquals(wb.getVersion(), KnxDptCatalogue.VERSION);
    assertTrue(f.net.getKnxDataDefs().isDataIntegrityGood(true));
    assertTrue(ctl.newCommand.isEnabled());

    // the user declines to repair the station's defs: the manager's commands stay off
    KnxWbFixture g = new KnxWbFixture();
    // BKnxWbService.getService is shared, so its definitions were already updated above; only the
    // station's copy is damaged here.
    g.net.getKnxDataDefs().getKnxDefs().remove("DPST_9_4");
    BDialog.user = d -> d.close(BDialog.NO);
    ctl = g.open();
    assertFalse(g.net.getKnxDataDefs().isDataIntegrityGood(true));
    assertFalse(ctl.newCommand.isEnabled());
    assertFalse(ctl.discover.isEnabled());
  }
}
