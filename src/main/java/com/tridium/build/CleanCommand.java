package com.tridium.build;

import java.io.File;

public class CleanCommand
  extends Env
{
  /**
   * Removes native library directories for every listed platform, then Java output, jars, minified
   * JavaScript and, when building tests, test output.
   */
  public static void execute(Module m)
  {
    Exec.deleteTree(new File(m.moduleHome, "libWin32"));
    Exec.deleteTree(new File(m.moduleHome, "libWin32_vs"));
    Exec.deleteTree(new File(m.moduleHome, "libWin32_x64"));
    Exec.deleteTree(new File(m.moduleHome, "libWin32_x64_vs"));
    Exec.deleteTree(new File(m.moduleHome, "libLinuxPPC64"));
    Exec.deleteTree(new File(m.moduleHome, "libLinuxX86"));
    Exec.deleteTree(new File(m.moduleHome, "libLinuxX64"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxX86"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxPPCJRE"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxPPCJ9"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxPPC"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxPPC8245"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxSHLE"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxARMLE"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxArmlev7"));
    Exec.deleteTree(new File(m.moduleHome, "libWinceARMLE"));
    
    // delete the lib directory for the configured "lib.suffix", if any
    String moduleSuffix = props.getProperty("lib.suffix");
    // Without a lib.suffix property no extra directory is removed.
    if (moduleSuffix != null)
      Exec.deleteTree(new File(m.moduleHome, "lib" + moduleSuffix));

    Exec.deleteTree(m.libJar);
    for (int i=0; i<m.jars.length; ++i)
      Exec.deleteFile(m.jars[i]);

    for(int i = 0; i < m.jsMinify.length; ++i)
    {
      // A minify entry without a single outputFile has each of its generated output files deleted
      // instead.
      if(m.jsMinify[i].outputFile == null)
      {
        File[] outputFiles = m.jsMinify[i].getOutputFiles();
        for(int j = 0; j < outputFiles.length; ++j)
          Exec.deleteFile(outputFiles[j]);
      }
      else
        Exec.deleteFile(m.jsMinify[i].outputFile);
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
