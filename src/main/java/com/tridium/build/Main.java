/*
 * Command-line entry point of the build tool. It rejects malformed arguments, sets the shared
 * output and strictness settings, resolves each path argument to a module directory and parses its
 * build file, then runs one command against an ordered list of modules. Java-oriented commands get
 * the modules and their dependencies in dependency order from a directed-graph topological sort.
 * Other commands get each root followed by its submodules in tree order. Documentation commands
 * are plugin classes loaded by reflection from the devkit module after the runtime is booted, and
 * test content is built in a later pass when -t is given.
 */
package com.tridium.build;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extending Env lets println, log, fatal, initEnv and the shared settings fields be used here
 * without qualification.
 */
public class Main
    extends Env
{
  /**
   * Fully qualified names that are loaded through the devkit module in executeDevkitPlugin rather
   * than linked at compile time, so a wrong name only fails when that command runs.
   */
  public static final String INDEX_PLUGIN = "com.tridium.devkit.indexer.IndexCommand";
  public static final String BAJADOC_PLUGIN = "com.tridium.devkit.bajadoc.BajadocCommand";
  public static final String HTMLDOC_PLUGIN = "com.tridium.devkit.htmldoc.HtmldocCommand";

  /**
   * Print usage.
   */
  public static void usage()
  {
    println("");
    println("usage: build <dir|xml> [cmd] [options]");
    println("  dir  Relative or absolute (from home) module directory");
    println("  xml  Relative or absolute (from home) path to module build file");
    println("  cmd  Name of command to execute; default is \"jar\"");
    println("commands:");
    println("  <dir> jar          Recompile Java code and rebuild jar file");
    println("  <dir> clean        Clean all intermediate files");
    println("  <dir> cleannative  Clean only intermediate native files");
    println("  <dir> cleanjava    Clean only intermediate jar files");
    println("  <dir> cleaneclipse Clean eclipse project settings");
    println("  <dir> javah        Generate header files for javah elements");
    println("  <dir> src          Copy source files of src packages to docSourceLib");
    println("  <dir> bajadoc      Compile bajadoc reference documentation");
    println("    -all               Compile all packages regardless of doc attribute");
    println("    -html              Compile into html files in {home}/api directory");
    println("  <dir> cleanjar     Build clean, jar");
    println("  <dir> htmldoc      Format html documentation");
    println("  <dir> index        Compile search index");
    println("  <dir> doc          Build bajadoc, htmldoc, index");
    println("  <dir> full         Build clean, jar, doc");
    println("  <dir> win32        Build win32 natives");
    println("  <dir> win32_x64    Build win32 64 bit natives");
    println("  <dir> linux_ppc64  Build linux PPC 64 bit natives ");
    println("  <dir> linux_x86    Build linux natives ");
    println("  <dir> linux_x64    Build linux 64 bit natives ");
    println("  <dir> linux        Build linux natives for the configured native.rel.home");
    println("  <dir> qnx_x86      Build QNX x86 natives");
    println("  <dir> qnx_ppc      Build QNX ppc natives");
    println("  <dir> qnx_ppc_npm2 Build QNX ppc npm2xx natives");
    println("  <dir> qnx_ppc_8245 Build QNX ppc 8245 natives");
    println("  <dir> qnx_armle_v7  Build QNX armle_v7 natives");
    println("options:");
    println("  -v         Verbose output");
    println("  -q         Quiet output");
    println("  -t         Build test content.  Applies to jar, cleanjava, cleanjar");
    println("             commands only.");
    println("  -s         Strict, all warnings are fatal");
    println("  -d:< file>  alternate devkit.properties file");
    println("  -buildVersion:<v> specify the build's vendor version");
    println("  -p         Given a pathname within a module directory tree, ");
    println("             build the module.                                ");
    println("             For example, the following are equivalent:       ");
    println("             build -p d:\\niagara\\r3dev\\fw\\alarm\\src\\javax\\baja\\alarm ");
    println("             build -p d:\\niagara\\r3dev\\fw\\alarm");
    println("             Useful for invoking builds from within an editor");
    println("");
    println("  -env       Dump the build environmental variables");
  }

  /**
   * Every Throwable raised after argument checks ends in System.exit(1). The usage and -env paths
   * return early without calling System.exit.
   */
  public static void main(String[] args)
    throws Exception
  {
    try
    {
      // iterate parameters and generate an error if any of them contain '='
      for(int i=0; i<args.length; ++i)
      {
        // Option values use ':' (for example -d:file), so an argument such as -buildVersion=1.0 is
        // rejected here, before any parsing, with an error and the usage text.
        if (args[i].indexOf('=') >= 0)
        {
          println("");
          println("ERROR: Invalid argument \"" + args[i] + "\", did you mean to use \":\"?");
          usage();
          return;
        }
      }

      // parse arguments
      Arguments arguments = new Arguments(args);

      // "build -env" command
      if (arguments.hasOption("env"))
      {
        // -env is handled before the help check, so it works with no module path. The environment
        // is initialized with no alternate properties file and the default command, then dumped,
        // and no module is parsed.
        initEnv(null, "jar");
        Env.dump();
        return;
      }

      // help
      if (arguments.parameters.length < 1 || arguments.hasHelpOption())
      {
        usage();
        return;
      }

      // configure
      verbose = arguments.hasOption("v");
      // These flags are set before initEnv and module parsing, so everything that follows sees
      // them.
      strict  = arguments.hasOption("s");
      quiet   = arguments.hasOption("q");
      buildTest = arguments.hasOption("t");

      // determine target modules
      String[] paths;
      // The last parameter is taken as the command only when there are two or more parameters and
      // it is a known command name; a lone parameter is always a path. For example, "build alarm
      // jar" gives paths {alarm}, while "build jar" treats "jar" as a path.
      if (arguments.parameters.length != 1 && isCommand(arguments.parameters[arguments.parameters.length-1]))
        paths = new String[arguments.parameters.length-1];
      else
        paths = new String[arguments.parameters.length];
      System.arraycopy(arguments.parameters, 0, paths, 0, paths.length);

      // Check if -p option is specified.
      if(arguments.hasOption("p"))
      {
        // Can't have -p with multiple files
        if(paths.length > 1) throw new RuntimeException("Cannot use -p option when multiple directories are given");

        // if p is in a src/ hierarchy, take the path up to the src dir
        if (paths[0].indexOf("src") != -1)
        {
          // The string is cut at the first occurrence of the text "src" anywhere in it. For
          // example, "d:\dev\fw\alarm\src\javax" becomes "d:\dev\fw\alarm\", keeping the trailing
          // separator.
          paths[0] = paths[0].substring(0, paths[0].indexOf("src"));
        }
        else  // walk up to the nearest directory containing a build xml
        {
          File xml = new File(paths[0]);

          File moduleDir = xml;
          // Climbs parent directories until Env.findBuildXmls reports a build file. getParentFile
          // returns null past the filesystem root, or past the first segment of a relative path,
          // which ends the loop and leads to the exception below.
          while (moduleDir != null && Env.findBuildXmls(moduleDir).length == 0)
            moduleDir = moduleDir.getParentFile();
          if (moduleDir == null)
             throw new RuntimeException("Module directory not found.");  // no module was found at (or above) this location
          // Stored as an absolute path, so the existence check below keeps it unchanged.
          paths[0] = moduleDir.getAbsolutePath();
        }
      }

      // determine command
      String command = arguments.parameters.length > 1 && isCommand(arguments.parameters[arguments.parameters.length-1]) ?
        arguments.parameters[arguments.parameters.length-1].toLowerCase() :
        "jar";

      // initialize environment
      initEnv(arguments.getOption("d"), command);

      // Read after initEnv. When present it sets the shared buildVersion and logs it as a banner.
      String buildVersionOption = arguments.getOption("buildVersion");
      if(buildVersionOption != null)
      {
        buildVersion = new Version(buildVersionOption);
        log("#");
        log("# Build Version = " + buildVersion);
        log("#");
      }

      // parse targets
      Module[] modules = new Module[paths.length];
      for(int i=0; i<paths.length; ++i)
      {
        // normalize forward slashes to the platform file separator
        paths[i] = paths[i].replace('/', File.separatorChar);

        // A path that does not exist as given, or that is only the separator, is joined to
        // projectHome by plain string concatenation with no separator inserted. For example,
        // "fw/alarm" becomes "fw\alarm" on Windows, then projectHome + "fw\alarm" if that is not
        // found from the working directory.
        if (paths[i].equals(File.separator) || !(new File(paths[i])).exists())
          paths[i] = projectHome + paths[i];  // get relative from home

        // Produces one Module per path argument, in argument order.
        modules[i] = Parser.parse(new File(paths[i]), false);
      }
      // Timing starts after parsing, so the reported duration covers ordering, command execution
      // and test builds only.
      long startTime = System.currentTimeMillis();
      
      // determine implicit modules and dependencies
      Module[] targets;
      // Java commands need dependencies built first, so modules are sorted through the dependency
      // graph. Other commands use the roots and their submodules in tree order, with no dependency
      // ordering.
      if  (isJavaCommand(command))
        targets = sortModules(modules, false);
      else
        targets = findModules(modules);

      // execute command
      int i=0;
      boolean success = true;
      // Stops at the first module whose execute returns false. Only the bajadoc, htmldoc and index
      // paths, including doc and full, can return false.
      while( i < targets.length && success)
      {
        Module target = targets[i];
        success = execute(target, command, arguments);
        i++;
      }

      // build test content
      if ( buildTest &&
          (command.equals("jar") ||
          command.equals("cleanjava") ||
          command.equals("cleanjar")) && success)
      {
        // The test pass sorts only modules that have test content, keyed by their test names, so
        // test modules follow their test dependencies.
        Module[] moduleTests = sortModules(modules, true);
        for(int i2=0; i2 < moduleTests.length; i2++)
          JarCommand.executeTest(moduleTests[i2]);
      }

      if (buildTest && success)
      {
        // Native commands get their own test pass. For jar-style commands none of the branches
        // match, so this loop only re-sorts the modules.
        Module[] moduleTests = sortModules(modules, true);
        for(int i3=0; i3 < moduleTests.length; i3++)
          if (command.equals("win32"))
            Win32Command.executeTest(moduleTests[i3], "win32");
          else if(command.equals("win32_x64"))
            Win32Command.executeTest(moduleTests[i3], "win32_x64");
          else if (command.equals("linux_ppc64"))
            LinuxCommand.executeTest(moduleTests[i3], "linux_ppc64");
          else if (command.equals("linux_x86"))
            LinuxCommand.executeTest(moduleTests[i3], "linux_x86");
          else if(command.equals("linux_x64"))
            LinuxCommand.executeTest(moduleTests[i3], "linux_x64");
          else if (command.equals("linux"))
            LinuxCommand.executeTest(moduleTests[i3], "linux");
          else if (command.equals("qnx_x86"))
            QnxCommand.executeTest(moduleTests[i3], "qnx_x86");
          else if (command.equals("qnx_ppc"))
            QnxCommand.executeTest(moduleTests[i3], "qnx_ppc");
          else if (command.equals("qnx_ppc_npm2"))
            QnxCommand.executeTest(moduleTests[i3], "qnx_ppc_npm2");
          else if (command.equals("qnx_ppc_8245"))
            QnxCommand.executeTest(moduleTests[i3], "qnx_ppc_8245");
          else if (command.equals("qnx_armle_v7"))
            QnxCommand.executeTest(moduleTests[i3], "qnx_armle_v7");

      }
      long endTime = System.currentTimeMillis();
      // Integer division truncates, so 1999 ms reports "0 sec" and 2500 ms reports "2 sec".
      System.out.println("*** Success! **** [Duration: " + (endTime-startTime)/1000 + " sec]");
      System.exit(0);
    }
    catch(Throwable e)
    {
      // This also catches a CyclicGraphException rethrown from sortModules and errors raised by
      // reflective plugin loading.
      e.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * Return if specified command requires a java target or
   * if all native platforms should be compiled for that module.
   */
  public static boolean isJavaCommand(String cmd)
  {
    // Decides between sortModules and findModules in main. The native commands, cleannative,
    // cleaneclipse and javah are absent, so they run in tree order without dependency sorting.
    return cmd.equals("jar") ||
           cmd.equals("clean") ||
           cmd.equals("cleanjava") ||
           cmd.equals("cleanjar") ||
           cmd.equals("src") ||
           cmd.equals("doc") ||
           cmd.equals("bajadoc") ||
           cmd.equals("htmldoc") ||
           cmd.equals("index") ||
           cmd.equals("cleanjar") ||
           cmd.equals("full");
  }

  /**
   * Return if a valid comand
   */
  public static boolean isCommand(String cmd)
  {
    // main accepts a trailing parameter as the command only if it is listed here, so a name that
    // execute handles but that is missing here would be treated as a module path.
    return cmd.equals("jar") ||
           cmd.equals("clean") ||
           cmd.equals("cleannative") ||
           cmd.equals("cleanjava") ||
           cmd.equals("cleaneclipse") ||
           cmd.equals("javah") ||
           cmd.equals("win32") ||
           cmd.equals("win32_x64") ||
           cmd.equals("linux_ppc64") ||
           cmd.equals("linux_x86") ||
           cmd.equals("linux_x64") ||
           cmd.equals("linux") ||
           cmd.equals("qnx_x86") ||
           cmd.equals("qnx_ppc") ||
           cmd.equals("qnx_ppc_npm2") ||
           cmd.equals("qnx_ppc_8245") ||
           cmd.equals("qnx_armle_v7") ||
           cmd.equals("src") ||
           cmd.equals("bajadoc") ||
           cmd.equals("htmldoc") ||
           cmd.equals("index") ||
           cmd.equals("doc") ||
           cmd.equals("cleanjar") ||
           cmd.equals("full");
  }

  /**
   * Dispatch execute command to a target.
   * @return true if the command was completed.
   */
  public static boolean execute(Module module, String cmd, Arguments arguments)
  {
    // success stays true unless a plugin command reports failure. In doc, && stops the chain at
    // the first false, so a failed bajadoc skips htmldoc and index. cleanjar and full ignore the
    // results of clean and jar, and full returns only the result of its doc chain.
    boolean success = true;
    if (cmd.equals("jar"))        {
      // BuildJs runs after the jar only for modules that declare at least one buildJs entry.
      JarCommand.execute(module);
      if(module.buildJs.length > 0)
        BuildJs.execute(module);
    }
    else if (cmd.equals("clean"))        { CleanCommand.execute(module); }
    else if (cmd.equals("cleannative"))  { CleanNativeCommand.execute(module); }
    else if (cmd.equals("cleanjava"))    { CleanJavaCommand.execute(module); }
    else if (cmd.equals("cleaneclipse")) { CleanEclipseCommand.execute(module); }
    else if (cmd.equals("javah"))        { JavahCommand.execute(module); }
    else if (cmd.equals("win32"))        { Win32Command.execute(module, "win32"); }
    else if (cmd.equals("win32_x64"))    { Win32Command.execute(module, "win32_x64"); }
    else if (cmd.equals("linux_ppc64"))  { LinuxCommand.execute(module, "linux_ppc64"); }
    else if (cmd.equals("linux_x86"))    { LinuxCommand.execute(module, "linux_x86"); }
    else if (cmd.equals("linux_x64"))    { LinuxCommand.execute(module, "linux_x64"); }
    else if (cmd.equals("linux"))        { LinuxCommand.execute(module, "linux"); }
    else if (cmd.equals("qnx_x86"))      { QnxCommand.execute(module, "qnx_x86"); }
    else if (cmd.equals("qnx_ppc"))      { QnxCommand.execute(module, "qnx_ppc"); }
    else if (cmd.equals("qnx_ppc_npm2")) { QnxCommand.execute(module, "qnx_ppc_npm2"); }
    else if (cmd.equals("qnx_ppc_8245")) { QnxCommand.execute(module, "qnx_ppc_8245"); }
    else if (cmd.equals("qnx_armle_v7"))  { QnxCommand.execute(module, "qnx_armle_v7"); }
    else if (cmd.equals("src"))          { SrcCommand.execute(module); }
    else if (cmd.equals("bajadoc"))      { success = executeDevkitPlugin(module, BAJADOC_PLUGIN, arguments); }
    else if (cmd.equals("htmldoc"))      { success = executeDevkitPlugin(module, HTMLDOC_PLUGIN, arguments); }
    else if (cmd.equals("index"))        { success = executeDevkitPlugin(module, INDEX_PLUGIN, arguments); }
    else if (cmd.equals("doc"))          { success = execute(module, "bajadoc", arguments) && execute(module, "htmldoc", arguments) && execute(module, "index", arguments); }
    else if (cmd.equals("cleanjar"))     { execute(module, "clean", arguments); execute(module, "jar", arguments); }
    else if (cmd.equals("full"))         { execute(module, "clean", arguments); execute(module, "jar", arguments); success = execute(module, "bajadoc", arguments) && execute(module, "htmldoc", arguments) && execute(module, "index", arguments); }
    else
    {
      // main replaces any unknown trailing word with "jar", so this is reached only when execute
      // is called with some other name.
      fatal("Unknown command: " + cmd);
    }
    return success;
  }

  /**
   * @return true only if the command completed with no error
   */
  private static boolean executeDevkitPlugin(Module module, String className, Arguments arguments)
  {
    // Assigned only after every reflective step below succeeds.
    DevkitPluginCommand cmd = null;

    // try to dynamically load Java classes from module
    try
    {
      /* boot Nre */
      Class nre = Class.forName("com.tridium.sys.Nre");
      // Boots the runtime through its static no-argument boot method; a null argument array is
      // accepted for a method with no parameters.
      Method boot = nre.getMethod("boot");
      boot.invoke(null, (Object[])null);

      /* load key rings */
      Method loadKeyRings = nre.getDeclaredMethod("loadKeyRings", new Class [] { String.class, String.class, boolean.class } );
      // The method is found with getDeclaredMethod and may be non-public, so access checks are
      // disabled before it is invoked.
      loadKeyRings.setAccessible(true);
      // Built from the baja.home system property. If that property is unset, the string begins
      // with "null".
      String securityDir = System.getProperty("baja.home") + "/security";
      loadKeyRings.invoke(null, new Object [] { securityDir, ".km", Boolean.FALSE } );

      // load module
      Class sysClass = Class.forName("javax.baja.sys.Sys");
      Method loadModule = sysClass.getMethod("loadModule", new Class[]{String.class});
      // Loads the module named "devkit" through the runtime's Sys.loadModule.
      Object devkitModule = loadModule.invoke(null, new Object[] { "devkit"} );
      Class BModule = Class.forName("javax.baja.sys.BModule");
      Method loadClass = BModule.getMethod("loadClass", new Class[]{String.class});
      // The plugin class is loaded through the devkit module object, so its own classes resolve
      // against that module rather than the build tool's class path.
      Class cls = (Class)loadClass.invoke(devkitModule, new Object[]{className});
      // Needs an accessible no-argument constructor and a class that implements
      // DevkitPluginCommand, otherwise the catch below reports the failure.
      cmd = (DevkitPluginCommand)cls.newInstance();
    }
    catch(InvocationTargetException nre)
    {
      // Wraps an exception thrown inside one of the invoked methods; the underlying exception is
      // passed to fatal.
      nre.printStackTrace();
      fatal("Cannot execute command; insure devkit module installed", nre.getTargetException());
    }
    catch(Throwable t)
    {
      // Covers other failures such as a missing class, a missing method, or a failed cast.
      t.printStackTrace();
      fatal("Cannot execute command, insure devkit module installed:\n  " + t);
    }

    // execute command
    return cmd.execute(module, arguments);
  }

  /**
   * Find the implicit modules required to compile
   * the specified modules (sub-modules).
   */
  public static Module[] findModules(Module[] roots)
  {
    // Order follows the roots, each expanded depth-first.
    List list = new ArrayList();
    for(int i=0; i<roots.length; ++i)
      accumModules(roots[i], list);
    return (Module[])list.toArray(new Module[list.size()]);
  }

  /**
   * Pre-order and with no duplicate check, so a module reachable from two roots is listed twice.
   * For example, root A with submodules B, which has submodule D, and C yields A, B, D, C.
   */
  private static void accumModules(Module module, List list)
  {
    list.add(module);
    for(int i=0; i<module.submodules.length; ++i)
      accumModules(module.submodules[i].submodule, list);
  }

  /**
   * Sort the specified modules in dependency order.
   * The modules array is implicitly expanded to include the
   * dependencies for the specified roots.
   */
  public static Module[] sortModules(Module[] roots, boolean isTest)
  {
    // find modules and dependencies
    Map byName = new HashMap();
    // Vertices are module names. Edges run from a dependency to its dependent, so the topological
    // sort lists dependencies first.
    Digraph dig = new Digraph();
    for(int i=0; i<roots.length; ++i)
      accumDependencies(dig, byName, roots[i], isTest);

    // topological sort
    try
    {
      Object[] sorted = dig.topologicalSort();

      // Only names with a parsed Module in byName are kept. Dependency names that were added only
      // as vertices return null and are dropped, so the result holds the roots and their
      // submodules in dependency order.
      Module[] result = new Module[byName.size()];

      int j = 0;
      for(int i=0; i<sorted.length; ++i)
      {
        Module m = (Module)byName.get(sorted[i]);
        if (m != null)
          result[j++] = m;
      }
      return result;
    }
    catch(CyclicGraphException e)
    {
      // The graph is printed so the cycle can be found, then the exception propagates to main,
      // which exits with status 1.
      System.out.println(dig.toString());
      throw e;
    }
  }

  /**
   * In both modes the recursion continues into submodules, even when a module has no test content
   * of its own.
   */
  private static void accumDependencies(Digraph dig, Map byName, Module top, boolean isTest)
  {
    if(isTest)
    {
      if (top.hasTestContent())
      {
        // Test modules are keyed by getTestName and linked by their test dependencies. An edge
        // from a test module to its own test name is skipped so it cannot form a cycle with
        // itself.
        byName.put(top.getTestName(), top);
        if(!dig.hasVertex(top.getTestName()))
          dig.addVertex(top.getTestName());
        for(int i=0; i<top.dependenciesTest.length; ++i){
          if (!top.dependenciesTest[i].name.equals(top.getTestName()))
            addDependency(dig, top.getTestName(), top.dependenciesTest[i].name);
        }
      }
    }
    else
    {
      // A second module with the same name replaces the first in byName, so only the last one
      // parsed is returned.
      byName.put(top.name, top);
      if (!dig.hasVertex(top.name))
        dig.addVertex(top.name);
      for(int i=0; i<top.dependencies.length; ++i)
        addDependency(dig, top.name, top.dependencies[i].name);

      for(int i=0; i<top.shares.length; ++i){
        // A shared module is ordered like a dependency, so the module named by shareModule sorts
        // before this one.
        addDependency(dig, top.name, top.shares[i].shareModule);
      }

      // The module named "web" is always ordered after "wbapplet", even when web does not declare
      // it. This affects the result only when wbapplet is also among the parsed modules.
      if(top.name.equals("web"))
        addDependency(dig, "web", "wbapplet");
    }
    for(int i=0; i<top.submodules.length; ++i)
      accumDependencies(dig, byName, top.submodules[i].submodule, isTest);
  }

  private static void addDependency(Digraph dig, String from, String to)
  {
    if (!dig.hasVertex(from)) dig.addVertex(from);
    if (!dig.hasVertex(to)) dig.addVertex(to);
    // The edge points to → from. For example, addDependency(dig, "alarm", "baja") adds the edge
    // baja → alarm, so baja sorts before alarm. Both vertices are added first if they are missing.
    dig.addEdge(to, from);
  }


//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  private static Class cachedNreCls  = null;
}
