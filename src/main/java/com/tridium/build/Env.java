package com.tridium.build;

import com.tridium.build.xml.XElem;
import com.tridium.build.xml.XParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Env holds the build tool's settings and its logging, shared by
 * every command as static members.
 *
 * baja.home is the installed host (its lib, modules and bin folders);
 * the project home, where module paths and dist output are resolved,
 * defaults to the folder above it.  The settings come from the
 * devkit.properties beside this class or from the -d: file; a key
 * "&lt;cmd&gt;.&lt;key&gt;" overrides "&lt;key&gt;" when &lt;cmd&gt; runs.
 */
public class Env
{

//////////////////////////////////////////////////////////////////////////
// Init
//////////////////////////////////////////////////////////////////////////

  public static void initEnv(String propsFile, String cmd)
  {
    String bajaHome = System.getProperty("baja.home", System.getenv("BAJA_HOME"));
    String home = System.getProperty("project.home");
    if (home == null)
      home = bajaHome == null ? "." : new File(bajaHome).getAbsoluteFile().getParent();
    home = new File(home).getAbsolutePath();
    projectHome = home.endsWith(sep) ? home : home + sep;
    if (bajaHome == null) bajaHome = projectHome + "rel";
    bajaHome = new File(bajaHome).getAbsolutePath();
    System.setProperty("baja.home", bajaHome);

    MacroProperties p = new MacroProperties();
    p.put("baja.home", bajaHome);
    p.put("project.home", projectHome);
    p.put("java.home", System.getProperty("java.home"));
    try
    {
      InputStream in = propsFile == null ?
        Env.class.getResourceAsStream("devkit.properties") :
        new FileInputStream(propsFile);
      try
      {
        p.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      fatal("Cannot load devkit.properties: " + (propsFile == null ? "" : propsFile), e);
    }
    String prefix = cmd + ".";
    MacroProperties overrides = new MacroProperties();
    for (Enumeration it = p.keys(); it.hasMoreElements(); )
    {
      String key = (String)it.nextElement();
      if (key.startsWith(prefix)) overrides.put(key.substring(prefix.length()), p.get(key));
    }
    p.append(overrides);
    props = p;

    buildVersion = new Version(props.resolve("build.version", "0"));
    relModules = new File(bajaHome, "modules");
    relBin = new File(bajaHome, "bin");
    docSourceLib = new File(projectHome, props.resolve("docSourceLib", "docSrc"));
    targetPlatform = props.getProperty("targetPlatform");
  }

  /**
   * Print the settings.
   */
  public static void dump()
  {
    println("projectHome=" + projectHome);
    println("relModules=" + relModules);
    println("relBin=" + relBin);
    println("docSourceLib=" + docSourceLib);
    println("buildVersion=" + buildVersion);
    println("targetPlatform=" + targetPlatform);
    props.dump();
  }

//////////////////////////////////////////////////////////////////////////
// Build files
//////////////////////////////////////////////////////////////////////////

  /**
   * The xml files in dir whose root element is module, build.xml first.
   */
  public static File[] findBuildXmls(File dir)
  {
    ArrayList acc = new ArrayList();
    File[] files = dir.listFiles();
    for (int i=0; files != null && i<files.length; ++i)
    {
      if (!isBuildXml(files[i])) continue;
      if (files[i].getName().equals("build.xml")) acc.add(0, files[i]);
      else acc.add(files[i]);
    }
    return (File[])acc.toArray(new File[acc.size()]);
  }

  public static boolean isBuildXml(File file)
  {
    if (!file.isFile() || !file.getName().endsWith(".xml")) return false;
    try
    {
      XElem root = XParser.make(file).parse();
      return root.name().equals("module");
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * A module jar named by the setting "module.&lt;name&gt;.jar" in
   * place of the one in the modules folder, else null.
   */
  public static File getSpecialModuleJar(String name)
  {
    String jar = props.getProperty("module." + name + ".jar");
    return jar == null ? null : new File(props.resolve("module." + name + ".jar"));
  }

//////////////////////////////////////////////////////////////////////////
// Conversions
//////////////////////////////////////////////////////////////////////////

  public static String getProperty(Properties p, String key)
  {
    String val = p.getProperty(key);
    if (val == null) fatal("Missing property: " + key);
    return p instanceof MacroProperties ? ((MacroProperties)p).resolve(key) : val;
  }

  public static String getFileExtension(String name)
  {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot+1);
  }

  /**
   * The name with its extension replaced: "Foo.java" and "class" give "Foo.class".
   */
  public static String getTargetName(String name, String ext)
  {
    int dot = name.lastIndexOf('.');
    return (dot < 0 ? name : name.substring(0, dot)) + "." + ext;
  }

  /**
   * Install rules of a module, package or resources folder, by their
   * index: the runtime, the user interface, or the documentation.
   */
  public static final String[] INSTALLS = { "runtime", "ui", "doc" };

  public static String fromInstall(int install)
  {
    return INSTALLS[install];
  }

  public static int toInstall(XElem xml, int def)
  {
    String val = xml.get("install", null);
    if (val == null) return def;
    for (int i=0; i<INSTALLS.length; ++i)
      if (INSTALLS[i].equals(val)) return i;
    fatal("Invalid install \"" + val + "\" on " + xml.get("name", xml.name()));
    return def;
  }

  /**
   * The doc rule of a package: 0 if unspecified, 1 for "true", 2 for "false".
   */
  public static int toDoc(XElem xml, int def)
  {
    String val = xml.get("doc", null);
    if (val == null) return def;
    return xml.getb("doc", true) ? 1 : 2;
  }

  public static String toEdition(XElem xml, String def)
  {
    return xml.get("edition", def);
  }

//////////////////////////////////////////////////////////////////////////
// Logging
//////////////////////////////////////////////////////////////////////////

  public static void log(String msg)
  {
    if (!quiet) println(msg);
  }

  public static void println(String msg)
  {
    System.out.println(msg);
  }

  public static void warning(String msg)
  {
    if (strict) fatal(msg);
    println("WARNING: " + msg);
  }

  /**
   * Report an error and end the command by throwing.
   */
  public static void fatal(String msg)
  {
    fatal(msg, null);
  }

  public static void fatal(String msg, Throwable e)
  {
    println("ERROR: " + msg);
    throw new RuntimeException(msg, e);
  }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  public static final String sep = File.separator;
  public static boolean verbose;
  public static boolean strict;
  public static boolean quiet;
  public static boolean buildTest;
  public static String projectHome;
  public static Version buildVersion = Version.ZERO;
  public static MacroProperties props;
  public static File relModules;
  public static File relBin;
  public static File docSourceLib;
  public static String targetPlatform;
}
