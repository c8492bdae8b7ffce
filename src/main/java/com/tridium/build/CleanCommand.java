package com.tridium.build;

import java.io.File;

public class CleanCommand
  extends Env
{
  /**
   * Removes native library directories for every listed platform (CleanNativeCommand), then Java
   * output, jars, minified JavaScript and, when building tests, test output.
   */
  public static void execute(Module m)
  {
    CleanNativeCommand.execute(m);

    Exec.deleteTree(m.libJar);
    for (int i=0; i<m.jars.length; ++i)
      Exec.deleteFile(m.jars[i]);

    for(int i = 0; i < m.jsMinify.length; ++i)
    {
      // A minify entry with an output directory has each of its generated output files deleted;
      // otherwise its single output files are.
      if(m.jsMinify[i].outputDir != null)
      {
        File[] outputFiles = m.jsMinify[i].getOutputFiles();
        for(int j = 0; j < outputFiles.length; ++j)
          Exec.deleteFile(outputFiles[j]);
      }
      else
      {
        if (m.jsMinify[i].outputFile != null) Exec.deleteFile(m.jsMinify[i].outputFile);
        if (m.jsMinify[i].outputNonMinFile != null) Exec.deleteFile(m.jsMinify[i].outputNonMinFile);
      }
    }

    if (buildTest)
    {
      Exec.deleteTree(m.libJarTest);
      // Test jars are removed only when the module declares test packages or resources.
      if (m.packagesTest.length > 0 || m.resourcesTest.length > 0)
        for (int i=0; i<m.jarsTest.length; ++i)
          Exec.deleteFile(m.jarsTest[i]);
    }
  }
}
