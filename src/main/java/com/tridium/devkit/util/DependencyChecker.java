/*
 * Command-line tool that prints every module the named module depends on, directly or indirectly.
 * main fills a TreeSet ordered by module name through recursive checkDependencies calls, so each
 * module is listed once and the output is alphabetical. The named module itself is not included
 * unless some dependency leads back to it.
 */
package com.tridium.devkit.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.baja.registry.DependencyInfo;
import javax.baja.registry.ModuleInfo;
import javax.baja.sys.Sys;

public abstract class DependencyChecker
{

  /**
   * Adds each direct dependency and then descends into it; because the set drops repeats, a module
   * reached by several paths is still listed only once.
   */
  private static void checkDependencies(ModuleInfo module, Set moduleSet)
  {
    DependencyInfo[] depends = module.getDependencies();
    for(int i = 0; i<depends.length; ++i)
    {
      ModuleInfo dependModule = depends[i].getModuleInfo();
      moduleSet.add(dependModule);
      checkDependencies(dependModule, moduleSet);
    }
  }

  public static void main(String[] args) throws Exception
  {
    if(args.length != 1)
    {
      System.out.println();
      System.out.println("usage: DependencyChecker <moduleName>");
      return;
    }
    // The comparator treats two ModuleInfo objects with the same module name as duplicates, which
    // is what makes the set hold each module once.
    Set moduleSet =
      new TreeSet(
        new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            ModuleInfo mi1 = (ModuleInfo)o1;
            ModuleInfo mi2 = (ModuleInfo)o2;
            return mi1.getModuleName().compareTo(mi2.getModuleName());
          }
        }
      );

    checkDependencies(
      Sys.getRegistry().getModule(args[0]),
      moduleSet
    );

    System.out.println();
    System.out.println("Dependencies for " + args[0] + ": ");
    System.out.println();
    for(Iterator it = moduleSet.iterator(); it.hasNext(); )
    {
      ModuleInfo moduleInfo = (ModuleInfo)it.next();
      System.out.println("    " + moduleInfo.getModuleName());
    }
  }
}
