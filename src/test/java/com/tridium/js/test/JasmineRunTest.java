/*
 * Runs Jasmine spec files from the js module through BJasmineTest's runJasmineTests. It checks
 * that a failing expectation surfaces as an AssertionError whose message mentions test.passTest.
 * It also checks that setupJasmine creates the junit reports directory under baja.home.
 */
package com.tridium.js.test;

import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.baja.naming.BOrd;

import org.testng.annotations.Test;

public class JasmineRunTest
  extends BJasmineTest
{
  @Test
  public void runsSpecWithTimers()
    throws Exception
  {
    runJasmineTests(BOrd.make("module://js/com/tridium/js/test/timerSpec.js"));
  }

  /**
   * The regex is matched against the runner's failure message, so rewording that message breaks
   * this test.
   */
  @Test(expectedExceptions = AssertionError.class, expectedExceptionsMessageRegExp = ".*did not call test.passTest.*")
  public void failedExpectationFailsTheTest()
    throws Exception
  {
    runJasmineTests(BOrd.make("module://js/com/tridium/js/test/failingSpec.js"));
  }

  @Test
  public void createsReportsDir()
    throws Exception
  {
    String home = System.getProperty("baja.home");
    File tmp = Files.createTempDirectory("home").toFile();
    // Points baja.home at a new empty temp directory so the reports tree is created there. The
    // finally block restores the old value even if setup throws.
    System.setProperty("baja.home", tmp.getPath());
    try
    {
      setupJasmine();
    }
    finally
    {
      System.setProperty("baja.home", home);
    }
    // Checked after the property is restored; the directory stays under tmp.
    assertTrue(new File(tmp, "reports/testng/junitreports").isDirectory());
  }
}
