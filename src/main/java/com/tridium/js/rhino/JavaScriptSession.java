/*
 * Wraps one Rhino Context and its top-level scope so Java code can evaluate scripts from files,
 * ords, readers or strings, and can expose Java objects, classes and methods as global script
 * properties. start() must come first; the run and add methods throw IllegalStateException while
 * no context is held. stop() exits the context and clears both fields. Every file and ord overload
 * ends in runJs(Reader, String), and all scripts share one scope, so globals from earlier scripts
 * stay visible to later ones.
 */
package com.tridium.js.rhino;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JavaScript Session
 */
public final class JavaScriptSession
{
  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  private JavaScriptSession() {}

  public static JavaScriptSession make()
  {
    return new JavaScriptSession();
  }

  ////////////////////////////////////////////////////////////////
  // Start / Stop
  ////////////////////////////////////////////////////////////////

  public void start()
  {
    cx = Context.enter();
    // Level -1 makes Rhino interpret scripts instead of compiling them to bytecode.
    cx.setOptimizationLevel(-1);
    // Creates the global scope with the standard JavaScript built-ins. Every later evaluation and
    // added property uses this one scope.
    scope = cx.initStandardObjects();
  }

  public void stop()
  {
    // Rhino ties a context to the thread that entered it, so stop() should run on the thread that
    // called start().
    Context.exit();
    cx = null;
    // With the fields cleared, the guarded methods throw again until start() is called.
    scope = null;
  }

  ////////////////////////////////////////////////////////////////
  // Run JS
  ////////////////////////////////////////////////////////////////

  public final void runJs(File file) throws IOException
  {
    // The reader decodes with the platform default charset.
    Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
    try
    {
      runJs(reader, file.getName());
    }
    finally
    {
      // Closes the stream even when evaluation throws.
      reader.close();
    }
  }

  public final void runJs(BIFile file) throws IOException
  {
    Reader reader = new BufferedReader(new InputStreamReader(file.getInputStream()));
    try
    {
      runJs(reader, file.getFileName());
    }
    finally
    {
      reader.close();
    }
  }

  public final void runJs(BOrd ord) throws IOException
  {
    // The ord must resolve to a BIFile, or the cast throws ClassCastException.
    runJs(((BIFile)ord.get()));
  }

  public final void runJs(String s, String source) throws IOException
  {
    if (cx != null) cx.evaluateString(scope, s, source, 1, null);
    else throw new IllegalStateException("Must call start()");
  }

  public final void runJs(Reader reader, String source) throws IOException
  {
    if (cx != null) cx.evaluateReader(scope, reader, source, 1, null);
    else throw new IllegalStateException("Must call start()");
  }

  ////////////////////////////////////////////////////////////////
  // Helpers
  ////////////////////////////////////////////////////////////////

  public final void addJavaToJsProp(String name, Object obj)
  {
    if (cx != null)
      ScriptableObject.putProperty(scope, name, Context.javaToJS(obj, scope));
    else throw new IllegalStateException("Must call start()");
  }

  public final void addJavaClsToJs(Class cls)
  {
    if (cx != null)
    {
      NativeJavaClass njc = new NativeJavaClass(scope, cls);
      // The class is bound under its simple name, so a later class with the same simple name
      // replaces it.
      ScriptableObject.putProperty(scope, cls.getSimpleName(), njc);
    }
    else throw new IllegalStateException("Must call start()");
  }

  public final Object toObject(Object javaObj)
  {
    return Context.toObject(javaObj, scope);
  }

  public final void addJavaMethodToJs(Method method)
  {
    // The FunctionObject is built before any start check; the check only happens in
    // addJavaToJsProp.
    FunctionObject fo = new FunctionObject(method.getName(), method, scope);
    addJavaToJsProp(method.getName(), fo);
  }

  public final Context getContext()
  {
    return cx;
  }

  public final Scriptable getScope()
  {
    return scope;
  }

////////////////////////////////////////////////////////////////
// Attribute(s)
////////////////////////////////////////////////////////////////

  private Context cx;
  private Scriptable scope;

}

///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
