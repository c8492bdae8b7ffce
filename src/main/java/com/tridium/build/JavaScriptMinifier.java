package com.tridium.build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Use this class to minify JavaScript files.
 */
public final class JavaScriptMinifier
{

////////////////////////////////////////////////////////////////
//  Main Method
////////////////////////////////////////////////////////////////

  /**
   * @param args The JavaScript file or directory to minify.
   *
   * @throws Exception if parsing or compiling error occurs.
   */
  public static void main(String[] args)
    throws Exception
  {
    if(args.length < 1) throw new IOException("Please specify a JS file or directory to start minification");

    final File input = new File(args[0]);
    minify(input);
  }

////////////////////////////////////////////////////////////////
// Minification Public Methods
////////////////////////////////////////////////////////////////

  /**
   * Minify the supplied file or directory.
   *
   * @param input input file or directory.
   */
  public static void minify(final File input)
    throws Exception
  {
    minify(input, getDefaultEngine());
  }

  /**
   * Minify the supplied file or directory with
   * the engine.
   *
   * @param input input file or directory.
   * @param engine instance of minification engine.
   */
  public static void minify(final File input, final IMinificationEngine engine)
    throws Exception
  {
    // Directories are walked recursively. Files that are not .js, or that are already .min.js, are
    // skipped, so rerunning over a tree does not minify earlier output again.
    if(!input.exists()) throw new IOException("Input file does not exist: " + input);

    if(input.isDirectory()) // directory of files
    {
      final File[] kids = input.listFiles();

      if(kids != null)
      {
        for(int i = 0; i < kids.length; i++)
        {
          minify(kids[i], engine);
        }
      }
    }
    else if(!input.getName().endsWith(".js") || input.getName().endsWith(".min.js"))
    {
      // Don't minify the file if it isn't JavaScript (possibly css, xml, etc.), or if it is already minified. 
      return;
    }
    else // single file
    {
      // generate file in a "min" directory by replacing .js suffix
      // with .min.js
      final File min = new File(input.getParentFile(), "min");
      
      // The output goes into a sibling "min" directory. For example, web/app.js becomes
      // web/min/app.min.js.
      if(!min.exists()) min.mkdirs();
      
      final String name = input.getName();
      minify(input, new File(min, name.substring(0, name.length() - ".js".length()) + ".min.js"), engine);
    }
  }

  /**
   * Minify the supplied input JavaScript file with the default engine into
   * the specified output file.
   *
   * @param input input file.
   * @param output the output file.
   */
  public static void minify(final File input, final File output)
    throws Exception
  {
    minify(new File[] { input }, output, getDefaultEngine());
  }
  
  /**
   * Minify the supplied input file with the supplied engine.  The output file is specified
   * by the argument.
   *
   * @param input input file.
   * @param output the output file.
   * @param engine the minification engine to use.
   */
  public static void minify(final File input, final File output, final IMinificationEngine engine)
    throws Exception
  {
    minify(new File[] { input }, output, engine);
  }

  /**
   * Compile the supplied files with the specified output using
   * the default engine.
   *
   * @param inputs  array of input files.
   * @param output  the output compile out file.
   */
  public static void minify(final File[] inputs, final File output)
    throws Exception
  {
    minify(inputs, output, getDefaultEngine());
  }

