package com.tridium.devkit.ui.lexicon;

import static org.testng.Assert.assertFalse;

import com.tridium.build.Arguments;
import com.tridium.build.DevkitPluginCommand;
import com.tridium.build.Env;
import com.tridium.build.Module;
import com.tridium.build.Parser;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.baja.sys.Sys;

import org.testng.annotations.Test;

/**
 * The plug-in loaded from the devkit module and run on a module, as the build tool runs its plug-ins.
 */
public class LexiconCommandTest
{
  @Test
  public void pluginRunsOnAModule()
    throws Exception
  {
    Path m = Files.createTempDirectory("lexicon");
    Files.write(m.resolve("build.xml"), "<module name=\"lx\" preferredSymbol=\"lx\"><package name=\"a.b\"/></module>".getBytes("UTF-8"));
    Env.initEnv(null, "lexicon");
    Module module = Parser.parse(m.toFile(), false);
    Class cls = Sys.loadModule("devkit").loadClass(LexiconCommand.class.getName());
    DevkitPluginCommand cmd = (DevkitPluginCommand)cls.newInstance();
    assertFalse(cmd.execute(module, new Arguments(new String[] { m.toString(), "lexicon" })));
  }
}
