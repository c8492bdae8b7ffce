/*
 * Describes one module: its name, its directory and the header files collected under it, kept in
 * the order they were added.
 */
package com.tridium.dllwrapper;

import java.io.File;
import java.util.ListIterator;
import java.util.Vector;

public class Module {  
  private String moduleName;
  private File moduleFile;
  private Vector filesToSearch;
  
  /**
   * Returns the list object itself, so callers see later additions and can change it.
   */
  public Vector getFilesToSearch() {
    return filesToSearch;
  }
    
  public Module(String name, File aFile) {
    filesToSearch = new Vector();
    moduleName = name;
    moduleFile = aFile;
  }

  /**
   * Search uses this to drop modules in which no header was found.
   */
  public boolean isEmpty() {
    return filesToSearch.isEmpty();
  }
  
  public void setModuleName(String name) {
    moduleName = name;
  }

  public String getModuleName() {
    return moduleName;
  }

  public File getModuleFile() {
    return moduleFile;
  }
  
  public void addFileToSearch(File aFile) {
    filesToSearch.add(aFile);
  }
  
  public void printMe() {
    System.out.println();
    System.out.println("  Module name: " + moduleName);
    ListIterator listIter = filesToSearch.listIterator();
    System.out.println("  File(s) to be examined: ");
    while (listIter.hasNext()) {
      File temp = (File) listIter.next();
      System.out.println("    " + temp.getName());	
    }
    System.out.println();	
  }
}
