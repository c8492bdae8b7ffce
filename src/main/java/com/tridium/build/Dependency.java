package com.tridium.build;

import com.tridium.build.xml.XElem;
import com.tridium.build.xml.XException;
import com.tridium.build.xml.XParser;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Dependency models a module dependency, either declared in build.xml
 * or read from a dependency's META-INF/module.xml manifest.  Resolving
 * a dependency locates its jar and checks its manifest against the
 * declared version requirements.
 */
public class Dependency
  extends Env
{

////////////////////////////////////////////////////////////////
// Dependency
////////////////////////////////////////////////////////////////

  /**
   * Construct a dependency from a "dependency" XML element.
   */
  public Dependency(Module m, XElem elem)
  {
    // m is null when the dependency is built from a resolved jar's manifest.
    this.module = m;
    this.name = elem.get("name");
    this.bajaVersion = Parser.getVersion(elem, "bajaVersion");
    this.vendor = elem.get("vendor", null);
    this.vendorVersion = Parser.getVersion(elem, "vendorVersion");
    this.targetDependencies = null;
    this.test = elem.getb("test", false);
    // A vendor requires a vendorVersion; a vendorVersion alone is accepted but never checked,
    // since resolveVersion returns when vendor is null.
    if (vendor != null && vendorVersion == null)
      throw new XException(
      "Cannot specify dependency vendor without vendorVersion in " +
      (m != null ? "build.xml at: " + m.moduleHome.getAbsolutePath() : "manifest dependency: " + name), elem);
  }

  /**
   * Construct a dependency by name without version requirements.
   */
  public Dependency(Module m, String name, boolean test)
  {
    // With no requirements set, resolveVersion checks nothing for this dependency.
    this.module = m;
    this.name = name;
    this.bajaVersion = null;
    this.vendor = null;
    this.vendorVersion = null;
    this.targetDependencies = null;
    this.test = test;
  }

////////////////////////////////////////////////////////////////
// Resolve
////////////////////////////////////////////////////////////////

  /**
   * Resolve the jar, checking for a special module jar first and
   * falling back to the jar in the relModules directory.
   */
  public void resolve()
  {
    // check for special module jar
    resolvedJar = getSpecialModuleJar(name);
    // A special module jar takes precedence; relModules is consulted only when none exists.
    if (resolvedJar == null)
    {
      // use the jar in relModules
      resolvedJar = new File(relModules, name + ".jar");
      if (!resolvedJar.exists())
        fatal("Cannot resolve dependency: " + name);
    }

    // resolve the meta-inf/module.xml manifest
    resolveManifest();

    log("Resolved [" + name + " -> " + resolvedJar + "]");
  }

////////////////////////////////////////////////////////////////
// Resolve Manifest
////////////////////////////////////////////////////////////////

  /**
   * Resolve the meta-inf/module.xml manifest which becomes
   * authoritative for version numbers.
   */
  private void resolveManifest()
  {
    try
    {
      // get meta-inf/module.xml from jar
      ZipFile zip = new ZipFile(resolvedJar);
      // The upper-case entry is tried first and the lower-case name accepted as a fallback.
      ZipEntry e = zip.getEntry("META-INF/module.xml");
      if (e == null) e = zip.getEntry("meta-inf/module.xml");
      if (e == null) throw new IOException("Missing META-INF/module.xml manifest");
      XElem manifest = XParser.make(zip.getInputStream(e)).parse();
      if (!manifest.name().equals("module"))
        throw new Exception("Expected <module>, not <" + manifest.name() + ">");

      // resolve target version info
      resolveVersion(manifest.get("bajaVersion", null),
                     manifest.get("vendor", null),
                     manifest.get("vendorVersion", null));

      // handle target dependencies
      XElem depElem = manifest.elem("dependencies");
      if (depElem != null)
      {
        XElem[] build = depElem.elems("dependency");
        targetDependencies = new Dependency[build.length];
        for (int i=0; i<targetDependencies.length; ++i)
          targetDependencies[i] = new Dependency(null, build[i]);
      }
      else
        targetDependencies = new Dependency[0];

      // Both flags default to true when the manifest omits them.
      targetIsInstallable = manifest.getb("installable", true);
      targetIsNre = manifest.getb("nre", true);

      // cleanup
      zip.close();
    }
    catch (Exception e)
    {
      fatal("Cannot resolve manifest: " + resolvedJar, e);
    }
  }

  /**
   * Check that this dependency is matched by the specified resolved
   * vendor version info.
   */
  private void resolveVersion(String bajaVer, String vendor, String vendorVer)
  {
    // Fails when the manifest declares no bajaVersion or the declared minimum compares greater; an
    // equal version passes.
    if (bajaVersion != null)
      if (bajaVer == null || bajaVersion.compareTo(bajaVer) > 0)
        fatal("Unsatisified bajaVersion dependency on \"" + name + "\": " + bajaVersion + " > " + bajaVer);

    // Without a declared vendor, neither vendor nor vendorVersion is checked.
    if (this.vendor == null) return;
    // Vendor names must match exactly, case included.
    if (vendor == null || !this.vendor.equals(vendor))
      fatal("Unsatisified vendor dependency on \"" + name + "\": " + this.vendor + " != " + vendor);
    if (vendorVer == null || vendorVersion.compareTo(vendorVer) > 0)
      fatal("Unsatisified vendorVersion dependency on \"" + name + "\": " + vendorVersion + " > " + vendorVer);
  }

  /**
   * Return the resolved Jar.
   */
  public File getResolvedJar() { return resolvedJar; }

  /**
   * To string for error reporting.
   */
  public String toString()
  {
    return name + " " + vendorVersion;
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  /**
   * Module within which the dependency was declared.
   */
  public final Module module;

  /**
   * Dependent module name.
   */
  public final String name;

  /**
   * Dependent module's minimum baja version.
   */
  public final Version bajaVersion;

  /**
   * Dependent module's required vendor.
   */
  public final String vendor;

  /**
   * Dependent module's minimum vendor version.
   */
  public final Version vendorVersion;

  /**
   * Only required when running tests.
   */
  public final boolean test;

  /**
   * Target modules for this target module.
   */
  public Dependency[] targetDependencies;

  /**
   * Does target dependency declare it has NRE code (from module.xml)
   */
  public boolean targetIsNre;

  /**
   * Does target dependency allow itself to be installed.
   */
  public boolean targetIsInstallable;

  /**
   * File reference to the resolved jar.
   */
  protected File resolvedJar;
}
