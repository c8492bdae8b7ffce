package com.tridium.slottool;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.Test;

public class MainTest {

  private static String read(Path p) throws Exception {
    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
  }

  /** Writes the component source &lt;name&gt;.java of package com.acme holding the slot block. */
  private static Path write(Path dir, String name, String block) throws Exception {
    Path p = dir.resolve(name + ".java");
    Files.write(p, ("package com.acme;\n\npublic class " + name + "\n{\n  /*-\n" + block + "\n  -*/\n}\n")
        .getBytes(StandardCharsets.UTF_8));
    return p;
  }

  private static String generate(Path p) throws Exception {
    Main.main(new String[] { p.toString() });
    return read(p);
  }

  @Test
  public void generatesTheCodeTheComponentsHoldAndSkipsUnchangedFiles() throws Exception {
    Path dir = Files.createTempDirectory("slot");
    String[] names = { "tls/consoles/BTls350SerialConsole", "platAccess/BAccessPlatformServiceQnx" };
    // The generator runs on copies, so the checked-in component sources are never rewritten.
    for (String n : names) {
      Path src = Paths.get("src/main/java/com/tridium", n + ".java");
      Files.copy(src, dir.resolve(src.getFileName()));
    }
    Main.main(new String[] { dir.toString() });
    for (String n : names) {
      // Whitespace is stripped on both sides, so generated public lines only have to match the
      // checked-in code token for token.
      String old = read(Paths.get("src/main/java/com/tridium", n + ".java")).replaceAll("\\s", "");
      String text = read(dir.resolve(n.substring(n.lastIndexOf('/') + 1) + ".java"));
      // The region is cut between the markers at indices 44 and 45 of Constants.TOKENS.
      String region = text.substring(text.indexOf(Constants.TOKENS[44]), text.indexOf(Constants.TOKENS[45]));
      // The region must name the component's package, the first path segment under com.tridium.
      assertTrue(region.contains("/*@ $com.tridium." + n.substring(0, n.indexOf('/')) + "."), region);
      int count = 0;
      for (String line : region.split("\n")) {
        // Public lines other than the TYPE declaration must occur in the checked-in source, and at
        // least four are required so an empty region cannot pass.
        if (line.trim().startsWith("public") && !line.contains("Type TYPE")) {
          count++;
          assertTrue(old.contains(line.replaceAll("\\s", "")), line);
        }
      }
      assertTrue(count >= 4, region);
    }
    Path qnx = dir.resolve("BAccessPlatformServiceQnx.java");
    String first = read(qnx);
    assertTrue(first.contains("public void setLogicalAddressTest(BInteger addr) { invoke(setLogicalAddressTest,addr,null); }"));
    // A second run without -f leaves an up-to-date file byte for byte the same.
    Main.main(new String[] { dir.toString() });
    assertEquals(read(qnx), first);
    Main.main(new String[] { "-f", qnx.toString() });
    String forced = read(qnx);
    // Splitting with limit -1 gives exactly two parts only when the marker occurs once, so a
    // forced run does not add a second region.
    assertEquals(forced.split("BEGIN BAJA AUTO GENERATED CODE", -1).length, 2);
    // The forced output differs from the first only on the Generated comment line.
    assertEquals(forced.replaceAll("/\\* Generated .*", ""), first.replaceAll("/\\* Generated .*", ""));
  }

  @Test
  public void reportsEachBadFileAndGoesOn() throws Exception {
    Path dir = Files.createTempDirectory("slot");
    // green = 5 sets an explicit ordinal, and unnumbered blue follows it as 6; the default names
    // green.
    Path color = write(dir, "BColor", "enum BColor { red, green = 5, blue default {[ green ]} }");
    // a takes ordinal 0 and b = 0 repeats it, so this file has to fail.
    Path dup = write(dir, "BDup", "enum BDup { a, b = 0 }");
    Path bad = write(dir, "BBad", "class BBad { properties { x : } }");
    String dupText = read(dup);
    String badText = read(bad);
    // The bad files come first in the list, showing that compiling goes on past errors: two
    // errors, both failed files unchanged and BColor still generated.
    int errors = new Compiler(false, false).compile(Arrays.asList(new File[] { bad.toFile(), dup.toFile(), color.toFile() }));
    assertEquals(errors, 2);
    assertEquals(read(dup), dupText);
    assertEquals(read(bad), badText);
    String text = read(color);
    assertTrue(text.contains("public static final int RED = 0;\n  /** Ordinal value for green. */\n"
        + "  public static final int GREEN = 5;\n  /** Ordinal value for blue. */\n  public static final int BLUE = 6;"), text);
    assertTrue(text.contains("public static final BColor DEFAULT = green;"), text);
  }

