/*
 * module writes a module jar holding a META-INF/module.xml with the given dependencies, then
 * name/text entries; run invokes a class's main by reflection with baja.home set to a temp
 * directory and returns what it printed. The tests cover dependency listing, href checking of
 * module docs and the import of R2 time zones into XML.
 */
package com.tridium.devkit.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.testng.annotations.Test;

/**
 * The module tools run from their mains over module jars in a temp baja.home, and the time-zone import.
 */
public class UtilTest
{
  /**
   * Add a module jar: its module.xml with the dependencies, then name/text pairs of entries.
   */
  static void module(Path home, String name, String deps, String... entries)
    throws Exception
  {
    File jar = home.resolve("modules/" + name + ".jar").toFile();
    jar.getParentFile().mkdirs();
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
    zip.putNextEntry(new ZipEntry("META-INF/module.xml"));
    zip.write(("<module name=\"" + name + "\"><dependencies>" + deps + "</dependencies></module>").getBytes("UTF-8"));
    for (int i=0; i<entries.length; i += 2)
    {
      zip.putNextEntry(new ZipEntry(entries[i]));
      zip.write(entries[i+1].getBytes("UTF-8"));
    }
    zip.close();
  }

  /**
   * Run a main with baja.home set to home; what it prints.
   */
  static String run(Path home, Class main, String... args)
    throws Exception
  {
    String oldHome = System.getProperty("baja.home");
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setProperty("baja.home", home.toString());
    System.setOut(new PrintStream(b, true, "UTF-8"));
    // Stderr goes to a buffer that is never read, so the tools' error output is dropped.
    System.setErr(new PrintStream(new ByteArrayOutputStream()));
    // args is cast to Object so invoke passes it as the one String[] argument instead of spreading
    // it as varargs.
    try { main.getMethod("main", String[].class).invoke(null, (Object)args); }
    finally
    {
      System.setProperty("baja.home", oldHome);
      System.setOut(out);
      System.setErr(err);
    }
    // Line separators become \n so the expected strings hold on any platform.
    return b.toString("UTF-8").replace(System.lineSeparator(), "\n");
  }

  static String dep(String name) { return "<dependency name=\"" + name + "\"/>"; }

  @Test
  public void dependenciesAtAnyDepthOnceByName()
    throws Exception
  {
    Path home = Files.createTempDirectory("deps");
    module(home, "app", dep("web") + dep("core"));
    module(home, "web", dep("core") + dep("util"));
    module(home, "core", dep("util"));
    module(home, "util", "");
    // app reaches util only through web and core, yet each dependency is listed once, sorted by
    // name and indented four spaces.
    assertEquals(run(home, DependencyChecker.class, "app"), "\nDependencies for app: \n\n    core\n    util\n    web\n");
    // A module with no dependencies prints only the heading.
    assertEquals(run(home, DependencyChecker.class, "util"), "\nDependencies for util: \n\n");
  }

  @Test
  public void hrefCheckPrintsBadReferences()
    throws Exception
  {
    Path home = Files.createTempDirectory("href");
    // 70 x's make a 92-char anchor line; its printout is cut to 78 chars followed by "...".
    String longLine = "<a href=\"/x.html\">" + new String(new char[70]).replace('\0', 'x') + "</a>";
    module(home, "web", "",
      "doc/index.html", "<link href=\"style.css\"/><script src=\"/abs.js\"></script>\n" +
        "<a href=\"page.html#top\">a</a> <a href = \"../core/a.html\">b</a> <a href='module://core/b.html'>c</a>" +
        "<img src=\"img/a b.png\"/>\n" +
        "<a href=\"#s\">d</a><a href=\"$(home)/x\">e</a><a href=\"http://x.org\">f</a>\n" +
        "<a href=\"open\n" + longLine + "\n",
      "doc/s.css", "p { background: url(img/bg.png) } q { background: url(/r.png) }",
      "doc/notes.txt", "<a href=\"/ignored.html\">");
    // lonfoo's doc is skipped while lonworks's is checked.
    module(home, "lonfoo", "", "doc/a.html", "<a href=\"/skipped.html\">");
    module(home, "lonworks", "", "doc/a.html", "<a href=\"/kept.html\">");
    assertEquals(run(home, HrefCheck.class, "all"),
      "lonworks:doc/a.html line[1] <a href=\"/kept.html\">\n" +
      "web:doc/index.html line[1] <link href=\"style.css\"/><script src=\"/abs.js\"></script>\n" +
      "web:doc/index.html line[3] <a href=\"#s\">d</a><a href=\"$(home)/x\">e</a><a href=\"http://x.org\">f</a>\n" +
      "ERROR line[4] <a href=\"open\n" +
      "web:doc/index.html line[5] " + longLine.substring(0, 78) + "...\n" +
      "web:doc/s.css line[1] p { background: url(img/bg.png) } q { background: url(/r.png) }\n" +
      "Found 5 errors\n");
  }

