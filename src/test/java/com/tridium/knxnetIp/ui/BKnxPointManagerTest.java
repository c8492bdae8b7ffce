/*
 * Drives the KNX point manager's New and Edit commands through scripted dialogs and checks the
 * points they create. BDialog.user answers each dialog. For the type chooser, a BGridPane with a
 * "type" drop-down, it picks a point type. For a BMgrEditDialog it changes column editors, which
 * KnxWbFixture.column finds by display name. Later steps work on rows made earlier, so the order
 * of steps within the method matters.
 */
package com.tridium.knxnetIp.ui;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.point.BKnxEnumProxyExt;
import com.tridium.knxnetIp.point.BKnxProxyExt;
import com.tridium.knxnetIp.point.actions.BKnxSwitchToggleAction;
import com.tridium.knxnetIp.ui.editors.BDataValueTypeFE;
import com.tridium.knxnetIp.ui.editors.BOptionalActionsFE;

import javax.baja.control.BControlPoint;
import javax.baja.driver.ui.point.PointController;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BValueFE;
import javax.baja.workbench.mgr.BMgrEditDialog;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

public class BKnxPointManagerTest
{
  @AfterMethod
  public void reset() { KnxWbFixture.reset(); }

  @Test
  public void newEditOfTypeAndOptionalActions()
    throws Exception
  {
    KnxWbFixture f = new KnxWbFixture();
    PointController ctl = f.open();
    // Column indexes are looked up after open, once the manager's model exists.
    int dpt = f.column("dataValueTypeId"), actions = f.column("optionalActions");

    // New: an enum writable with the default DPT, which the user changes to the HVAC mode
    BDialog.user = d -> {
      // Picks the fourth entry of the type list; the assertions below show that it yields an enum
      // proxy extension.
      if (d.getContent() instanceof BGridPane) ((BListDropDown)((BGridPane)d.getContent()).get("type")).getList().setSelectedIndex(3);
      if (!(d instanceof BMgrEditDialog)) return;
      // The new point starts on DPST-1-1 before the user's choice.
      assertEquals(((BDataValueTypeFE)((BMgrEditDialog)d).getEditor(dpt)).getList().getList().getSelectedItem(), "DPST-1-1");
      ((BDataValueTypeFE)((BMgrEditDialog)d).getEditor(dpt)).getList().getList().setSelectedItem("DPST-20-102");
      // Reports the change of that column to the dialog; its checked exception is wrapped because
      // the lambda cannot throw it.
      try { ((BMgrEditDialog)d).edited(dpt); } catch (Exception e) { throw new RuntimeException(e); }
    };
    ctl.newCommand.invoke();
    // After the first New there is one row, at index 0.
    BControlPoint mode = (BControlPoint)f.mgr.getModel().getRows()[0];
    assertTrue(mode.getProxyExt() instanceof BKnxEnumProxyExt);
    assertEquals(((BKnxProxyExt)mode.getProxyExt()).getDataValueTypeId(), "DPST-20-102");
    // With DPST-20-102 the point's range follows that type, so ordinal 3 carries the tag Economy.
    assertEquals(((BEnumRange)mode.getFacets().get(BFacets.RANGE)).getTag(3), "Economy");

    // Edit gives it a group address and polling
    BDialog.user = d -> {
      if (!(d instanceof BMgrEditDialog)) return;
      ((BTextField)((BMgrEditDialog)d).getEditor(f.column("groupAddresses")).getContent()).type("3/1/7");
      ((BValueFE)((BMgrEditDialog)d).getEditor(f.column("pollEnable"))).edit(BBoolean.TRUE);
    };
    // Edit acts on the selected rows, so row 0 is selected first.
    f.mgr.getTable().getSelection().select(0);
    ctl.edit.invoke();
    assertEquals(((BKnxProxyExt)mode.getProxyExt()).getGroupAddresses().getPrimaryGroupAddress().getFriendlyAddress(), "3/1/7");
    assertTrue(((BKnxProxyExt)mode.getProxyExt()).getPollEnable());

    // New boolean writable; Edit ticks, then clears, its switch-toggle action
    BDialog.user = d -> {
      // Only the type chooser is scripted; the edit dialog is accepted as it opens, with its
      // default type.
      if (d.getContent() instanceof BGridPane) ((BListDropDown)((BGridPane)d.getContent()).get("type")).getList().setSelectedIndex(1);
    };
    ctl.newCommand.invoke();
    // The boolean point is the second row.
    BControlPoint sw = (BControlPoint)f.mgr.getModel().getRows()[1];
    assertEquals(((BKnxProxyExt)sw.getProxyExt()).getDataValueTypeId(), "DPST-1-1");
    // Clearing the earlier selection keeps the edits from reaching the enum point as well.
    f.mgr.getTable().getSelection().deselectAll();
    f.mgr.getTable().getSelection().select(1);
    // Runs Edit twice on the same point, first ticking and then clearing the action, so the slot
    // is checked being added and then removed.
    for (boolean on : new boolean[] { true, false })
    {
      BDialog.user = d -> {
        if (!(d instanceof BMgrEditDialog)) return;
        // The optional-actions editor keeps one check box per action, keyed by action name, in its
        // "content" child.
        BOptionalActionsFE fe = (BOptionalActionsFE)((BMgrEditDialog)d).getEditor(actions);
        ((BCheckBox)fe.get("content").asComponent().get("KnxSwitchToggleAction")).setSelected(on);
        // The editor is flagged modified so the dialog treats its value as changed.
        fe.setModified();
      };
      ctl.edit.invoke();
      // A ticked box adds a switchToggle slot holding a BKnxSwitchToggleAction; a cleared box
      // removes that slot.
      if (on) assertTrue(sw.get("switchToggle") instanceof BKnxSwitchToggleAction);
      else assertNull(sw.get("switchToggle"));
    }
    // Removing the action leaves the point's proxy extension in place.
    assertNotNull(sw.getProxyExt());
  }
}
