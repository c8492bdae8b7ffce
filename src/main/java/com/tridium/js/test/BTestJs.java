/*
 * Gives each TestNG test method a fresh JavaScriptSession with JSLint loaded, a global bajaJsPrint
 * function, the test instance bound as "test", and a single-thread TimerThreadPoolExecutor for
 * script timers. afterMethod stops the session and shuts down the executor. The runJs and add
 * methods only pass through to the session. checkWithJsLint runs the script text through JSLINT
 * and turns the reported errors into console output and a JsLintException. runTest and main call
 * the same before and after methods directly, so a script file can be linted, run, or both, from
 * the command line without TestNG.
 */
package com.tridium.js.test;

import com.tridium.js.rhino.JavaScriptSession;
import com.tridium.testng.BTestNg;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.naming.BOrd;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;

/**
 * BTestJs
 */
public class BTestJs extends BTestNg
{

///////////////////////////////////////////////////////////////////////////
// Object Overrides
///////////////////////////////////////////////////////////////////////////

  /**
   * Return the type.
   */
  public Type getType()
  {
    return TYPE;
  }

  /**
   * Setup JavaScriptSession.
   */
  @BeforeMethod(alwaysRun=true)
  public void beforeMethod()
    throws Exception
  {
    session = JavaScriptSession.make();
    session.start();

    // Loaded first so the JSLINT global exists for checkWithJsLint.
    runJs(BOrd.make("module://js/com/tridium/js/ext/jslint/fulljslint.js"));

    // Add baja-specific items
    addJavaMethodToJs(BTestJs.class.getMethod("bajaJsPrint", String.class));
    // Scripts reach the running test object through this name and can call its public methods,
    // such as passTest in subclasses.
    addJavaToJsProp("test", this);
    
    // A new executor for each test method, so tasks counted in one test never affect waitToBeEmpty
    // in the next.
    executor = new TimerThreadPoolExecutor();

  }

  /**
   * Stop JavaScript session.
   */
  @AfterMethod(alwaysRun=true)
  public void afterMethod()
  {
    // Runs on the test thread, matching the thread that called start() in beforeMethod.
    session.stop();
    // shutdown() refuses new tasks but does not wait for running ones to finish.
    executor.shutdown();
  }

///////////////////////////////////////////////////////////////////////////
// Access
///////////////////////////////////////////////////////////////////////////

  /**
    * Exports the current JavaScriptSession of the test
    *
    * @return JavaScriptSession
    */
  public final JavaScriptSession getSession()
  {
    return session;
  }

  /**
   * Get the JavaScript script context.
   */
  public final Context getContext()
  {
    return session.getContext();
  }

  /**
   * Get the JavaScript script scope.
   */
  public final Scriptable getScope()
  {
    return session.getScope();
  }

  /**
   * Print method exposed to JavaScript
   *
   * @param out    The String to print to System.out
   */
  public static void bajaJsPrint(String out)
  {
    // Static so the FunctionObject built from it can be called from script without a Java
    // receiver.
    System.out.println(out);
  }

  /**
   * Run the specified JavaScript file inside the current script context.
   */
  public final void runJs(File file) throws IOException
  {
    session.runJs(file);
  }

  /**
   * Run the specified JavaScript file inside the current script context.
   */
  public final void runJs(BIFile file) throws IOException
  {
    session.runJs(file);
  }

  /**
   * Run the specified JavaScript file inside the current script context.
   */
  public final void runJs(BOrd ord) throws IOException
  {
    session.runJs(ord);
  }

  /**
   * Run the specified JavaScript source inside the current script context.
   */
  public final void runJs(String s, String source) throws IOException
  {
    session.runJs(s, source);
  }

  /**
   * Add a Java object to JavaScript prop.
   */
  public final void addJavaToJsProp(String name, Object obj)
  {
    session.addJavaToJsProp(name, obj);
  }

  /**
   * Add a Java class to JavaScript prop.
   */
  public final void addJavaClsToJs(Class cls)
  {
    session.addJavaClsToJs(cls);
  }

  /**
   * Add a Java method to JavaScript prop.
   */
  public final void addJavaMethodToJs(Method method)
  {
    session.addJavaMethodToJs(method);
  }

  public final TimerThreadPoolExecutor getExecutor()
  {
    return executor;
  }

