// Stand-in for the host's runtime environment: booting it does nothing more, and its module manager
// opens the installed module jars.
package com.tridium.sys;

import com.tridium.sys.module.NModule;

import javax.baja.sys.Sys;

public class Nre
{
  public static void boot() {}

  private static void loadKeyRings(String dir, String ext, boolean required) {}

  public static class ModuleManager
  {
    public NModule loadModule(String name)
    {
      return new NModule(name, Sys.getRegistry().getModule(name).getFile());
    }
  }

  public static final ModuleManager moduleManager = new ModuleManager();
}