  /**
   * Compile the supplied files with supplied engine
   * and specified output.
   *
   * @param inputs  array of input files.
   * @param output  the output compile out file.
   * @param engine  the minification engine to use.
   */
  public static void minify(final File[] inputs,
                            final File output,
                            final IMinificationEngine engine)
    throws Exception
  {
    // All inputs are concatenated in order into one stream and minified as a single source into
    // one output.
    if(inputs.length == 0)
      throw new IllegalArgumentException("Must specify JavaScript input files!");

    System.out.println();
    System.out.println("Minification Engine: " + engine);
    for(int i = 0; i < inputs.length; i++)
    {
      System.out.println("Input: " + inputs[i]);
      // Every input is checked before any output is touched, so a missing input leaves the
      // existing output in place.
      if(!inputs[i].exists()) throw new IOException("Input file does not exist: " + inputs[i]);
    }
    System.out.println("Output File: " + output);
    TraceInputStream in = null;
    TraceOutputStream out = null;
    try
    {
      // in
      in = new TraceInputStream(createInputStream(inputs));

      // out
      if(output.exists()) output.delete();
      // The old output is deleted and parent directories are created before the engine writes
      // anything.
      final File parent = output.getParentFile();
      if(parent != null) parent.mkdirs();
      output.createNewFile();
      out = new TraceOutputStream(new FileOutputStream(output));

      engine.minify(in, out);
      out.flush();

      // Sizes are shown in KB. The counts are doubles, so the ratio is not truncated. For example,
      // 40960 bytes in and 10240 bytes out gives 75.00 %. An empty input gives NaN rather than an
      // exception.
      final double inSize = in.getByteCount() / 1024.0;
      final double outSize = out.getByteCount() / 1024.0;
      final double compression =
        (100.0 - (out.getByteCount() / in.getByteCount() * 100.0));

      System.out.println("\nSize of input:  " + formatDouble(inSize) + " kb");
      System.out.println("Size of output: " + formatDouble(outSize) + " kb");
      System.out.println("Compression: " + formatDouble(compression) + " %\n");
      System.out.println("*** JavaScript Build Success ***");
    }
    finally
    {
      // Close failures are swallowed so that they cannot replace an exception thrown by the
      // engine.
      try
      {
        if(in != null) in.close();
      }
      catch(Exception ex)
      {

      }
      try
      {
        if(out != null) out.close();
      }
      catch(Exception ex)
      {

      }
    }
  }

////////////////////////////////////////////////////////////////
// Minification Inner Classes
////////////////////////////////////////////////////////////////

  /**
   * IMinificationEngine provides capability
   * for new minification mechanisms.
   */
  public static interface IMinificationEngine
  {
    /**
     * @param in  access to uncompiled JavaScript
     * @param out  output JavaScript stream
     */
    public void minify(InputStream in, OutputStream out)
      throws Exception;
  }

  /**
   * GoogleClosure locally uses the Google Closure Compiler
   * to minimize the JS.
   */
  public static final class GoogleClosure
    implements IMinificationEngine
  {
    /**
     * Requires baja.home at construction, because the compiler jar is located under it.
     */
    public GoogleClosure()
    {
      // grab the "baja.home" property
      final String bajaHome = System.getProperty("baja.home");
      // this should have been set during initEnv()
      if(bajaHome == null)
      {
        throw new RuntimeException("Missing system property \"baja.home\".  Has initEnv() been called?");
      }
      this.bajaHome = new File(bajaHome);
    }

    public String toString()
    {
      return "Google Closure";
    }

    public void minify(final InputStream in, final OutputStream out)
      throws Exception
    {
      System.out.println("*** Starting Google Closure Minification ***");

      final String compilationLevel = "SIMPLE_OPTIMIZATIONS";

      // One class loader per JVM is created under the class lock. It uses the bajaHome of the
      // first instance that minifies. Reflection keeps the Closure jar off the compile-time
      // classpath.
      synchronized(GoogleClosure.class)
      {
        if(cachedGoogleClosureClassLoader == null)
        {
          // lazily create a class loader which allows us to load the Google Closure classes without having
          // to obtain a hard dependency upon them
          final URL gcUrl = new File(bajaHome, "lib/gcCompiler.jar").toURI().toURL();
          cachedGoogleClosureClassLoader = new URLClassLoader(new URL[] { gcUrl } );
        }
      }

      // create default options
      final Class compilerClass = cachedGoogleClosureClassLoader.loadClass("com.google.javascript.jscomp.Compiler");
      final Object compiler = compilerClass.newInstance();
      final Class compilerOptionsClass = cachedGoogleClosureClassLoader.loadClass("com.google.javascript.jscomp.CompilerOptions");
      final Object options = compilerOptionsClass.newInstance();

      // determine the compilation level desired
      final Class compilationLevelClass = cachedGoogleClosureClassLoader.loadClass("com.google.javascript.jscomp.CompilationLevel");
      // CompilationLevel is read as a static field by name, so the argument passed to get is
      // ignored.
      final Object compLevelObj = compilationLevelClass.getDeclaredField(compilationLevel).get(compilationLevelClass);

      final Method optionsReflectionCall = compilationLevelClass.getMethod("setOptionsForCompilationLevel", compilerOptionsClass);
      optionsReflectionCall.invoke(compLevelObj, options);

      // Define the source and extern files
      final Class sourceFileClass = cachedGoogleClosureClassLoader.loadClass("com.google.javascript.jscomp.JSSourceFile");
      final Object sourceFile =
        sourceFileClass.getMethod("fromInputStream", String.class, InputStream.class).invoke(null,
          "newMinifiedCode.js",
          in);
      // compile takes an externs file ahead of the source. This one only declares alert.
      final Object externsFile =
        sourceFileClass.getMethod("fromCode", String.class, String.class).invoke(null,
          "externs.js",
          "function alert(x) {}");

      try
      {
        final Method compileMethod = compilerClass.getMethod("compile", sourceFileClass, sourceFileClass, compilerOptionsClass);
        compileMethod.invoke(compiler, externsFile, sourceFile, options);

      final Method sourceGetMethod = compilerClass.getMethod("toSource");

      String outputString = (String)sourceGetMethod.invoke(compiler);

      // The result is encoded as UTF-8 and written one byte at a time, so the wrapping
      // TraceOutputStream counts every byte.
      final byte[] o = outputString.getBytes("UTF-8");
      for(int i = 0; i < o.length; i++)
      {
        out.write(o[i]);
      }
      }
      finally
      {
        // clean up all soft refs
        final Method clearMethod = sourceFileClass.getMethod("clearCachedSource");

        clearMethod.invoke(sourceFile);
        clearMethod.invoke(externsFile);
      }
    }
    
    private File bajaHome;
    
    private static URLClassLoader cachedGoogleClosureClassLoader;
  }

