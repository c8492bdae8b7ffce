package com.tridium.slottool;

import com.tridium.slottool.parsers.baja.TokenMgrError;

import java.io.File;
import java.util.List;

/**
 * Compiler runs the code generator over java source files and
 * writes the generated region into each file whose slot block
 * changed since its stamp, or into every one when forced.
 */
public class Compiler
{

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  public Compiler(boolean force, boolean verbose)
  {
    this.force = force;
    this.verbose = verbose;
  }

////////////////////////////////////////////////////////////////
// Compile
////////////////////////////////////////////////////////////////

  /**
   * Compiles each file; a file that fails is reported and the others
   * go on.  Returns the number of failed files.
   */
  public int compile(List files)
  {
    int errors = 0;
    for (int i=0; i<files.size(); ++i)
    {
      File file = (File)files.get(i);
      try
      {
        compile(file);
      }
      catch (Exception | TokenMgrError e)
      {
        ++errors;
        System.out.println("ERROR: " + file + ": " + e);
      }
    }
    if (errors > 0) System.out.println(errors + " error(s)");
    return errors;
  }

  /**
   * Returns true if the file was written.
   */
  public boolean compile(File file)
    throws Exception
  {
    JavaFile jfile = new JavaFile(file);
    if (jfile.getBajaCode() == null)
    {
      if (verbose) System.out.println("  No slot block: " + file);
      return false;
    }

    String stamp = jfile.getPackageName() + "." + jfile.getName() + "(" + jfile.getBajaChecksum() + ")"
      + getMajorVersion() + "." + getMinorVersion();
    if (!force && stamp.equals(jfile.getStamp()))
    {
      if (verbose) System.out.println("  Up to date: " + file);
      return false;
    }

    jfile.setRegion(new CodeGenerator(this, jfile).generate());
    jfile.save();
    System.out.println("  Generated: " + file);
    return true;
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public int getMajorVersion() { return 1; }

  public int getMinorVersion() { return 0; }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private boolean force;
  private boolean verbose;
}
