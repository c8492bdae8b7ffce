/*
 * Finds module directories under a root and collects the header files inside each. A directory
 * counts as a module when it directly contains an entry named "src". If the root itself is a
 * module, it is the only one; otherwise subdirectories are walked depth-first, and a module once
 * found is not searched for further modules. Search then gathers headers anywhere inside each
 * module and keeps only modules with at least one.
 */
package com.tridium.dllwrapper;

import java.io.File;
import java.util.ListIterator;
import java.util.Vector;

public class RecursiveFileSearch {

  private File sourceDirectory;

  public RecursiveFileSearch(File src) {
    sourceDirectory = src;
  }

  /**
   * The "src" match ignores case and accepts a file or a directory. A non-directory, or one whose
   * listFiles returns null, is not a module.
   */
  private static boolean isModule(File aDirectory) {
    boolean ret = false;

    if (!aDirectory.isDirectory()) {
      return false;
    }

    File[] file = aDirectory.listFiles();
    if (file == null) {
      return false;
    }

    for (int i = 0; i < file.length; i++) {
      if (file[i].getName().compareToIgnoreCase("src") == 0) {
        ret = true;
        System.out.println("  Found module: \"" + aDirectory.getName() + "\"");
      }
    }
    return ret;
  }

  private Vector FindModules(Vector aVector) {
    if (isModule(sourceDirectory)) {
      aVector.add(sourceDirectory);
      return aVector;
    }
    else {
      return FindModuleHelper(aVector, sourceDirectory);
    }
  }

  private Vector FindModuleHelper(Vector aVector, File dir) {
    File[] files = dir.listFiles();
    if (files == null) {
      return aVector;
    }

    for (int i = 0; i < files.length; i++) {
      if (isModule(files[i])) {
        aVector.add(files[i]);
      }
      else if (files[i].isDirectory()) {
        aVector = FindModuleHelper(aVector, files[i]);
      }
    }
    return aVector;
  }

  public Vector Search() {
    Vector ret = new Vector();
    Vector aVector = new Vector();

    Module module;
    File directory;
    ListIterator deIter;

    System.out.println("[Building module list].");

    aVector = FindModules(aVector);

    System.out.println("[Module list created successfully]");
    System.out.println("[Searching modules in list for valid \".h\" files]");

    deIter = aVector.listIterator();

    while (deIter.hasNext()) {
      directory = (File) deIter.next();
      module = new Module(directory.getName(), directory);
      Module searchedModule = SearchHelper(directory, module);
      if (!searchedModule.isEmpty()) {
        ret.add(searchedModule);
      }
    }
    System.out.println("[Search concluded successfully]");
    return ret;
  }

  private Module SearchHelper(File dir, Module curModule) {
    File[] file = dir.listFiles();
    if (file == null) {
      return curModule;
    }

    for (int i = 0; i < file.length; i++) {

      // The recursive call adds into the same Module object, so its return value is not needed.
      if (file[i].isDirectory()) {
        SearchHelper(file[i], curModule);
      }

      else if (file[i].isFile()) {
        // Only ".h" and ".H" endings count. The module's own dw header, such as "dwFoo.h" in
        // module "Foo", is skipped in any case, since Main writes it inside this same module tree.
        if ((file[i].getName().endsWith(".h") || file[i].getName().endsWith(".H")) &&
            !file[i].getName().equalsIgnoreCase("dw" + curModule.getModuleName() + ".h")) {
          curModule.addFileToSearch(file[i].getAbsoluteFile());
        }
      }
    }

    return curModule;
  }
}
