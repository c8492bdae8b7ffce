/*
 * Exercises the query table configuration view over a query whose extent is BRow, a component with
 * an int property a and a String property b. open places a BWbQueryConfig in a fresh shell and
 * loads the table under a given user, at walks nested slot names to reach widgets, and rows counts
 * the column table's rows. The test adds and deletes a column and saves as a plain user, which
 * keeps the columns in BQueryTableOptions. It then saves as a super user, which writes them into
 * the query, and finally restores the default columns.
 */
package com.tridium.queryTable;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNotSame;
import static org.testng.Assert.assertNull;

import java.nio.file.Files;

import com.tridium.queryTable.ui.BQueryColumnTable;
import com.tridium.queryTable.ui.BQueryTableOptions;
import com.tridium.queryTable.ui.BWbQueryConfig;

import javax.baja.query.BSingleExtent;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.list.BList;
import javax.baja.user.BUser;
import javax.baja.workbench.BWbShell;

import org.testng.annotations.Test;

public class QueryConfigTest
{
  public static class BRow extends BComponent
  {
    public static final Property a = newProperty(0, 0, null);
    public static final Property b = newProperty(0, "", null);
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRow.class);
  }

  private static BWbQueryConfig open(BQueryTable t, BUser user)
  {
    BWbQueryConfig view = new BWbQueryConfig();
    // The view is put in a shell before loading because the test saves through the shell's save
    // command.
    new BWbShell().add("view", view);
    view.loadValue(t, new BasicContext(user, null));
    return view;
  }

  private static BComplex at(BComplex c, String... path)
  {
    // Every step casts to BComplex, so each name on the path has to name a complex slot.
    for (String p : path) c = (BComplex)c.get(p);
    return c;
  }

  private static int rows(BWbQueryConfig v) { return ((BQueryColumnTable)at(v, "content", "widget1", "content")).getModel().getRowCount(); }

  @Test
  public void addDeleteSaveAndDefaultColumns()
    throws Exception
  {
    String home = System.getProperty("user.home");
    // user.home is pointed at a fresh temp directory so options saved by the plain user stay out
    // of the real home; the finally block restores it.
    System.setProperty("user.home", Files.createTempDirectory("qt").toString());
    try
    {
      BQueryTable t = new BQueryTable();
      BSingleExtent e = new BSingleExtent();
      e.setBaseExtent(BRow.TYPE.getTypeSpec());
      t.getQuery().from(e);
      BWbQueryConfig v = open(t, new BUser());
      // The BRow extent opens with three default columns, the same count restored by
      // defaultColumns at the end.
      assertEquals(rows(v), 3);
      ((BList)at(v, "content", "widget2", "center", "from", "content")).setSelectedIndex(1);
      BList props = (BList)at(v, "content", "widget2", "center", "fromProps", "content");
      props.doubleClick(2);
      props.doubleClick(2);
      assertEquals(rows(v), 4);
      BQueryColumnTable table = (BQueryColumnTable)at(v, "content", "widget1", "content");
      table.getSelection().select(1);
      table.getDeleteCommand().invoke();
      assertEquals(rows(v), 3);
      ((BWbShell)v.getShell()).getSaveCommand().invoke();
      // A user without super-user permissions saves the columns into BQueryTableOptions and leaves
      // the query's projection slot unset.
      assertNotNull(BQueryTableOptions.make().getProjection(t.getQuery(), null));
      assertNull(t.getQuery().get("projection"));

      BUser admin = new BUser();
      admin.set(BUser.permissions, BPermissionsMap.SUPER_USER);
      // With SUPER_USER permissions the save writes the projection into the query and clears the
      // options entry for it.
      v = open(t, admin);
      v.setModified();
      BDialog.user = null;
      ((BWbShell)v.getShell()).getSaveCommand().invoke();
      assertNull(BQueryTableOptions.make().getProjection(t.getQuery(), null));
      assertEquals(t.getQuery().getProjection().getChildren(com.tridium.query.BProjCol.class).length, 4);
      // Holds the old column table widget so the test can show defaultColumns replaces it instead
      // of editing it.
      Object before = at(v, "content", "widget1", "content");
      ((BButton)at(v, "content", "widget2", "bottom", "content", "defaultColumns")).getCommand().invoke();
      assertNull(t.getQuery().get("projection"));
      assertNotSame(at(v, "content", "widget1", "content"), before);
      assertEquals(rows(v), 3);
    }
    finally { System.setProperty("user.home", home); }
  }
}
