/*
 * Runs BTestJs.main on two temp scripts while capturing System.out, to show it lints a script
 * before running it. The good script prints the run and lint banners, then "sum 42", then a
 * success line naming its path. The bad script lacks a semicolon, so it throws JsLintException.
 * With an extra "js" argument the output reports lint as false and the script still runs.
 */
package com.tridium.js.test;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

public class LintRunMainTest
{
  @Test
  public void lintsThenRuns()
    throws Exception
  {
    Path dir = Files.createTempDirectory("js");
    String good = write(dir, "good.js", "var a = 40;\nbajaJsPrint(\"sum \" + (a + 2));\n");
    String bad = write(dir, "bad.js", "var a = 40\nbajaJsPrint(\"sum \" + (a + 1));\n");
    assertEquals(run(good), "Running Js: true\nRunning JsLint: true\n*** JSLint OK ***\nsum 42\n" +
      "*** Success: " + good + " ***\n");
    // Without extra arguments, the lint failure stops the run with an exception rather than
    // output.
    assertThrows(BTestJs.JsLintException.class, () -> run(bad));
    // The second argument changes the run so lint reports false, and the script's own output of 41
    // still appears.
    assertTrue(run(bad, "js").contains("Running JsLint: false\nsum 41\n"));
  }

  private static String write(Path dir, String name, String text)
    throws Exception
  {
    return Files.write(dir.resolve(name), text.getBytes("UTF-8")).toString();
  }

  private static String run(String... args)
    throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush is on so output reaches buf before main returns.
    System.setOut(new PrintStream(buf, true));
    try
    {
      BTestJs.main(args);
    }
    finally
    {
      // Restored in finally so a throwing main, as with bad.js, does not leave System.out
      // redirected for later tests.
      System.setOut(out);
    }
    return buf.toString("UTF-8");
  }
}
