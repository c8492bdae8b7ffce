/*
 * Adapts the shared native build to Linux targets. The constructor picks the release home, library
 * suffix and arch from the target name. The overrides then supply Unix-style -I, -L, -l and
 * -shared flags, a lib prefix and a .so extension for dlls, and chmod-based copying of file modes.
 * The static execute and executeTest methods build one instance per call and hand off to the
 * inherited run. executeTest does nothing when the module has no native test content. initOs
 * decides for each Native whether its linux section applies to this arch.
 */
package com.tridium.build;

import java.io.File;

/**
 * LinuxCommand is used to build a native module for Linux.
 */
public class LinuxCommand extends NativeCommand
{ 

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////

  public LinuxCommand(Module module, String target)
  {
    super(module);
    this.buildTarget = target;
    
    // Only these four targets are accepted; "linux" takes its home and suffix from properties and
    // leaves arch null.
    if(target.equals("linux_ppc64"))
    {
      nativeRelHome =  new File(projectHome, "dist/ppc64-linux-jre/niagara");
      libSuffix = "libLinuxPPC64";
      arch = "ppc64";
    }
    else if(target.equals("linux_x86"))
    {
      nativeRelHome =  new File(projectHome, "dist/x86-linux-jre/niagara");
      libSuffix = "libLinuxX86";
      arch = "x86";
    }
    else if(target.equals("linux_x64"))
    {
      nativeRelHome =  new File(projectHome, "dist/x64-linux-jre/niagara");
      libSuffix = "libLinuxX64";
      arch = "x64";
    }
    else if(target.equals("linux"))
    {
      // This target reads native.rel.home and lib.suffix from the properties and prefixes the
      // suffix with lib, so lib.suffix X gives libX.
      nativeRelHome =  new File(projectHome, getProperty(props, "native.rel.home"));
      libSuffix = "lib" + getProperty(props, "lib.suffix");
      arch = null;
    }
    else 
    {
      // Any other target name fails here, before any build step runs.
      throw new IllegalStateException("Unsupported target " + target);
    }
  }

//////////////////////////////////////////////////////////////////////////
// Execute
//////////////////////////////////////////////////////////////////////////

  public static void execute(Module module, String target)
  {
    new LinuxCommand(module, target).execute();
  }

  public static void executeTest(Module module, String target)
  {
    if (!module.hasNativeTestContent()) return;
    new LinuxCommand(module, target).executeTest();
  }

//////////////////////////////////////////////////////////////////////////
// altered methods
//////////////////////////////////////////////////////////////////////////

  @Override
  public void initOs(Native n)
  {
    // A native with no linux section is skipped, and one with no arch applies to every arch;
    // otherwise its arch text must contain this arch. The "linux" target has no arch and
    // builds every linux section.
    if(n.linux == null)
      n.os = null;
    else if(n.linux.arch == null || arch == null)
      n.os = n.linux;
    else if(n.linux.arch.contains(arch))
      n.os = n.linux;
    else
      n.os = null;
  }
  
  @Override
  public String getLibSuffix()
  {
    return libSuffix;
  }
  
  @Override
  public File getNativeRelHome()
  {
    return nativeRelHome;
  }
  
  @Override
  public String getIncludeFlag()
  {
    return " -I ";
  }
  
  @Override
  public String getFnPrefix(Native n)
  {
    // Only dlls take the lib prefix, which pairs with the .so extension below, so a dll named foo
    // is named libfoo.so. An exe or any other type gets neither a prefix nor an extension.
    if (n.type.equals("dll")) return "lib";
    else return "";
  }
  
  @Override
  protected String getExtension(Native n)
  {
    if      (n.type.equals("exe")) return "";
    else if (n.type.equals("dll")) return ".so";
    else                           return "";
  }

  @Override
  protected void appendLibpath(StringBuffer s, File f)
  {
    s.append(" -L ").append(f);
  }

  @Override
  protected void appendObject(StringBuffer s, Native.Lib lib)
  {
    // The -l flag takes the bare library name, and the linker adds the lib prefix and the
    // extension itself.
    s.append(" -l ").append(lib.name);
  }

  @Override
  protected void copyFileMode(File src, File dest)
  {
    log("chmod [" + dest.getAbsolutePath() + "]");
    // chmod --reference copies the source file's permission bits onto dest, so a copied executable
    // keeps its execute bit.
    StringBuffer chmodCmd = new StringBuffer("chmod ");
  	chmodCmd.append(dest.getAbsolutePath());
  	chmodCmd.append(" --reference=");
  	chmodCmd.append(src.getAbsolutePath());
  	Exec.execute(chmodCmd.toString());
  }
  
  @Override
  public String getLinkOptions(Native n)
  {
    String opts = super.getLinkOptions(n);
    // The check ignores case, so a -shared already present in the options is not appended a second
    // time. Only dlls get the flag.
    if(n.type.equals("dll") && (opts.toLowerCase().indexOf("-shared") < 0))
      opts = opts + " -shared";
    return opts;
  }

}