  /**
   * GoogleClosureWebService compiles the JS
   * using a web service call to the Google API.
   */
  public static final class GoogleClosureWebService
    implements IMinificationEngine
  {
    public String toString()
    {
      return "Web Google Closure";
    }

    public void minify(final InputStream in, final OutputStream out)
      throws Exception
    {
      System.out.println("*** Making Google Closure Web Service Call ***");
      // The whole input is buffered in memory, because the request body must be complete before it
      // is sent.
      final ByteArrayOutputStream js = new ByteArrayOutputStream();
      int ch = in.read();
      while(ch > -1)
      {
        js.write(ch);
        ch = in.read();
      }

      // prepare the post request
      final StringBuffer post = new StringBuffer();
      // The body is form-urlencoded. output_info is repeated to ask for code, warnings, errors and
      // statistics in a single JSON reply.
      post.append("js_code=");
      post.append(URLEncoder.encode(js.toString("UTF-8"), "UTF-8"));
      post.append("&compilation_level=").append("SIMPLE_OPTIMIZATIONS");
      post.append("&output_format=json");
      
      post.append("&output_info=compiled_code");
      post.append("&output_info=warnings");
      post.append("&output_info=errors");
      post.append("&output_info=statistics");

      final String reply = post(new URL("http://closure-compiler.appspot.com/compile"), post.toString());

      System.out.println("Received number of bytes: " + reply.length());


      // Now parse the JSON to determine
      // any errors
      final JSONObject result = new JSONObject(new JSONTokener(reply));
      // Errors and warnings are only printed, never thrown. Only a missing compiledCode field
      // fails, through getString.
      if(result.has("errors"))
      {
        System.out.println("Detected Errors...");
        System.out.println(result.getJSONArray("errors").toString(2));
      }
      if(result.has("warnings"))
      {
        System.out.println("Detected Warnings...");
        System.out.println(result.getJSONArray("warnings").toString(2));
      }
      if(result.has("serverErrors"))
      {
        System.out.println("Detected Server Errors...");
        System.out.println(result.getJSONArray("serverErrors").toString(2));
      }
      if(result.has("statistics"))
      {
        System.out.println("Compilation Statistics");
        System.out.println(result.getJSONObject("statistics").toString(2));
      }

      // Written as UTF-8 bytes in one call.
      out.write(result.getString("compiledCode").getBytes("UTF-8"));
    }
  }

  /**
   * No minification, the input is copied unchanged.
   */
  private static final class NoMinify
    implements IMinificationEngine
  {
    public String toString()
    {
      return "No Minify";
    }

    public void minify(InputStream in, OutputStream out)
      throws Exception
    {
      int c;
      while((c = in.read()) != -1) out.write(c);
    }
  }

