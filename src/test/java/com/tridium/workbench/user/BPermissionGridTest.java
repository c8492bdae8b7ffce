/*
 * Tests the permission grid dialog. A saved station with a category service is opened in a
 * workbench shell, and BPermissionGrid.open is then driven through the BDialog.user hook, which
 * receives each dialog as it opens and answers it in place of a person. One test checks that OK
 * returns the edited map and that Cancel returns null. The other checks a Row on its own, where
 * the maximum permissions cap which boxes can stay checked, and then Category.load on a shell that
 * has no station.
 */
package com.tridium.workbench.user;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import com.tridium.workbench.category.Category;

import java.io.File;
import java.io.FileOutputStream;

import javax.baja.category.BCategory;
import javax.baja.category.BCategoryService;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.status.BStatus;
import javax.baja.sys.BStation;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

public class BPermissionGridTest
{
  /**
   * Runs after every test, including failed ones, so a hook left by one test never answers dialogs
   * opened by the next.
   */
  @AfterMethod(alwaysRun = true)
  public void noUser() { BDialog.user = null; }

  /**
   * A shell with a saved station open whose category service holds "Ops" at index 2 and a faulty
   * category at index 3.
   */
  static BWbShell shell()
    throws Exception
  {
    // The station is encoded to a temporary bog file and opened by ord, so the grid reaches the
    // category service through the shell. Indexes 2 and 3 are set so that a named row and a faulty
    // row can both be compared with a generic one.
    BStation station = new BStation();
    BCategoryService cats = new BCategoryService();
    station.add("cats", cats);
    BCategory ops = new BCategory();
    ops.setIndex(2);
    cats.add("Ops", ops);
    BCategory bad = new BCategory();
    bad.setIndex(3);
    // The category is marked faulty so the test can check that it is shown under a generic label,
    // as "Category 3".
    bad.set(BCategory.status, BStatus.make(BStatus.FAULT));
    cats.add("Bad", bad);
    File bog = File.createTempFile("station", ".bog");
    ValueDocEncoder out = new ValueDocEncoder(new FileOutputStream(bog));
    out.encodeDocument(station);
    out.close();
    BWbShell shell = new BWbShell();
    // The "file:...|bog:" ord opens the temporary file as a bog document in the shell.
    shell.hyperlink(BOrd.make("file:" + bog + "|bog:"));
    return shell;
  }

  @Test
  public void okReturnsThePermissionsWithImpliedBoxesCleared()
    throws Exception
  {
    BWbShell shell = shell();
    String[] rows = new String[3];
    // The hook runs while open shows the dialog. It copies the labels of rows 1 to 3, skipping row
    // 0, for the later assertion, and presses one box.
    BDialog.user = d -> {
      BPermissionGrid grid = (BPermissionGrid)d.getContent();
      for (int i=0; i<3; ++i) rows[i] = grid.rows[i+1].display;
      // The x coordinate is derived from blockWidth, so the press lands in the same box whatever
      // width the grid lays out.
      grid.table.press(1, 1, 2*grid.blockWidth + 1, 5); // operator invoke on the second row
    };
    // Index 0 is null, and the encoded result lists only indexes 1 to 3.
    BPermissionsMap map = BPermissionsMap.make(new BPermissions[] { null, BPermissions.make(0x21), BPermissions.make(0x13), BPermissions.make(0x44) });
    assertEquals(BPermissionGrid.open(shell, map, null).encodeToString(), "1=W;2=wiR;3=I");
    // Index 1 has no category in the service and index 3 is faulty, so both get a generic
    // "Category n" label; only "Ops" keeps its name.
    assertEquals(String.join(",", rows), "Category 1,Ops,Category 3");

    // Cancel makes open return null instead of a map.
    BDialog.user = d -> d.close(BDialog.CANCEL);
    assertNull(BPermissionGrid.open(shell, map, null));
  }

  @Test
  public void maxPermissionsLimitTheBoxesAndNoServiceGivesGenericCategories()
  {
    // admin read allows operator read too, which it implies; a box not allowed stays clear
    BPermissionGrid.Row row = new BPermissionGrid.Row(new Category(1, null), BPermissions.none, BPermissions.make(0x10));
    for (int i=0; i<6; ++i) row.setCheck(i, true);
    assertEquals(row.toMask(), 0x10);
    // Clearing AR and checking OR leaves 0x01.
    row.setCheck(BPermissionGrid.AR, false);
    row.setCheck(BPermissionGrid.OR, true);
    assertEquals(row.toMask(), 0x01);

    // A new shell has no station open, so no category service is found. Load then falls back to
    // nine generic categories, each labelled by its index, as "Category 8" shows.
    Category.Result r = Category.load(new BWbShell(), 3);
    assertNull(r.service);
    assertEquals(r.categories.length, 9);
    assertEquals(r.categories[8].display, "Category 8");
  }
}
