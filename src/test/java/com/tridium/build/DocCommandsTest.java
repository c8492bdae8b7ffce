/*
 * Builds a throwaway module and runs the build tool's doc commands on it in a child JVM through
 * MainTest.build. The "full" command is checked for three things. It writes bajadoc XML per class,
 * skipping sources its parser rejects and packages not marked doc. It gives each doc page a marker
 * comment, a style-sheet link and Prev/Next links in toc order. It writes a search index and packs
 * it into the module jar. Then bajadoc with -all and -html is checked for HTML pages that include
 * the unmarked package.
 */
package com.tridium.build;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

/**
 * The documentation commands, through the build tool and its devkit
 * plug-ins, on a module made here that compiles against the host's
 * core module (baja.jar of the stand-in install).
 */
public class DocCommandsTest
{
  @Test
  public void fullDocumentsStampsAndIndexesModule()
    throws Exception
  {
    // unique gives a fresh module name per run, so jars left in the shared modules folder by
    // earlier runs don't collide.
    String name = MainTest.unique("doc");
    Path m = Files.createTempDirectory("doc").resolve(name);
    File home = m.toFile();
    MainTest.write(m, "build.xml", "<module name=\"" + name + "\" preferredSymbol=\"d\"><dependency name=\"baja\" vendor=\"Acme\" vendorVersion=\"1.0\"/>" +
      "<package name=\"a.d\" doc=\"true\"/><package name=\"a.d.u\"/><resources name=\"doc/*.*\" install=\"doc\"/></module>");
    // The @since tag is padded with spaces; the XML check below expects its value trimmed to "1".
    MainTest.write(m, "src/a/d/BPoint.java", "package a.d;\nimport javax.baja.sys.*;\n/**\n * A point.\n *          @since 1\n */\n" +
      "public class BPoint extends BComponent\n{\n  /** Pings. */\n" +
      "  public static final Property count = newProperty(Flags.READONLY, 0, null);\n" +
      "  public int getCount() { return getInt(count); }\n  public static final Action reset = newAction(0, null);\n" +
      "  public void reset() { invoke(reset, null, null); }\n  public void doReset() {}\n" +
      "  public Type getType() { return TYPE; }\n  public static final Type TYPE = Sys.loadType(BPoint.class);\n}\n");
    MainTest.write(m, "src/a/d/Modern.java", "package a.d;\npublic class Modern\n{\n  @Override public String toString() { return \"\"; }\n}\n");
    MainTest.write(m, "src/a/d/u/U.java", "package a.d.u;\npublic class U {}\n");
    // The toc lists a before b and leaves out index.html; Prev/Next links follow this order.
    MainTest.write(m, "src/doc/toc.xml", "<toc><tocitem target=\"a.html\"/><tocitem target=\"b.html\"/></toc>");
    for (String p : new String[] { "a", "b", "index" })
      MainTest.write(m, "src/doc/" + p + ".html", "<html>\n<head>\n</head>\n<body>\nwidget " + p + "\n</body>\n</html>\n");

    // a source the parser can't read is warned about and skipped, the rest go on
    String out = MainTest.build(m.toString(), "full");
    assertTrue(out.endsWith("exit=0") && out.contains("Modern.java: Expecting identifier [4,3]"), out);
    String xml = MainTest.read(new File(home, "libDoc/a/d/BPoint.bajadoc"));
    // The readonly flag, int type and "Pings." description come from the newProperty call and its
    // doc comment, the void return from newAction.
    assertTrue(xml.contains("<property name=\"count\" flags=\"readonly\" type=\"int\">\n    <description>Pings.</description>") &&
      xml.contains("<action name=\"reset\" returns=\"void\">") && xml.contains("<tag name=\"since\">1</tag>"), xml);
    // Modern was skipped, and a.d.u has no doc attribute, so full writes nothing for either.
    assertFalse(new File(home, "libDoc/a/d/Modern.bajadoc").exists() || new File(home, "libDoc/a/d/u").exists());

    String a = MainTest.read(new File(home, "libJar/doc/a.html"));
    // a.html is first in the toc, so its Prev link points to index.html and its Next link to
    // b.html.
    assertTrue(a.startsWith("<!-- Htmldoc has been run -->\n<html>\n<head>\n<!-- Auto-generated style sheet link -->") &&
      a.contains("<a href=\"/doc/index.html\">Prev</a> |\n  <a href=\"/doc/b.html\">Next</a>"), a);
    // Each search index line is a word followed by the pages containing it; "widget" is on all
    // three.
    assertTrue(MainTest.read(new File(home, "libJar/doc/search.index")).contains("\nwidget a.html b.html index.html\n"));
    assertTrue(MainTest.entries(new File(MainTest.HOME, "modules/" + name + ".jar")).contains("doc/search.index"));

    // -all takes packages without the doc attribute, -html writes pages
    assertTrue(MainTest.build(m.toString(), "bajadoc", "-all", "-html").endsWith("exit=0"));
    // Only -all lets the package without doc="true" through.
    assertTrue(new File(home, "htmlDoc/a/d/u/U.html").isFile());
    assertTrue(MainTest.read(new File(home, "htmlDoc/a/d/BPoint.html")).contains("<dt>count: int readonly</dt>"));
  }
}
