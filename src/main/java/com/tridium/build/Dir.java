package com.tridium.build;

/**
 * Dir is a folder of a module's jar listed in its module.xml:
 * a package or a resources folder.
 */
public abstract class Dir
  extends Env
{
  /**
   * The folder's path in the jar, with '/' separators.
   */
  public abstract String dir();

  /**
   * The folder's install rule, an index of Env.INSTALLS.
   */
  public abstract int install();
}