  @Test
  public void hrefCheckReadsSingleQuotedHrefBeforeDoubleQuotedAttribute()
    throws Exception
  {
    Path home = Files.createTempDirectory("href");
    module(home, "web", "", "doc/a.html", "<a href='/bad.html' title=\"ok\">x</a>");
    // errorCount is static, so this run's errors would carry into later runs; it is put back in
    // finally.
    int count = HrefCheck.errorCount;
    try
    {
      // The single-quoted href is read up to its own closing quote, not up to the double quote of
      // title.
      assertTrue(run(home, HrefCheck.class, "web").startsWith("web:doc/a.html line[1] <a href='/bad.html' title=\"ok\">x</a>\n"));
    }
    finally { HrefCheck.errorCount = count; }
  }

  @Test
  public void timezonesImportSortedAsXml()
    throws Exception
  {
    Path dir = Files.createTempDirectory("tz");
    File in = dir.resolve("timezones.txt").toFile(), out = dir.resolve("tz.xml").toFile();
    // Comment lines, indented ones too, and blank lines are skipped; the zones come out sorted by
    // id.
    Files.write(in.toPath(), ("# R2 zones\n  # indented\n\nZ|0|0|0|0|0|0|0|0|0\n" +
      "C/After|19800000|2|8|-2|7200000|10|-1|7|0\n" +
      "B/Exact|3600000|0|15|0|0|11|31|0|86340000\n" +
      "A/Before|-16200000|3|-7|-1|5430500|9|2|1|7200000\n").getBytes("UTF-8"));
    ImportR2Timezones.main(new String[] { in.toString(), out.toString() });
    String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8").replace(System.lineSeparator(), "\n");
    assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"), xml);
    // Whole-hour offsets print in hours and others stay in milliseconds; times are cut to minutes,
    // so 5430500 ms prints as 1:30 and 86340000 as 23:59; months count from 0, so 3 is april and
    // 11 december; Z, with all zeros, gets no dst element.
    assertEquals(xml.substring(xml.indexOf("<timezonedb>")),
      "<timezonedb>\n" +
      "  <zone id=\"A/Before\" utcOffset=\"-16200000\">\n    <dst savings=\"1h\">\n" +
      "      <start time=\"1:30\" weekday=\"sunday\" month=\"april\" day=\"...7\"/>\n" +
      "      <end time=\"2:00\" week=\"second\" weekday=\"sunday\" month=\"october\"/>\n    </dst>\n  </zone>\n" +
      "  <zone id=\"B/Exact\" utcOffset=\"1h\">\n    <dst savings=\"1h\">\n" +
      "      <start time=\"0:00\" month=\"january\" day=\"15\"/>\n" +
      "      <end time=\"23:59\" month=\"december\" day=\"31\"/>\n    </dst>\n  </zone>\n" +
      "  <zone id=\"C/After\" utcOffset=\"19800000\">\n    <dst savings=\"1h\">\n" +
      "      <start time=\"2:00\" weekday=\"monday\" month=\"march\" day=\"8...\"/>\n" +
      "      <end time=\"0:00\" week=\"last\" weekday=\"saturday\" month=\"november\"/>\n    </dst>\n  </zone>\n" +
      "  <zone id=\"Z\" utcOffset=\"0h\"/>\n" +
      "</timezonedb>\n");

    // a bad line stops the import before the output is touched
    Files.write(in.toPath(), "Z|0|0|0|0|0|0|0|0|0\nX|0|12|1|1|0|0|0|0|0\n".getBytes("UTF-8"));
    try
    {
      ImportR2Timezones.main(new String[] { in.toString(), out.toString() });
      fail();
    }
    catch (IllegalArgumentException e)
    {
      assertEquals(e.getMessage(), "Invalid month specification: 12");
    }
    // The output still holds the earlier XML.
    assertEquals(new String(Files.readAllBytes(out.toPath()), "UTF-8").replace(System.lineSeparator(), "\n"), xml);
  }
}