  /**
   * Checks script against jslint. Throws exception upon failure.
   *
   * @param script
   *          the JavaScript
   * @throws IOException
   *           Failure.
   * @throws JsLintException
   *           if there are any problems identified by jslint
   */
  public final void checkWithJsLint(final String script)
    throws IOException, JsLintException
  {
    // Passing the text as the global jsInput avoids splicing it into source code, so quotes or
    // newlines in the script cannot break the JSLINT call.
    addJavaToJsProp("jsInput", script);
    // The boolean that JSLINT returns is ignored. The result is read afterwards from
    // JSLINT.errors.
    runJs("JSLINT(jsInput, { bitwise: true," +
                           "eqeqeq: true, " +
                           "immed: true," +
                           "newcap: true, " +
                           "nomen: true, " +
                           "onevar: true, " +
                           "plusplus: true," +
                           "regexp: false, " +
                           "rhino: false, " +
                           "undef: true, " +
                           "white: true})", "jslint");

    Scriptable scope = session.getScope();
    Object jslintObject = scope.get("JSLINT", scope);
    // If JSLINT or its errors property is missing, the method returns without printing anything or
    // throwing.
    if (jslintObject != Scriptable.NOT_FOUND && jslintObject instanceof ScriptableObject)
    {
      ScriptableObject so = (ScriptableObject)jslintObject;
      Object errorsObject = so.get("errors", scope);
      if (errorsObject != Scriptable.NOT_FOUND)
      {
        NativeArray errors = (NativeArray)errorsObject;
        long errorCount = errors.getLength();
        // Entries that are null or not objects are skipped but still counted. For example, an
        // errors array of length 3 whose last entry is null prints two lines and then throws
        // "JSLint Errors: 3".
        for (int i = 0; i < errorCount; ++i)
        {
          Object error = errors.get(i, scope);
          if (error != null && error instanceof ScriptableObject)
          {
            ScriptableObject errorObject = (ScriptableObject)error;
            StringBuffer errorOutput = new StringBuffer();
            Number line = (Number)errorObject.get("line", scope);
            errorOutput.append("Lint line ").append((int)line.doubleValue());
            Number character = (Number)errorObject.get("character", scope);
            errorOutput.append(" col ").append((int)character.doubleValue());
            errorOutput.append(": ").append(errorObject.get("reason", scope).toString());
            Object evidence = errorObject.get("evidence", scope);
            if (evidence != Scriptable.NOT_FOUND)
            {
              errorOutput.append(" -> ").append(evidence.toString());
            }
            // The header goes out with the first entry only, so it appears just once before the
            // list.
            if (i == 0)
            {
              System.out.println("*** Start JSLint Error Output ***");
            }
            System.out.println(errorOutput.toString());
          }
        }
        // Any non-empty errors array fails the check, and only after every entry has been printed.
        if (errorCount > 0)
        {
          System.out.println("*** End JSLint Error Output ***");
          throw new JsLintException("JSLint Errors: " + errorCount);
        }
        else
        {
          System.out.println("*** JSLint OK ***");
        }
      }
    }
  }

  /* Runs the specified file through jslint and/or the Rhino engine */
  public static final void runTest(final String fullScriptPath,
                                   boolean runJs,
                                   boolean runJsLint)
    throws Exception
  {
    // At least one action is required. main never reaches this case because it turns both flags on
    // when neither was given.
    if (!runJs && !runJsLint)
    {
      throw new BajaRuntimeException("Both runJs and runJsLint can't be false");
    }

    String script = FileUtil.readString(new File(fullScriptPath));

    // Created by hand instead of by TestNG, so the lifecycle methods are called explicitly below.
    BTestJs testBase = new BTestJs();

    try
    {
      testBase.beforeMethod();

      if (runJsLint)
      {
        // Linting runs before execution, so a JsLintException stops the script from running. The
        // finally block still tears the session down.
        testBase.checkWithJsLint(script);
      }

      if (runJs)
      {
        testBase.runJs(script, "test");
      }
    }
    finally
    {
      testBase.afterMethod();
    }
  }

  /* Command line entry point */
  public static final void main(String[] args) throws Exception
  {
    if (args.length > 0)
    {
      boolean runJs = false;
      boolean runJsLint = false;
      if (args.length > 1)
      {
        // Options start at index 1 because args[0] is the script path. Unknown words are ignored.
        for (int i = 1; i < args.length; ++i)
        {
          if (args[i].equals("js"))
          {
            runJs = true;
          }
          if (args[i].equals("jslint"))
          {
            runJsLint = true;
          }
        }
      }
      // With no recognised option, for example "app.js" or "app.js foo", both js and jslint run.
      if (!runJs && !runJsLint)
      {
        runJs = true;
        runJsLint = true;
      }

      System.out.println("Running Js: " + runJs);
      System.out.println("Running JsLint: " + runJsLint);

      runTest(args[0], runJs, runJsLint);
      // Printed only when runTest returns normally; any lint or script error propagates out of
      // main.
      System.out.println("*** Success: " + args[0] + " ***");
    }
    else
    {
      System.out.println();
      System.out.println("usage: [path] [options]");
      System.out.println("  path    Full file path of the JavaScript file to use for testing");
      System.out.println("options:");
      System.out.println("  js      Run JavaScript Rhino engine");
      System.out.println("  jslint  Run JsLint");
      System.out.println("By specifying no options, both Rhino and JsLint will be run");
    }
  }

/////////////////////////////////////////////////////////////////
// JsLintException Class
/////////////////////////////////////////////////////////////////

  public static final class JsLintException
    extends Exception
  {
    public JsLintException(String message)
    {
      super(message);
    }
  }

///////////////////////////////////////////////////////////////
// Attributes
///////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BTestJs.class);

  /**
   * The scriptSession being used.
   */
  private JavaScriptSession session;

  private TimerThreadPoolExecutor executor;

}

///////////////////////////////////////////////////////////////
// BTestJs
///////////////////////////////////////////////////////////////
