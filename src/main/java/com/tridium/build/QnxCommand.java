package com.tridium.build;

import java.io.File;

/**
 * Builds natives for QNX targets. Each supported buildTarget sets the release folder, the lib
 * folder suffix and the arch used to filter units.
 */
public class QnxCommand
  extends NativeCommand  
{
  
  File libDir;

  /**
   * Create QnxCommand.
   */
  public QnxCommand(Module module, String buildTarget)
  {
    super(module);
    this.buildTarget = buildTarget;
    // The three ppc targets share arch "ppc", so arch filters cannot tell them apart. Only their
    // libSuffix and release folder differ. Any other target leaves all three fields null.
    if (buildTarget.equals("qnx_x86"))
    {
      nativeRelHome = new File( projectHome,"dist/x86-qnx-generic/niagara");
      libSuffix = "libQnxX86";
      arch = "x86";
    }
    else if (buildTarget.equals("qnx_ppc"))
    {
      nativeRelHome = new File( projectHome,"dist/ppc-qnx-generic/niagara");
      libSuffix = "libQnxPPC";
      arch = "ppc";
    }
    else if (buildTarget.equals("qnx_ppc_npm2"))
    {
      nativeRelHome = new File( projectHome,"dist/ppc-npm2-qnx-generic/niagara");
      libSuffix = "libQnxPPCnpm2";
      arch = "ppc";
    }
    else if (buildTarget.equals("qnx_ppc_8245"))
    {
      nativeRelHome = new File( projectHome,"dist/ppc-8245-qnx-generic/niagara");
      libSuffix = "libQnxPPC8245";
      arch = "ppc";
    }
    else if (buildTarget.equals("qnx_armle_v7"))
    {
      nativeRelHome = new File( projectHome,"dist/armle-v7-qnx-generic/niagara");
      libSuffix = "libQnxArmlev7";
      arch = "armlev7";
    }
    
  } 
  
  /**
   * Execute for the specified module.
   */
  public static void execute(Module module, String qnxTarget)
  {
    new QnxCommand(module, qnxTarget).execute();
  }
  
  /**
   * Execute test natives for the specified module.
   */
  public static void executeTest(Module module, String qnxTarget)
  {
    // No command is created when the module has no native test content.
    if (!module.hasNativeTestContent())
      return;
    new QnxCommand(module, qnxTarget).executeTest();
  }

//////////////////////////////////////////////////////////////////////////
// Initialization
//////////////////////////////////////////////////////////////////////////

  public void initOs(Native n)
  {
    // skip if no qnx target for this native
    if (n.qnx == null) { n.os = null; return; }
    
    // if no arch declared, build for any qnx arch
    if (n.qnx.arch == null)
    {
      // No arch restriction, so the native builds for every QNX target.
      n.os = n.qnx;
    }
    else
    {
      // Otherwise this target's arch must appear in the declared arch, or the native is skipped.
      if (n.qnx.arch.contains(arch))
        n.os = n.qnx;
      else
        n.os = null;
    }
  }
    
//////////////////////////////////////////////////////////////////////////
// Compile/Link
//////////////////////////////////////////////////////////////////////////

  /** Get the suffix for the build architecture. */
  public String getLibSuffix()
  {
    return libSuffix;
  }
  
  public File getNativeRelHome()
  {
    return nativeRelHome;
  }
  

  public String getIncludeFlag()
  {
    return " -I ";
  }
    
  /** 
   * Get the output fn prefix based on the type of output.
   */
  public String getFnPrefix(Native n)
  {
    // A dll "foo" becomes libfoo.so, while an exe keeps its bare name.
    if (n.type.equals("dll")) return "lib";
    else return "";
  }
  
  /** 
   * Get the output fn suffix based on the type of output.
   */
  protected String getExtension(Native n)
  {
    if (n.type.equals("exe")) return "";
    else if (n.type.equals("dll")) return ".so";
    else return "";
  }

  /**
   * Append the library path entry to the libpath string.
   */
  protected void appendLibpath(StringBuffer libpath, File file)
  {
    libpath.append(" -L ").append(file);
  }

  public String getLinkOptions(Native n)
  {
    String options = super.getLinkOptions(n);
    
    // Adds -shared for dlls unless the options already contain it, compared case-insensitively.
    if (n.type.equals("dll") && 
        (options.toLowerCase()).indexOf("-shared") < 0)
    {
      options += " -shared";
    }
    return options;
  }

  /**
   * Append a single Lib.
   */
  protected void appendObject(StringBuffer objects, Native.Lib unit)
  {
    // Arch filtering happens in appendObjects before this is called.
    objects.append(" -l ").append(unit.name);
  }

  protected boolean acceptUnit(Native.Unit unit)
  {
    // Units with no arch or "*" apply to every target. Otherwise the arch must match ignoring
    // case, so "PPC" is accepted on ppc targets.
    return unit.arch == null || 
           unit.arch.equals("*") || 
           unit.arch.equalsIgnoreCase(arch);
  }

}
