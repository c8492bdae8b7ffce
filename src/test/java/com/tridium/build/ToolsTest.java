/*
 * Runs the build package's small command-line tools through their mains and checks the rules the
 * build tool relies on: numeric version order, option parsing, macro expansion, cycle detection in
 * a dependency graph and JavaScript minifying. The out helper captures what a main prints, so most
 * checks compare printed text.
 */
package com.tridium.build;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

/**
 * The small command-line tools of the build package, and the rules the
 * build tool rests on.
 */
public class ToolsTest
{
  /**
   * Swaps System.out for a buffer while r runs and returns the bytes decoded with the platform
   * charset; the finally puts the old stream back even when r throws, so later tests still print
   * to the console.
   */
  static String out(Runnable r)
  {
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true));
    try { r.run(); } finally { System.setOut(old); }
    return b.toString();
  }

  @Test
  public void versionMainComparesNumerically()
  {
    // "1.10" against "1.9" prints a compareTo of 1, so parts compare as numbers; compared as text,
    // "1.10" would sort first.
    String s = out(() -> Version.main(new String[] { "1.10", "1.9" }));
    assertTrue(s.contains("v1.compareTo(v2): 1") && s.contains("v1.equals(v2):    false"), s);
    // A version with fewer parts sorts before the same version padded with a zero, so "1.2" and
    // "1.2.0" are not equal.
    assertTrue(new Version("1.2").compareTo("1.2.0") < 0);
    assertEquals(new Version("3.4.0"), new Version("3.4.0"));
  }

  @Test
  public void argumentsMainSplitsOptionsAndParameters()
  {
    // Parameters print first, each with its position in brackets, then the options in the order
    // given; -d:a:b stays one option with its colons.
    assertEquals(out(() -> Arguments.main(new String[] { "mod", "-v", "-d:a:b", "jar" })), "mod [0]\njar [1]\n-v\n-d:a:b\n");
    // "-out:" gives option out an empty value, a lone "-" counts as a parameter and "-?" counts as
    // a help option.
    Arguments a = new Arguments(new String[] { "-out:", "-", "-?" });
    assertEquals(a.getOption("out"), "");
    assertEquals(a.parameters, new String[] { "-" });
    assertTrue(a.hasHelpOption());
  }

  @Test
  public void macroPropertiesExpand()
  {
    MacroProperties p = new MacroProperties();
    p.put("a", "x");
    // "%%" expands to a single %, and %c% resolves although c is put after b, so expansion happens
    // when resolve is called, not when put is.
    p.put("b", "%a%/%%/%c%");
    p.put("c", "y");
    assertEquals(p.resolve("b"), "x/%/y");
    // A macro naming no property makes resolve throw IllegalStateException with that name in its
    // message.
    p.put("d", "%nosuch%");
    try { p.resolve("d"); throw new AssertionError(); }
    catch (IllegalStateException e) { assertTrue(e.getMessage().contains("nosuch")); }
  }

  @Test(expectedExceptions = CyclicGraphException.class)
  public void digraphFindsCycles()
  {
    Digraph g = new Digraph();
    g.addEdge("a", "b");
    g.addEdge("b", "c");
    // With edges a to b and b to c the sort gives a, b, c; adding c to a closes a cycle, so the
    // next sort throws the expected exception.
    assertEquals(g.topologicalSort(), new Object[] { "a", "b", "c" });
    g.addEdge("c", "a");
    g.topologicalSort();
  }

  @Test
  public void javaScriptMinifierMain()
    throws Exception
  {
    Path dir = Files.createTempDirectory("min");
    Files.write(dir.resolve("app.js"), "function twice(value) {\n  var result = value * 2;\n  return result;\n}\n".getBytes());
    // done.min.js already has the .min.js suffix; the last check shows main does not minify it
    // again into done.min.min.js.
    Files.write(dir.resolve("done.min.js"), "x".getBytes());
    JavaScriptMinifier.main(new String[] { dir.toString() });
    // Output goes into a min subfolder with .min.js in place of .js; the parameter becomes a, the
    // temporary is inlined and the product is written 2*a.
    assertEquals(new String(Files.readAllBytes(dir.resolve("min/app.min.js"))).trim(), "function twice(a){return 2*a};");
    assertTrue(!new File(dir.toFile(), "min/done.min.min.js").exists());
  }
}
