package com.tridium.build;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

/**
 * NativeCommand is the base class for native compilation.
 *
 */
public abstract class NativeCommand
  extends Env
{

  /**
   * Construct for given module.
   */
  public NativeCommand(Module module) 
  {
    // Starts empty. It is appended after every other macro source when the cc, rc and link
    // commands are resolved.
    this.module = module;
    nativeMacros = new Properties();
  }
  
  //////////////////////////////////////////////////////////////////////////
  // Abstract
  //////////////////////////////////////////////////////////////////////////

  public abstract void   initOs(Native n);
  /**
   * The per-target folder name under moduleHome. Object files, command logs and link output all go
   * there, so targets with different suffixes keep separate objects.
   */
  public abstract String getLibSuffix();
  public abstract File   getNativeRelHome();
  public abstract String getIncludeFlag();
  
  /** get the prefix for formation of the output file name: refers to the "lib" prefix in the linux environment*/
  protected abstract String getFnPrefix(Native n);
  /**
   * Concatenated straight after the native name, so any dot must be part of the returned value.
   * QNX returns ".so" or "".
   */
  protected abstract String getExtension(Native n);
  
  /** Append the library path entry to the libpath string. */
  protected abstract void appendLibpath(StringBuffer libpath, File file);
  
//////////////////////////////////////////////////////////////////////////
// Paths
//////////////////////////////////////////////////////////////////////////

  /** 
   * Take a native home directory and return the 
   * lib file OS order folder. 
   */
  public File toLib(File nativeHome)
  {
    return new File(nativeHome, getLibSuffix());
  }
   
  /** 
   * Get the Cc object file from the Unit.
   */
  public File toObject(Native.Cc unit)
  {
    // The object goes to moduleHome/<libSuffix> and is named from the source file name with
    // extension "o". compile() checks this same file's timestamp, and link() lists it.
    File libFolder = new File(unit.parent.module.moduleHome, getLibSuffix());
    return new File(libFolder, getTargetName(unit.source.getName(), "o"));
  }

  /** 
   * Get the Rc object file from the Unit.
   */
  public File toObject(Native.Rc unit)
  {
    File libFolder = new File(unit.parent.module.moduleHome, getLibSuffix());
    return new File(libFolder, getTargetName(unit.source.getName(), "res"));
  }

  /** 
   * Write the command line to a text file in the lib folder.
   */
  protected void logCommand(String cmd, Native n, String suffix)
  {
    try
    {
      // For native "foo" of type dll on QNX with suffix "cc", this writes foo.so.cc.txt into the
      // lib folder. Exceptions are only printed, so a logging failure does not interrupt the
      // build.
      FileWriter fw = new FileWriter(new File(toLib(n.module.moduleHome), n.name + getExtension(n) + "." + suffix + ".txt"));
      
      fw.write(cmd);
      fw.flush();
      fw.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
  }

//////////////////////////////////////////////////////////////////////////
// Execution
//////////////////////////////////////////////////////////////////////////

  /**
   * Compile natives.
   */
  protected void execute()
  {
    // With no natives declared, nothing is built and no lib folder is created.
    if (module.natives.length == 0) return;
    test = false;
    for (int i=0; i<module.natives.length; ++i)
      build(module.natives[i]);
  }
  
  /**
   * Compile test natives
   */
  protected void executeTest()
  {
    if (module.nativesTest.length == 0) return;
    test = true;
    for (int i=0; i<module.nativesTest.length; ++i)
      build(module.nativesTest[i]);
  }
    
  /**
   * Compile and link the given native.
   */
  protected void build(Native n) 
  {
    // check if we are in target
    initOs(n);
    // initOs must run first because it sets n.os, and every later step dereferences n.os. A null
    // os means this native has no target here.
    if (n.os == null) 
    {
      log("Skipping [" + n.name + "] (no target)"); 
      return;
    }

    // make lib folder if necessary
    File lib = new File(n.module.moduleHome, getLibSuffix());
    // Created before compiling because objects and command logs are written into it.
    if (!lib.exists()) lib.mkdirs();
        
    // log start
    log("Build [" + n.name + "]"); 

    // compile units
    compile(n, n.units);
    // Shared units compile before OS-specific ones. Link runs last because it lists the objects of
    // both sets.
    compile(n, n.os.units);
    
    // link
    link(n);
  }

  /**
   * Compile/rc the units.
   */
  protected void compile(Native n, Native.Units units)
  {
    // compile the cc units
    for (int i=0; i<units.cc.length; ++i)
    {
      if (acceptUnit(units.cc[i]))
      {
        Native.Cc unit = units.cc[i];
        File source = unit.source;
        // A missing object reports lastModified 0, so it is always built. A missing source also
        // reports 0, so it is never built. Only the source's own timestamp is compared.
        File object = toObject(unit);
        
        // only compile if the source is newer than its object
        if (source.lastModified() > object.lastModified())
        {
          cc(n, unit, source, object);
        }
      }
      
    }

    // compile the rc units
    for (int i=0; i<units.rc.length; ++i)
    {
      if (acceptUnit(units.rc[i]))
      {
        Native.Rc unit = units.rc[i];
        File source = unit.source;
        File object = toObject(unit);
        
        // only compile if the source is newer than its object
        if (source.lastModified() > object.lastModified())
        {
          rc(n, source, object);
        }
      }
    }      
  }
    /**
   * Compile the given source file using the object.
   */
  public void cc(Native n, Native.Cc cc, File source, File object)
  {
    log("  Compile [" + source + "]");
    
    // build the includes option
    StringBuffer includeOpt = new StringBuffer();
    // Include order is this module's npsdk, its OS subfolder, tridium, its OS subfolder, then the
    // same four for each accepted used module. Include folders are searched in order, so the
    // module's own headers come first.
    appendInclude(includeOpt, new File(module.srcNative, "npsdk" + sep + "include"));
    appendInclude(includeOpt, new File(module.srcNative, "npsdk" + sep + "include" + sep + n.os.name));
    appendInclude(includeOpt, new File(module.srcNative, "tridium" + sep + "include"));
    appendInclude(includeOpt, new File(module.srcNative, "tridium" + sep + "include" + sep + n.os.name));
    for (int i=0; i<n.uses.length; ++i)
      if (acceptUnit(n.uses[i]))
      {
        appendInclude(includeOpt, new File(n.uses[i].srcNative, "npsdk" + sep + "include"));
        appendInclude(includeOpt, new File(n.uses[i].srcNative, "npsdk" + sep + "include" + sep + n.os.name));
        appendInclude(includeOpt, new File(n.uses[i].srcNative, "tridium" + sep + "include"));
        appendInclude(includeOpt, new File(n.uses[i].srcNative, "tridium" + sep + "include" + sep + n.os.name));
      }

    // build the options
    StringBuffer options = new StringBuffer();
    // Common flags first, then the OS-specific ones.
    appendFlags(options, n.units.ccFlags);
    appendFlags(options, n.os.units.ccFlags);

    // build final command
    MacroProperties macros = props.copy();
    macros.put("cc.includes", includeOpt.toString()); 
    macros.put("cc.options",  options.toString());
    macros.put("cc.src",      source.toString());
    macros.put("cc.out",      object.toString());

    // if the .md was not in the build.properties file, default is /MD
    
    String theMdFlag = macros.getProperty("cc.md");
    // /MD is used only when the properties leave cc.md unset. An explicit value, even an empty
    // one, is kept.
    if(theMdFlag == null)
    {
      macros.put("cc.md",      "/MD");
    }    
    
    macros.append(cc.macros);
    macros.append(nativeMacros);
    String command = macros.resolve("cc");
    // Logged before it runs, so a failing compile still leaves its command line on disk.
    logCommand(command, n, "cc");

    // execute
    if (Exec.execute(command, module.moduleHome) != 0)
      fatal("Could not compile: " + source);
  }

  protected void appendInclude(StringBuffer option, File dir)
  {
    // getIncludeFlag carries its own spacing. QNX's " -I " yields " -I /dir" for each folder.
    option.append(getIncludeFlag()).append(dir);
  }

  protected void appendFlags(StringBuffer options, Native.CcFlag[] flags)
  {
    // Each accepted flag gets a leading space, so the result is either empty or starts with a
    // space.
    for (int i=0; i<flags.length; ++i)
      if (acceptUnit(flags[i]))
        options.append(" ").append(flags[i].name);
  }
  
  /**
   * Compile the given source file using the object.
   */
  public void rc(Native n, File source, File object)
  {
    log("  Compile [" + source + "]");

    // build the includes option
    StringBuffer includeOpt = new StringBuffer();
    // Unlike cc, rc searches only this module's tridium/<os> and tridium/include, not the used
    // modules.
    appendInclude(includeOpt, new File(module.srcNative, "tridium" + sep + n.os.name));
    appendInclude(includeOpt, new File(module.srcNative, "tridium" + sep + "include"));

    // build final command
    MacroProperties macros = props.copy();
    macros.put("rc.includes", includeOpt.toString());    
    StringBuffer rcOpt = new StringBuffer();
    // Version defines for the resource compiler. For versions {3,8,41} this gives
    // NIAGARA_FILEVERSION=3,8,41, NIAGARA_FILEVERSION_S="3,8,41" and
    // NIAGARA_FILEVERSION_M=3.8.41.0.
    rcOpt.append("/DNIAGARA_FILEVERSION=");
    for (int i=0; i<buildVersion.versions.length; ++i)
    {
      if (i > 0) rcOpt.append(',');
      rcOpt.append(String.valueOf(buildVersion.versions[i]));
    }
    
    rcOpt.append(" /DNIAGARA_FILEVERSION_S=\"");
    for (int i=0; i<buildVersion.versions.length; ++i)
    {
      if (i > 0) rcOpt.append(',');
      rcOpt.append(String.valueOf(buildVersion.versions[i]));
    }
    rcOpt.append('\"');
    
    rcOpt.append(" /DNIAGARA_FILEVERSION_M=");
    int vlen = Math.min(buildVersion.versions.length, 4);
    for (int i=0; i<vlen; ++i)
    {
      if (i > 0) rcOpt.append('.');
      rcOpt.append(String.valueOf(buildVersion.versions[i]));
    }
    // pad to four version components
    for (int i=buildVersion.versions.length; i<4; ++i)
    {
      rcOpt.append(".0");
    }
    
    
    macros.put("rc.options",  rcOpt.toString());
    macros.put("rc.src",      source.toString());
    macros.put("rc.out",      object.toString());
    // rc gets no per-unit macros, only nativeMacros.
    macros.append(nativeMacros);
    String command = macros.resolve("rc");
    logCommand(command, n, "rc");

    // execute
    if (Exec.execute(command, module.moduleHome) != 0)
      fatal("Could not compile: " + source);
  }

//////////////////////////////////////////////////////////////////////////
// Link
//////////////////////////////////////////////////////////////////////////

  protected void link(Native n) 
  {
    // determine the output file
    File lib = toLib(n.module.moduleHome);    
    // On QNX a dll named "foo" is linked to libfoo.so, and an exe to plain foo.
    File output = new File(lib, getFnPrefix(n) + n.name + getExtension(n));
    log("  Link [" + output + "]"); 

    // linker options
    String options = getLinkOptions(n);

    // build the libpath option
    StringBuffer libpath = new StringBuffer();
    // Library search order is the module's own lib folder, its src tridium/<os>, then each
    // accepted used module's lib folder under its home.
    appendLibpath(libpath, toLib(n.module.moduleHome));
    appendLibpath(libpath, new File(n.module.srcNative + sep + "tridium" + sep + n.os.name ));
    for (int i=0; i<n.uses.length; ++i)
      if (acceptUnit(n.uses[i]))
        appendLibpath(libpath, toLib(n.uses[i].home));

    // build objects list
    StringBuffer objects = new StringBuffer();
    // Common units, then OS units, matching the compile order.
    appendObjects(objects, n.units);
    appendObjects(objects, n.os.units);
    
    // build final command
    MacroProperties macros = props.copy();
    macros.put("link.libpath", libpath.toString());
    macros.put("link.options", options);
    macros.put("link.objects", objects.toString());
    macros.put("link.out",     output.toString());
    macros.append(nativeMacros);

    String command = macros.resolve("link");
    logCommand(command, n, "link");

    // execute    
    if (Exec.execute(command, module.moduleHome) != 0)
      fatal("Could not link: " + output);

    // copy the output to the bin folder if requested
    if ( n.copyToBin == true )
    {
      File copyFile = null;
      // Test natives go to bin/tests and others to bin, under the native release home.
      if ( n.test )
      {
        copyFile = new File(getNativeRelHome(),
          "bin" + File.separator + "tests" + File.separator + output.getName());
      }
      else
      {
        copyFile = new File(getNativeRelHome(),
          "bin" + File.separator + output.getName());
      }
      Exec.copyFile(output, copyFile);
      copyFileMode(output, copyFile);
      
      // also save off to the current target/platform bin directory
      if ( buildTarget.equals(Env.targetPlatform)  )
      {
        // Same bin/tests split, but rooted at Env.relBin. This copy is made only when buildTarget
        // equals Env.targetPlatform.
        if ( n.test )
        {
          copyFile = new File(Env.relBin +
            File.separator + "tests" + File.separator + output.getName());
        }
        else
        {
          copyFile = new File(Env.relBin + File.separator + output.getName());
        }
        Exec.copyFile(output, copyFile);
        copyFileMode(output, copyFile);
      }
    }
  }
  
  /**
   * Hook for subclasses that does nothing here. It is called after each copy of the linked output.
   */
  protected void copyFileMode(File source, File dest)
  {
    // NO-OP
  }

  protected String getLinkOptions(Native n)
  {
    StringBuffer options = new StringBuffer();
    
    // Common link flags first, then OS-specific ones, each with a leading space.
    int length = n.units.linkFlags.length;
    for (int j = 0; j < length; j++)
    {
      if (acceptUnit(n.units.linkFlags[j]))
      {
        options.append(' ').append(n.units.linkFlags[j].name);
      }
    }
    
    length = n.os.units.linkFlags.length;
    for (int j = 0; j < length; j++)
    {
      if (acceptUnit(n.os.units.linkFlags[j]))
      {
        options.append(' ').append(n.os.units.linkFlags[j].name);
      }
    }
    return options.toString();
  }
  
  /**
   * Append the object to the objects string.
   */
  protected void appendObjects(StringBuffer objects, Native.Units units)
  {
    // Cc objects
    for (int i=0; i<units.cc.length; ++i)
      if (acceptUnit(units.cc[i]))
        appendObject(objects, units.cc[i]);

    // Rc objects
    for (int i=0; i<units.rc.length; ++i)
      if (acceptUnit(units.rc[i]))
        appendObject(objects, units.rc[i]);

    // Lib objects
    for (int i=0; i<units.lib.length; ++i)
      if (acceptUnit(units.lib[i]))
        appendObject(objects, units.lib[i]);

    // Link objects
    for (int i=0; i<units.link.length; ++i)
        if (acceptUnit(units.link[i]))
      {
        appendObject(objects, units.link[i]);
      }
    
  }

  /**
   * The default accepts every unit, flag and used module. QnxCommand narrows this by arch, and all
   * filtering in this class goes through here.
   */
  protected boolean acceptUnit(Native.Unit unit)
  {
    return true;
  }

  /**
   * Append a single object.
   */
  protected void appendObject(StringBuffer objects, Native.Cc unit)
  {
    // Checked again here, so direct callers get the same filtering as appendObjects.
    if (acceptUnit(unit))
      objects.append(" ").append(toObject(unit)); 
  }  

  /**
   * Append a single object.
   */
  protected void appendObject(StringBuffer objects, Native.Rc unit)
  {
    if (acceptUnit(unit))
      objects.append(" ").append(toObject(unit)); 
  }
  
  /**
   * Append a single Lib.
   */
  protected void appendObject(StringBuffer objects, Native.Lib unit)
  {
    // The library is passed by bare name for the linker to resolve.
    if (acceptUnit(unit))
      objects.append(" ").append(unit.name); 
  }

  /**
   * Append a single Link.
   */
  protected void appendObject(StringBuffer objects, Native.Link unit)
  {
    if (!acceptUnit(unit))
      return;
      
    // prepend full path for link files 
    // that exist under /src    
    File file = new File(unit.parent.module.srcNative + sep + "tridium" + sep +
        unit.parent.os.name + sep + unit.name);
    // Lookup order is srcNative/tridium/<os>/<name>, then the lib folder. The first one that
    // exists is passed by canonical path.
    if (!file.exists())
      file = new File(toLib(unit.parent.module.moduleHome), unit.name);
    
    if (file.exists())
    { 
      try
      {
        objects.append(" ").append(file.getCanonicalPath());
      }
      catch(Exception e)
      {
        e.printStackTrace();
        // If the canonical path cannot be built, fall back to the bare name.
        objects.append(" ").append(unit.name); 
      }
    }
    else
    {
      // Found in neither place, so the bare name is passed for the linker to search.
      objects.append(" ").append(unit.name);   
    }
  }
  
//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  public final Module module;
  protected Properties nativeMacros;
  /**
   * These are filled in by subclass constructors.
   */
  protected String buildTarget;
  protected String arch;
  protected File   nativeRelHome;
  protected String libSuffix;
  /**
   * Set to false by execute and to true by executeTest.
   */
  protected boolean test;

}
