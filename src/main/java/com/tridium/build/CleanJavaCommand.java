/*
 * Deletes compiled class output and jars, plus test output and test jars when buildTest is set.
 */
package com.tridium.build;

public class CleanJavaCommand
  extends Env
{
  public static void execute(Module m)
  {
    Exec.deleteTree(m.libJar);
    for (int i=0; i<m.jars.length; ++i)
      Exec.deleteFile(m.jars[i]);

    if (buildTest)
    {
      Exec.deleteTree(m.libJarTest);
      for (int i=0; i<m.jarsTest.length; ++i)
        Exec.deleteFile(m.jarsTest[i]);
    }
  }
}
