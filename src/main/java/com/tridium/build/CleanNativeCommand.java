/*
 * Deletes a module's native library folders under its module home through Exec.deleteTree, a fixed
 * list of platform folder names first and then the one named by the lib.suffix setting.
 */
package com.tridium.build;

import java.io.File;

public class CleanNativeCommand
  extends Env
{
  /**
   * Removes the native library directories of every platform, and nothing else.
   */
  public static void execute(Module m)
  {
    // Each name is resolved against m.moduleHome, so only folders directly in the module's home
    // are removed; a platform folder not named in this list stays.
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
    Exec.deleteTree(new File(m.moduleHome, "libQnxPPCnpm2"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxPPC8245"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxSHLE"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxARMLE"));
    Exec.deleteTree(new File(m.moduleHome, "libQnxArmlev7"));
    Exec.deleteTree(new File(m.moduleHome, "libWinceARMLE"));
    
    // delete the lib directory for the configured "lib.suffix", if any
    String moduleSuffix = props.getProperty("lib.suffix");
    // props is filled by Env.initEnv, so that must run before this command; with lib.suffix unset,
    // no extra folder is deleted.
    if (moduleSuffix != null)
      Exec.deleteTree(new File(m.moduleHome, "lib" + moduleSuffix));
  }
}
