package com.tridium.slottool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Main is the command line of the slot tool:
 * slot [-f] [-v] &lt;file.java|dir&gt;...
 */
public class Main
{

  public static void main(String[] args)
  {
    boolean force = false, verbose = false;
    List files = new ArrayList();
    for (int i=0; i<args.length; ++i)
    {
      if (args[i].equals("-f")) force = true;
      else if (args[i].equals("-v")) verbose = true;
      else if (args[i].startsWith("-")) { usage(); System.exit(1); }
      else addFiles(new File(args[i]), files);
    }
    if (files.isEmpty()) { usage(); return; }
    if (new Compiler(force, verbose).compile(files) > 0) System.exit(1);
  }

  private static void usage()
  {
    System.out.println("usage: slot [-f] [-v] <file.java|dir>...");
    System.out.println("  -f  generate even the files whose slot block is unchanged");
    System.out.println("  -v  verbose: also list the files skipped");
  }

  /**
   * A directory adds the .java files below it, a file itself.
   */
  private static void addFiles(File f, List files)
  {
    if (f.isDirectory())
    {
      File[] kids = f.listFiles();
      Arrays.sort(kids);
      for (int i=0; i<kids.length; ++i)
        if (kids[i].isDirectory() || kids[i].getName().endsWith(".java")) addFiles(kids[i], files);
    }
    else files.add(f);
  }

////////////////////////////////////////////////////////////////
// Install
////////////////////////////////////////////////////////////////

  /**
   * The install named by the baja.home property.
   */
  public static File bajaHome() { return new File(System.getProperty("baja.home", ".")); }

  /**
   * The file's properties; none if it does not exist.
   */
  public static Properties loadProperties(File file)
  {
    Properties p = new Properties();
    if (!file.exists()) return p;
    try (InputStream in = new FileInputStream(file))
    {
      p.load(in);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
    return p;
  }

}
