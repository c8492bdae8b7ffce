/*
 * Builds, from the root element of a parsed module build file, a fixed description of one module:
 * its identity attributes, its boolean flags with their defaults, a set folder layout under
 * moduleHome, and arrays of parts. Each part kind that has a test attribute is split into a main
 * array and a matching Test array. Main steps read only the main arrays, and test steps add the
 * Test ones. Submodules are parsed recursively while the constructor runs. The resolve methods
 * call resolve on the same dependency arrays whose getResolvedJar values getDependencyClassPath
 * joins, so resolve the dependencies before asking for a class path.
 */
package com.tridium.build;

import com.tridium.build.xml.XElem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Module models a module build file: the module's identity, its
 * folders and outputs, and the parts declared in it.  Compiled classes
 * and resources gather in libJar (libJarTest for test content), and the
 * jar is built into the modules folder of baja.home, then copied to
 * each folder of the "jar.copies" setting.
 */
public class Module
  extends Env
{
  /**
   * Reads everything from root in one pass. The name and preferredSymbol attributes are required,
   * and XElem.get throws XException when either is missing. Any flag whose value is not true or
   * false also throws.
   */
  public Module(XElem root, File moduleHome, Version vendorVer, long buildFileTimestamp, boolean test)
  {
    // identity
    this.moduleHome = moduleHome;
    this.buildFileTimestamp = buildFileTimestamp;
    this.name = root.get("name");
    this.preferredSymbol = root.get("preferredSymbol");
    this.description = root.get("description", "");
    this.vendor = root.get("vendor", "");
    this.vendorVersion = vendorVer;
    // A missing bajaVersion becomes Version.ZERO instead of failing.
    String baja = root.get("bajaVersion", null);
    this.bajaVersion = baja == null ? Version.ZERO : new Version(baja);
    this.edition = toEdition(root, props.getProperty("edition", "j2se"));
    this.install = toInstall(root, 0);

    // flags
    this.isSynthetic = root.getb("synthetic", false);
    // Only autoload, nre, installable and checkDuplicatePackages default to true; every other flag
    // defaults to false.
    this.isAutoload = root.getb("autoload", true);
    this.isReloadable = root.getb("reloadable", false);
    this.isNre = root.getb("nre", true);
    this.isInstallable = root.getb("installable", true);
    this.forceJar = root.getb("forceJar", false);
    this.signed = root.getb("signed", false);
    this.oldMetaInfFlag = root.getb("oldMetaInf", false);
    this.checkDuplicatePackages = root.getb("checkDuplicatePackages", true);

    // folders
    this.metaInf = oldMetaInfFlag ? "meta-inf" : "META-INF";
    this.src = new File(moduleHome, "src");
    // Test sources share the main source tree. Only each part's test attribute separates them.
    this.srcTest = src;
    this.srcNative = new File(src, "native");
    this.libJar = new File(moduleHome, "libJar");
    this.libJarTest = new File(moduleHome, "libJarTest");
    this.libDoc = new File(moduleHome, "libDoc");
    this.htmlDoc = new File(moduleHome, "htmlDoc");
    this.ext = new File(moduleHome, "ext");
    // For example, the result is moduleHome/libJar/META-INF/module.xml, or
    // moduleHome/libJar/meta-inf/module.xml when oldMetaInf is set.
    this.moduleXml = new File(libJar, metaInf + sep + "module.xml");
    this.moduleTestXml = new File(libJarTest, metaInf + sep + "module.xml");
    // For a module named foo, jars ends in foo.jar and jarsTest ends in fooTest.jar, since
    // getTestName appends Test.
    this.jars = jars(name);
    this.jarsTest = jars(getTestName());

    // parts
    ArrayList deps = new ArrayList(), depsTest = new ArrayList();
    XElem[] x = root.elems("dependency");
    for (int i=0; i<x.length; ++i)
    {
      Dependency d = new Dependency(this, x[i]);
      (d.test ? depsTest : deps).add(d);
    }
    dependencies = (Dependency[])deps.toArray(new Dependency[deps.size()]);
    dependenciesTest = (Dependency[])depsTest.toArray(new Dependency[depsTest.size()]);

    ArrayList pkgs = new ArrayList(), pkgsTest = new ArrayList();
    x = root.elems("package");
    for (int i=0; i<x.length; ++i)
    {
      Package p = new Package(this, x[i]);
      (p.test ? pkgsTest : pkgs).add(p);
    }
    packages = (Package[])pkgs.toArray(new Package[pkgs.size()]);
    packagesTest = (Package[])pkgsTest.toArray(new Package[pkgsTest.size()]);

    ArrayList res = new ArrayList(), resTest = new ArrayList();
    x = root.elems("resources");
    for (int i=0; i<x.length; ++i)
    {
      Resources r = new Resources(this, x[i]);
      (r.test ? resTest : res).add(r);
    }
    resources = (Resources[])res.toArray(new Resources[res.size()]);
    resourcesTest = (Resources[])resTest.toArray(new Resources[resTest.size()]);

    x = root.elems("share");
    shares = new Share[x.length];
    for (int i=0; i<x.length; ++i) shares[i] = new Share(this, x[i]);

    // dirs holds main packages, then resources, then shares. Shares have no test variant, so
    // dirsTest holds only test packages and test resources. The list d is reused for the second
    // array.
    ArrayList d = new ArrayList(pkgs);
    d.addAll(res);
    d.addAll(Arrays.asList(shares));
    dirs = (Dir[])d.toArray(new Dir[d.size()]);
    d = new ArrayList(pkgsTest);
    d.addAll(resTest);
    dirsTest = (Dir[])d.toArray(new Dir[d.size()]);

    x = root.elems("jsMinify");
    jsMinify = new JsMinify[x.length];
    for (int i=0; i<x.length; ++i) jsMinify[i] = new JsMinify(this, x[i]);

    x = root.elems("buildJs");
    buildJs = new BuildJs[x.length];
    for (int i=0; i<x.length; ++i) buildJs[i] = new BuildJs(this, x[i]);

    x = root.elems("javah");
    javah = new Javah[x.length];
    for (int i=0; i<x.length; ++i) javah[i] = new Javah(x[i]);

    ArrayList nat = new ArrayList(), natTest = new ArrayList();
    x = root.elems("native");
    for (int i=0; i<x.length; ++i)
    {
      Native n = new Native(this, x[i]);
      (n.test ? natTest : nat).add(n);
    }
    natives = (Native[])nat.toArray(new Native[nat.size()]);
    nativesTest = (Native[])natTest.toArray(new Native[natTest.size()]);

    x = root.elems("submodule");
    submodules = new Submodule[x.length];
    for (int i=0; i<x.length; ++i)
      submodules[i] = new Submodule(Parser.parse(new File(moduleHome, x[i].get("name")), test));
  }

  private static File[] jars(String name)
  {
    // An unset setting resolves to the empty string, which splits into one blank entry; blank
    // entries are skipped below.
    String[] copies = props.resolve("jar.copies", "").split(File.pathSeparator);
    ArrayList acc = new ArrayList();
    // The modules-folder jar is always first, followed by one copy per non-blank path. For
    // example, with name foo and jar.copies "a:b" on a ':' separator platform, the result is
    // relModules/foo.jar, a/foo.jar, b/foo.jar.
    acc.add(new File(relModules, name + ".jar"));
    for (int i=0; i<copies.length; ++i)
      if (copies[i].trim().length() > 0) acc.add(new File(copies[i].trim(), name + ".jar"));
    return (File[])acc.toArray(new File[acc.size()]);
  }

//////////////////////////////////////////////////////////////////////////
// Access
//////////////////////////////////////////////////////////////////////////

  public boolean hasTestContent()
  {
    // Only test packages and test resources count here. Test dependencies alone do not, and test
    // natives are reported by hasNativeTestContent.
    return packagesTest.length > 0 || resourcesTest.length > 0;
  }

  public boolean hasNativeTestContent()
  {
    return nativesTest.length > 0;
  }

  public String getTestName()
  {
    return name + "Test";
  }

  public void resolveDependencies()
  {
    for (int i=0; i<dependencies.length; ++i) dependencies[i].resolve();
  }

  public void resolveDependenciesTest()
  {
    // Main dependencies are resolved first because a test class path includes them as well as the
    // test ones.
    resolveDependencies();
    for (int i=0; i<dependenciesTest.length; ++i) dependenciesTest[i].resolve();
  }

  /**
   * The class path to compile a package against: the resolved
   * dependency jars, the compiled classes and the sources of this
   * module, with the test side added for a test package.
   */
  public String getDependencyClassPath(Package pkg)
  {
    // A null package is treated as a main package.
    boolean test = pkg != null && pkg.test;
    StringBuffer s = new StringBuffer();
    for (int i=0; i<dependencies.length; ++i)
      s.append(dependencies[i].getResolvedJar()).append(File.pathSeparator);
    for (int i=0; test && i<dependenciesTest.length; ++i)
      s.append(dependenciesTest[i].getResolvedJar()).append(File.pathSeparator);
    if (test) s.append(libJarTest).append(File.pathSeparator);
    // Order is main dependency jars, test dependency jars, libJarTest, libJar, src. For example, a
    // main package with dependencies a.jar and b.jar gives "a.jar:b.jar:libJar:src" with ':' as
    // separator.
    return s.append(libJar).append(File.pathSeparator).append(src).toString();
  }

  /**
   * One entry per jar in the ext folder; an entry name found in more
   * than one jar is marked duplicate in each of them.
   */
  public ExtFileInfo[] getExtFileInfo()
  {
    // listFiles returns null when ext is absent or not a folder, so a module without ext jars gets
    // an empty array.
    File[] files = ext.listFiles();
    if (files == null) return new ExtFileInfo[0];
    // Sorting makes the alphabetically first jar the first owner of each path and keeps the
    // indices repeatable between builds.
    Arrays.sort(files);
    ArrayList infos = new ArrayList();
    HashMap firstSeen = new HashMap();
    for (int i=0; i<files.length; ++i)
    {
      if (!files[i].getName().endsWith(".jar")) continue;
      // The index counts jars only, since non-jar files are skipped before it is taken.
      ExtFileInfo info = new ExtFileInfo(files[i], infos.size());
      infos.add(info);
      try
      {
        ZipFile zip = new ZipFile(files[i]);
        for (Enumeration e = zip.entries(); e.hasMoreElements(); )
        {
          ZipEntry entry = (ZipEntry)e.nextElement();
          String path = entry.getName();
          // Folders and the manifest are skipped because nearly every jar has them; the manifest
          // name is matched without regard to case.
          if (entry.isDirectory() || path.equalsIgnoreCase(JarWriter.MANIFEST_NAME)) continue;
          ExtFileInfo other = (ExtFileInfo)firstSeen.get(path);
          // The first jar holding a path records it as unique. Each later jar holding that path
          // marks both itself and the first owner duplicate. For example, if a.jar and b.jar both
          // hold x/Y.class, a.jar gets addUniquePath then addDuplicatePath, and b.jar gets
          // addDuplicatePath. The other != info check ignores a name listed twice inside one jar.
          if (other == null) { firstSeen.put(path, info); info.addUniquePath(path); }
          else if (other != info) { other.addDuplicatePath(path); info.addDuplicatePath(path); }
        }
        zip.close();
      }
      catch (Exception e)
      {
        // A jar that cannot be opened or listed goes to fatal with its file named.
        fatal("Cannot read ext jar: " + files[i], e);
      }
    }
    return (ExtFileInfo[])infos.toArray(new ExtFileInfo[infos.size()]);
  }

  public String toString() { return name; }

//////////////////////////////////////////////////////////////////////////
// Parts
//////////////////////////////////////////////////////////////////////////

  /**
   * A class whose JNI header the javah command writes, into the npsdk
   * include folder when npsdk is set, else the tridium one.
   */
  public static class Javah
  {
    Javah(XElem xml)
    {
      name = xml.get("name");
      npsdk = xml.getb("npsdk", false);
    }
    public final String name;
    public final boolean npsdk;
  }

  /**
   * A module in a child folder, built along with this one.
   */
  public static class Submodule
  {
    Submodule(Module submodule) { this.submodule = submodule; }
    public final Module submodule;
  }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  public final String name;
  public final String description;
  public final String preferredSymbol;
  public final String vendor;
  public final String metaInf;
  public final String edition;
  public final Version bajaVersion;
  public final Version vendorVersion;
  public final int install;

  public final File moduleHome;
  public final File src;
  public final File srcTest;
  public final File srcNative;
  public final File libJar;
  public final File libJarTest;
  public final File libDoc;
  public final File htmlDoc;
  public final File ext;
  public final File moduleXml;
  public final File moduleTestXml;
  public final File[] jars;
  public final File[] jarsTest;
  /**
   * Comes from the caller, not from the XML.
   */
  public final long buildFileTimestamp;

  public final boolean isSynthetic;
  public final boolean isAutoload;
  public final boolean isReloadable;
  public final boolean isNre;
  public final boolean isInstallable;
  public final boolean forceJar;
  public final boolean signed;
  public final boolean oldMetaInfFlag;
  public final boolean checkDuplicatePackages;

  public final Dependency[] dependencies;
  public final Dependency[] dependenciesTest;
  public final Package[] packages;
  public final Package[] packagesTest;
  public final Resources[] resources;
  public final Resources[] resourcesTest;
  public final Share[] shares;
  /**
   * These are the same objects as in packages, resources and shares, typed as Dir, so a step can
   * walk every folder part without knowing its kind.
   */
  public final Dir[] dirs;
  public final Dir[] dirsTest;
  public final JsMinify[] jsMinify;
  public final BuildJs[] buildJs;
  public final Javah[] javah;
  public final Native[] natives;
  public final Native[] nativesTest;
  public final Submodule[] submodules;
}
