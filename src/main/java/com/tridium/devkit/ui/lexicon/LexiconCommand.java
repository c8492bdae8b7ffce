/*
 * A devkit plugin command whose execute returns false for every module it is given.
 */
package com.tridium.devkit.ui.lexicon;

import com.tridium.build.Arguments;
import com.tridium.build.DevkitPluginCommand;
import com.tridium.build.Module;

public class LexiconCommand
    extends DevkitPluginCommand
{
  public boolean execute(Module module, Arguments argument)
  {
    if (module.packages.length > 0)
    {
    }

    return false;
  }
}