  @Test
  public void failedFileEndsNonZeroAndGivesTheFilesLine() throws Exception {
    Path p = write(Files.createTempDirectory("slot"), "BBad", "class BBad { properties { x : } }");
    Path log = p.resolveSibling("log");
    // Main runs in a separate JVM so its exit code can be checked, with its error stream merged
    // into the log file.
    Process proc = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), Main.class.getName(), p.toString())
        .redirectErrorStream(true).redirectOutput(log.toFile()).start();
    assertEquals(proc.waitFor(), 1);
    assertTrue(read(log).contains("at line 6,"), read(log));
  }

  @Test
  public void classBlockClauses() throws Exception {
    Path dir = Files.createTempDirectory("slot");
    // The doc line holds 49 x's and then more text; the output breaks it after the x's and joins
    // the rest with the next comment line.
    String text = generate(write(dir, "BFoo", "class BFoo\n{\n properties\n {\n"
        + "  count : int flags { readonly, summary } facets { [ MIN, 0 ], [ \"max\", 9 ] }\n"
        + "   -- " + String.join("", Collections.nCopies(49, "x")) + " and the rest of a long doc\n"
        + "   -- comment that wraps.\n"
        + "  name : String\n  facets : BFoo\n }\n"
        + " actions { ping(addr) : BString  set(set : int) default {[ 3 ]} }\n topics { changed }\n}"));
    assertTrue(text.contains("Property count = newProperty(Flags.READONLY|Flags.SUMMARY, 0,"
        + "BFacets.make(BFacets.make(BFacets.MIN,0),BFacets.make(\"max\",9)));"), text);
    assertTrue(text.contains("   * xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n   * and the rest of a long doc comment that wraps.\n"), text);
    assertTrue(text.contains("Property name = newProperty(0, \"\",null);"), text);
    assertTrue(text.contains("Property facets = newProperty(0, new BFoo(),null);"), text);
    // An untyped action argument becomes BValue, and the result of invoke is cast to the declared
    // return type.
    assertTrue(text.contains("public BString ping(BValue addr) { return (BString)invoke(ping,addr,null); }"), text);
    // default {[ 3 ]} becomes the action's default argument, and the int parameter is boxed with
    // BInteger.make.
    assertTrue(text.contains("Action set = newAction(0,3,null);"), text);
    assertTrue(text.contains("public void set(int parameter) { invoke(set,BInteger.make(parameter),null); }"), text);
    assertTrue(text.contains("public void fireChanged(BValue event) { fire(changed, event, null); }"), text);
  }

  @Test
  public void orionModeFromTheBlock() throws Exception {
    Path dir = Files.createTempDirectory("slot");
    // @Ref gives owner a resolve method that name lacks, as the last assert checks; @Index over
    // two fields gives a boolean array of length 2, and @Cursor gives a getter returning the named
    // cursor type.
    String text = generate(write(dir, "BSite", "@Mode(Orion)\nclass BSite\n{\n properties\n {\n"
        + "  @Ref(BOwner)\n  owner : BRef default {[ BRef.NULL ]}\n  name : String\n"
        + "  @Index(name=byName, unique=true, fields={name, owner})\n"
        + "  @Cursor(name=Points, type=BPoint, ref=site)\n }\n}"));
    assertTrue(text.contains("public BOwner resolveOwner(OrionSession session)"), text);
    assertTrue(text.contains("new Index(\"byName\", true, BClustered.unspecified, new Property[] { name, owner }, new boolean[2]),"), text);
    assertTrue(text.contains("public PointsCursor getPoints(OrionSession session)"), text);
    // In Orion mode getType goes through getTypeFromSpace.
    assertTrue(text.contains("public Type getType() { return getTypeFromSpace(TYPE); }"), text);
    assertFalse(text.contains("resolveName"), text);
  }
}
