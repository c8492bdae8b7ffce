/*
 * Tests the ord drop-down editor. The ord query in a context's queryOrd facet fills the list from
 * a directory's files or from a BQL table's name and ord columns. saveValue returns the ord of the
 * chosen item. editor() builds the shell the editor needs, with a station opened from a temporary
 * bog file.
 */
package com.tridium.workbench.fieldeditors.ord;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.baja.category.BCategory;
import javax.baja.category.BCategoryService;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.user.BUserService;
import javax.baja.workbench.BWbShell;

import org.testng.annotations.Test;

public class BOrdSelectFETest
{
  /**
   * An editor in a shell that has a saved station open: categories User and Off (disabled), users
   * with history ids.
   */
  static BOrdSelectFE editor()
    throws Exception
  {
    BStation station = new BStation();
    BCategoryService cats = new BCategoryService();
    station.add("cats", cats);
    cats.add("User", new BCategory());
    cats.add("Off", new BCategory());
    cats.get("Off").asComplex().set(BCategory.status, BStatus.make(BStatus.DISABLED));
    BUserService users = new BUserService();
    station.add("users", users);
    // admin and guest are present in a new user service; each gets an id slot that the history
    // query reads.
    users.get("admin").asComponent().add("id", BString.make("/st/a"));
    users.get("guest").asComponent().add("id", BString.make("/st/g"));
    File bog = File.createTempFile("station", ".bog");
    ValueDocEncoder out = new ValueDocEncoder(new FileOutputStream(bog));
    out.encodeDocument(station);
    out.close();
    BWbShell shell = new BWbShell();
    // The shell opens the saved station from the bog file before the editor is added to it.
    shell.hyperlink(BOrd.make("file:" + bog + "|bog:"));
    BOrdSelectFE fe = new BOrdSelectFE();
    shell.add("fe", fe);
    return fe;
  }

  /**
   * The editor reads its query from the queryOrd facet of the load context.
   */
  static Context query(String ord) { return new BasicContext(BFacets.make("queryOrd", ord)); }

  static String labels(BOrdSelectFE fe)
  {
    StringBuffer s = new StringBuffer();
    // Joins the items with commas, for example "a.txt,b.txt".
    for (int i=0; i<fe.dropDown.getList().getItemCount(); ++i) s.append(i == 0 ? "" : ",").append(fe.dropDown.getList().getItem(i));
    return s.toString();
  }

  @Test
  public void listsADirectoryOrATableAndSavesTheSelectedOrd()
    throws Exception
  {
    Path dir = Files.createTempDirectory("ordselect");
    Files.write(dir.resolve("b.txt"), new byte[0]);
    Files.write(dir.resolve("a.txt"), new byte[0]);
    BOrdSelectFE fe = editor();
    BOrd b = BOrd.make("file:" + dir.resolve("b.txt").toAbsolutePath());
    // The files are listed by name though b.txt was written first, and the item matching the
    // loaded value is selected.
    fe.loadValue(b, query("file:" + dir));
    assertEquals(labels(fe), "a.txt,b.txt");
    assertEquals(fe.getSelectedOrd(), b);
    // Picking another item marks the editor modified and changes the saved ord.
    fe.dropDown.getList().pick(0);
    assertTrue(fe.isModified());
    assertEquals(fe.saveValue(), BOrd.make("file:" + dir.resolve("a.txt").toAbsolutePath()));

    fe.loadValue(BOrd.make("slot:/cats/Off"), query("bql:select displayName, slotPathOrd, status.encodeToString from baja:Category"));
    // Each label joins the name column with the status in braces, and the saved ord comes from the
    // slotPathOrd column.
    assertEquals(labels(fe), "User {ok},Off {disabled}");
    assertEquals(fe.saveValue(), BOrd.make("slot:/cats/Off"));
  }

  @Test
  public void historyIdsIncompleteQueriesAndNoStation()
    throws Exception
  {
    BOrdSelectFE fe = editor();
    // An id column turns each value into a history ord: /st/g gives history:/st/g.
    fe.loadValue(BOrd.NULL, query("bql:select id, name from baja:User"));
    assertEquals(labels(fe), "/st/a,/st/g");
    assertEquals(fe.getOrdsFromList()[1], BOrd.make("history:/st/g"));
    fe.setSelectedOrd(BOrd.make("history:/st/x"));
    // Selecting an ord that is not in the list does not count as a change.
    assertFalse(fe.isModified());
    fe.selectFirstItem();
    assertEquals(fe.saveValue(), BOrd.make("history:/st/a"));

    // no name column, no ord column, no facets: the list stays empty
    for (Context cx : new Context[] { query("bql:select slotPathOrd from baja:User"), query("bql:select name from baja:User"), null })
    {
      fe.loadValue(BOrd.NULL, cx);
      assertEquals(labels(fe), "");
      assertEquals(fe.saveValue(), BOrd.NULL);
    }
    // An editor in no shell has no station and lists nothing, even for a directory.
    BOrdSelectFE loose = new BOrdSelectFE();
    loose.loadValue(BOrd.NULL, query("file:" + System.getProperty("java.io.tmpdir")));
    assertEquals(labels(loose), "");
  }

  @Test
  public void aFailedLoadKeepsTheValue()
    throws Exception
  {
    BOrdSelectFE fe = editor();
    BOrd value = BOrd.make("slot:/cats/User");
    // This query has no name column, so the load fails and the value passed in is kept.
    fe.loadValue(value, query("bql:select slotPathOrd from baja:Category"));
    assertEquals(fe.saveValue(), value);
  }
}
