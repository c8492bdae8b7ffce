/*
 * Deletes a module's Eclipse project data: the .settings and eclipseBin directories, .project and
 * .classpath.
 */
package com.tridium.build;

import java.io.File;

public class CleanEclipseCommand
  extends Env
{
  public static void execute(Module m)
  {
    Exec.deleteTree(new File(m.moduleHome, ".settings"));
    Exec.deleteTree(new File(m.moduleHome, "eclipseBin"));
    Exec.deleteFile(new File(m.moduleHome, ".project"));
    Exec.deleteFile(new File(m.moduleHome, ".classpath"));
  }
}
