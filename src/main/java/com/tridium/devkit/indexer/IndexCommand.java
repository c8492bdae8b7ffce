/*
 * Builds a search index for a module's doc directory with SearchBuilder and then re-jars the
 * module. A module without a doc directory is skipped and counts as success.
 */
package com.tridium.devkit.indexer;

import com.tridium.build.Arguments;
import com.tridium.build.DevkitPluginCommand;
import com.tridium.build.JarCommand;
import com.tridium.build.Module;
import com.tridium.help.SearchBuilder;

import java.io.File;

import javax.baja.sys.Sys;

/**
 * Index Help Files
 */
public class IndexCommand
  extends DevkitPluginCommand
{

  public boolean execute(Module module, Arguments args)
  {
    // Do we have any help files?
    if(!new File(module.libJar, "doc").exists())
      return true;

    // Build the search index.
    log("Index [Indexing " + module.name + "]");
    File docDirectory = new File(module.libJar, "doc");
    // The module jar is located under the Baja home modules directory, named after the module.
    File moduleJar = new File(Sys.getBajaHome(), "modules/" + module.name + ".jar");
    // On failure the error is logged and printed, and false is returned without re-jarring.
    try { new SearchBuilder().build(docDirectory, moduleJar); }
    catch(Exception e)
    {
      log("Index [ERROR: could not index " + module.name + "]");
      e.printStackTrace();
      return false;
    }
    JarCommand.jarModule(module);
    return true;
  }
}
