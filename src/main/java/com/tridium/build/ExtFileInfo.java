/*
 * Records, for one external JAR and its index, which entry names are unique and which collide with
 * other JARs, mapping collisions to an ext<index>/ prefix.
 */
package com.tridium.build;

import java.io.File;
import java.util.HashSet;

public class ExtFileInfo
{
  public ExtFileInfo(File f, int index)
  {
    this.file = f;
    this.index = index;
  }
  public File file;
  public int index;
  public HashSet uniquePaths = new HashSet();
  public HashSet duplicatePaths = new HashSet();

  public void addUniquePath(String zipEntryName)
  {
    if (!duplicatePaths.contains(zipEntryName)) uniquePaths.add(zipEntryName);
  }

  public void addDuplicatePath(String zipEntryName)
  {
    uniquePaths.remove(zipEntryName);
    duplicatePaths.add(zipEntryName);
  }

  public String getModuleEntryPath(String zipEntryName)
  {
    // Example: index 2 and duplicate a/B.class gives ext2/a/B.class; unique names pass through
    // unchanged.
    if (duplicatePaths.contains(zipEntryName)) return "ext" + index + '/' + zipEntryName;
    else return zipEntryName;
  }

}
