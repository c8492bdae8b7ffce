/*
 * Subclasses run a plugin command against a module using parsed Arguments.
 */
package com.tridium.build;

public abstract class DevkitPluginCommand
  extends Env
{
  public abstract boolean execute(Module module, Arguments args);
}
