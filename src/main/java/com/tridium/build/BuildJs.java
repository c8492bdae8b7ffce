/*
 * Runs each of a module's JavaScript build entries by launching the nre executable under the
 * baja.home bin directory with a RequireJS entry point, echoing its output, then jars the module.
 * If an entry throws, execute reports it through fatal and returns, so jarring is skipped.
 */
package com.tridium.build;

import com.tridium.build.xml.XElem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Represents the builder that handles the buildjs tasks.
 */
public final class BuildJs extends Env
{
  BuildJs(Module module, XElem x)
  {
    // The js attribute is resolved relative to the module's src directory.
    jsFile = new File(module.src, x.get("js"));
  }

  public File getJsFile() { return jsFile; }

  public static void execute(Module module)
  {
    try
    {
      log("BuildJs [" + module.name + "]");
      for (int j = 0; j < module.buildJs.length; j++)
      {
        try
        {
          // The canonical path is absolute, so the child process does not depend on its working
          // directory to find the file.
          launchBuildJs(module.buildJs[j].getJsFile().getCanonicalFile().toString(), module.name);
        }
        catch(Exception e)
        {
          fatal("Unable to build JavaScript: "+ module.buildJs[j].getJsFile(), e);
          return;
        }
      }
      JarCommand.jarModule(module);
    }
    catch(Throwable t)
    {
      t.printStackTrace();
      // Catches any throwable from the loop or from jarModule, not just launch failures.
      fatal("Cannot execute command, insure rhino module installed:\n  " + t);
    }
  }

  private static void launchBuildJs(String jsFile, String moduleName) throws Exception
  {
    String separator = File.separator;
    String cmd =  System.getProperty("baja.home") + separator + "bin" + separator + "nre";
    ProcessBuilder pb = new ProcessBuilder(cmd, "rhino:com.tridium.js.require.RequireJS", jsFile, moduleName);
    // Merging stderr into stdout leaves one stream to drain, so the child cannot block on a full,
    // unread error pipe.
    pb.redirectErrorStream(true); //so all output gets fetched 
    Process process = pb.start();
    try (BufferedReader br = makeReader(process.getInputStream()))
    {
      String line = null;
      while( (line = br.readLine()) != null)
      {
        System.out.println(line);
      }
    }
  
    // Waits only after output reaches end of stream; any nonzero exit code is treated as
    // failure.
    if (process.waitFor() != 0)
      fatal("Failed to run buildjs for "+ moduleName);
  }
  
  private static BufferedReader makeReader(InputStream stream)
  {
    // Decodes with the platform default charset.
    return new BufferedReader(new InputStreamReader(stream));
  }

  private File jsFile = null;
}