  /**
   * Only the single-byte read is overridden, so the inherited bulk reads also go through it and
   * every byte is counted. The count is a double for the ratio calculation.
   */
  private static final class TraceInputStream
    extends InputStream
  {
    private TraceInputStream(final InputStream in)
    {
      this.in = in;
    }

    public int read()
      throws IOException
    {
      int ret = in.read();

      if(ret > -1) count++;

      return ret;
    }

    public double getByteCount()
    {
      return count;
    }

    /**
     * Closing the wrapper also closes the wrapped stream.
     */
    public void close()
      throws IOException
    {
      super.close();
      in.close();
    }

    private double count = 0.0;
    private InputStream in;
  }

  private static final class TraceOutputStream
    extends OutputStream
  {
    private TraceOutputStream(final OutputStream out)
    {
      this.out = out;
    }

    public void write(final int b)
      throws IOException
    {
      out.write(b);
      count++;
    }

    public double getByteCount()
    {
      return count;
    }

    public void close()
      throws IOException
    {
      super.close();
      out.close();
    }

    private double count = 0.0;
    private OutputStream out;
  }


////////////////////////////////////////////////////////////////
// Minification Constants
////////////////////////////////////////////////////////////////

  public static final IMinificationEngine noMinify = new NoMinify();

////////////////////////////////////////////////////////////////
// Private Method
////////////////////////////////////////////////////////////////

  private static String formatDouble(final double d)
  {
    return DOUBLE_FORMAT.format(d);
  }

  /**
   * Inputs are chained as nested SequenceInputStreams in array order. The array must hold at least
   * one element, which the caller checks.
   */
  private static InputStream createInputStream(final File[] inputs)
    throws Exception
  {
    InputStream in = new FileInputStream(inputs[0]);

    if(inputs.length > 1)
    {
      for(int i = 1; i < inputs.length; i++)
      {
        in = new SequenceInputStream(in, new FileInputStream(inputs[i]));
      }
    }
    return in;
  }
  
  private static String post(URL url, String post)
  throws Exception
  {
    // The declared content-length and the body come from the same default-charset bytes, so the
    // two agree.
    final int length = post.getBytes().length;
    
    System.out.println("Sending number of bytes: " + length);
    System.out.println("Please wait while Web Service is invoked...");
    HttpURLConnection c = (HttpURLConnection)url.openConnection();
    // Redirects are not followed, so a redirect reply is read as the body.
    c.setInstanceFollowRedirects(false);
    c.setDoOutput(true);
    c.setDoInput(true);
    c.setUseCaches(false);
    c.setAllowUserInteraction(true);
    c.addRequestProperty("content-type", "application/x-www-form-urlencoded");
    c.addRequestProperty("content-length", String.valueOf(length));
    c.setRequestMethod("POST");
    OutputStream out = c.getOutputStream();
    out.write(post.getBytes(), 0, length);
    out.flush();
    try { out.close(); } catch (Exception e) {}

    // read reply
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    InputStream in = c.getInputStream();
    try
    {
      for(int b=in.read();b>-1;b = in.read()) reply.write(b);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      // When reading fails, a non-2xx status is rethrown as an IOException carrying the server
      // message. Otherwise the original exception is rethrown.
      System.out.println("responseCode=" + c.getResponseCode());
      if (c.getResponseCode()/100 != 2) throw new IOException(c.getResponseMessage());
      else throw ex;
    }
    finally
    {
      try { in.close(); } catch (Exception e) {}
    }

    return reply.toString("UTF-8").trim();
  }
  
  /**
   * <p>Get the default minification engine for automated
   * builds.</p>
   *
   * @return an instance of IMinificationEngine.
   */
  public static synchronized IMinificationEngine getDefaultEngine()
  {
    // Created lazily under the class lock, so every caller shares one engine instance.
    if(defaultEngine == null)
    {
      defaultEngine = new GoogleClosure();
    }
    return defaultEngine;
  }


////////////////////////////////////////////////////////////////
// Attribute
////////////////////////////////////////////////////////////////

  private static final DecimalFormat DOUBLE_FORMAT = new DecimalFormat("0.00");
  
  private static IMinificationEngine defaultEngine;
}
