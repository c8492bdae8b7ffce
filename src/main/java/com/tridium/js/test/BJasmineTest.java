package com.tridium.js.test;

import java.io.File;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.testng.Assert;
import org.testng.annotations.BeforeMethod;

/**
 * The BJasmineTest test class allows you to execute JavaScript tests
 * that use the JavaScript Jasmine testing framework.
 * <p>
 * Before each test the Jasmine framework is loaded from the ord
 * 'module://js/com/tridium/js/ext/jasmine/jasmine.js'.
 * <p>
 * When using BJasmineTest, the JUnit reports directory
 * [BAJAHOME]/reports/testng/junitreports/ is created if it does not
 * exist, and jasmine.JUnitXmlReporter is initialized to export the test
 * results to that folder.
 * <p>
 * Make sure to have <code>passTest()</code> called from within your test's
 * <code>runner.runs</code> method when the test passes.
 * <code>passTest()</code> will set a boolean flag that is checked in
 * <code>runJasmineTests(BOrd... ords)</code>. If the flag is false,
 * a TestNG assert will fail.
 * <p>
 *
 *
 * <pre>
 * @example
 *
 *   @Test  public void testExampleTest() throws Exception
 *   {
 *     runJasmineTests(BOrd.make("module://js/com/tridium/js/test/exampleTest.js"));
 *   }
 *
 *   Example Test File:
 *
 *   var runner = jasmine.getEnv().currentRunner();
 *     var suite = new jasmine.Suite(runner, "Example Test", null, runner.env.currentSuite);
 *
 *     suite.execute = function(onComplete)
 *     {
 *       it("Exaple Test: ",function()
 *       {
 *         runs(function(){
 *           squak("Sqauk");
 *         });
 *         runs(function() {
 *           test.passTest();
 *         });
 *       });
 *     };
 *
 *     jasmine.getEnv().currentRunner().queue.addBefore(suite);
 *   }
 *   runExampleTest();
 * </pre>
 */
public class BJasmineTest extends BTestJs
{
  public static final Type TYPE = Sys.loadType(BJasmineTest.class);

  public Type getType() { return TYPE; }

  protected void setupJasmine() throws Exception
  {
    // setup junit reporter if the reports directory exists
    String resultsDir = Sys.getBajaHome().getAbsolutePath().replace("\\", "/") +
      "/reports/testng/junitreports/";
    // Backslashes become forward slashes because the path is later embedded in a JavaScript string
    // literal, where a backslash would start an escape.
    File dir = new File(resultsDir);

    if (!dir.exists())
    {
      System.out.println("JUnit reports directory " + resultsDir + " does not exist. Creating...");
      // The result of mkdirs is not used; the exists() check below decides whether the reporter is
      // installed.
      dir.mkdirs();
    }

    // Load Fake Browser
    runJs(BOrd.make("module://rhino/com/tridium/js/test/rhinoFakeBrowser.js"));
    // Load Jasmine
    runJs(BOrd.make("module://js/com/tridium/js/ext/jasmine/jasmine.js"));

    // Rechecked after mkdirs so the reporter is set up only when the directory is really there.
    // Scripts load in a fixed order: fake browser, Jasmine, reporter, then the runner script.
    if (dir.exists())
    {
      System.out.println("Exporting Jasmine -> JUnit test results to " + resultsDir);

      // Load junit reporter for Jasmine
      runJs(BOrd.make("module://rhino/com/tridium/js/test/jasmine-reporters/jasmine.junit_reporter.js"));
      // Single quotes in the path are escaped so the path stays inside the quoted literal.
      runJs("jasmine.getEnv().addReporter(new jasmine.JUnitXmlReporter('" + resultsDir.replace("'", "\\'") + "', true, true));", "set up junit reporter");
    }
    else
    {
      System.out.println("No test reports directory at " + resultsDir
      + ". Jasmine -> JUnit test results will not be exported.");
    }

    // Load the Jasmine runner script
    runJs(BOrd.make("module://rhino/com/tridium/js/test/rhinoRunJasmine.js"));

    //make sure all the preliminary setup stuff is done
    getExecutor().waitToBeEmpty();

  }

  @BeforeMethod(alwaysRun = true)
  @Override
  public void beforeMethod()
    throws Exception
  {
    // The superclass must run first because it creates the session and executor that setupJasmine
    // uses. The flag is cleared before setup so a pass from an earlier test cannot carry over.
    super.beforeMethod();
    //reset the testPassed flag
    testPassed = false;
    //setup jasmine test environment
    setupJasmine();
  }

  /**
   * Runs all the ords in ords and then the script passJs
   *
   * @param passJs
   *          A JavaScript script to call for execution, such as the
   *          <code>rhinoRunJasmine()</code> wrapper script to actually run the tests
   * @param ords
   *          BOrds with javascript code to be added to the test harness environment
   * @throws Exception
   */
  protected void runJasmineTests(final String passJs, BOrd ... ords)
    throws Exception
  {
    // Spec ords run in order in the shared scope before passJs, so the runner sees every suite
    // they register.
    for (BOrd ord : ords)
    {
      runJs(ord);
    }

    runJs(passJs, "Run Jasmine Test");

    // Waiting before the assert matters because passTest() may be called from a task on the
    // executor rather than during runJs.
    getExecutor().waitToBeEmpty(); // wait for any async javascript tasks to be finished
    Assert.assertTrue(isTestPassed(), "rhinoRunJasmine.js did not call test.passTest()");
  }

  /**
   * Runs the ord scripts in ords through Jasmine. Uses <code>runJasmineTests(String passJs, BOrd ... ords)</code>
   * to run the tests represented by ords, with <code>rhinoRunJasmine();</code> as passJs.
   *
   * @param ords
   * the ords that contain jasmine specs
   *
   * @throws Exception
   * if something fails
   */
  protected void runJasmineTests(BOrd ... ords) throws Exception
  {
    runJasmineTests("rhinoRunJasmine();", ords);
  }

  /*
   * Used in the rhinoRunJasmine wrapper script to let BJasmineTest know that the tests
   * passed succesfully
   */
  public final void passTest()
  {
    // testPassed is volatile so a pass set on the executor's thread is visible to the thread
    // running the assert.
    testPassed = true;
  }

  public final boolean isTestPassed()
  {
    return testPassed;
  }

  //By default testing is failed
  private volatile boolean testPassed = false;
}
