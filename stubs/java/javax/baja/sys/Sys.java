// Stand-in for the host's system entry point: the type registry and the install folder.
package javax.baja.sys;

import java.io.File;
import java.util.HashMap;

import javax.baja.xml.XElem;

public final class Sys
{
  /**
   * The type of the class, made and registered on first use.
   */
  public static synchronized Type loadType(Class cls)
  {
    Type t = (Type)TYPES.get(cls);
    if (t != null) return t;
    t = Type.make(cls);
    TYPES.put(cls, t);
    t.loadSlots();
    SPECS.put(t.toString(), t);
    return t;
  }

  /**
   * A loaded type by its spec "module:Name".
   */
  public static synchronized Type getType(String spec)
  {
    Type t = (Type)SPECS.get(spec);
    if (t == null) t = findType(spec);
    if (t == null) throw new BajaRuntimeException("Unknown type: " + spec);
    return t;
  }

  /**
   * A type not loaded yet: the class its module's type list names (the
   * resource "<module>/module-include.xml", <types><type name class/>),
   * else class BName in the module's package (javax.baja or com.tridium),
   * the core packages for "baja".
   */
  private static Type findType(String spec)
  {
    int colon = spec.indexOf(':');
    String module = spec.substring(0, colon);
    try
    {
      XElem[] types = javax.baja.registry.Registry.typeList(module);
      for (int i=0; i<types.length; ++i)
        if (types[i].get("name").equals(spec.substring(colon + 1))) return loadType(Class.forName(types[i].get("class")));
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot load type " + spec, e);
    }
    String[] pkgs = module.equals("baja") ? BAJA_PACKAGES : new String[] { module };
    for (int i=0; i<pkgs.length; ++i)
      for (String root : new String[] { "javax.baja.", "com.tridium." })
      {
        try
        {
          Type t = loadType(Class.forName(root + pkgs[i] + ".B" + spec.substring(colon + 1)));
          if (t.toString().equals(spec)) return t;
        }
        catch (ClassNotFoundException e) {}
      }
    return null;
  }

  /**
   * The types loaded so far.
   */
  public static synchronized Type[] getLoadedTypes() { return (Type[])TYPES.values().toArray(new Type[TYPES.size()]); }

  public static BModule loadModule(String name) { return BModule.make(name); }

  public static BModule getModuleForClass(Class cls)
  {
    if (cls.getClassLoader() instanceof BModule.Loader) return ((BModule.Loader)cls.getClassLoader()).module;
    return BModule.make(moduleName(cls));
  }

  public static javax.baja.registry.Registry getRegistry() { return REGISTRY; }

  /**
   * The station this runtime hosts, named by the system property "station.name".
   */
  public static synchronized BStation getStation()
  {
    if (station == null) station = new BStation(System.getProperty("station.name", "station"));
    return station;
  }

  /**
   * The station's service of the type: one the station holds.
   */
  public static BComponent getService(Type type)
  {
    BComponent[] services = getStation().getServices().getChildComponents();
    for (int i=0; i<services.length; ++i)
      if (type.getTypeClass().isInstance(services[i])) return services[i];
    throw new ServiceNotFoundException(type.toString());
  }

  /**
   * The language of the station: the system property "baja.language", else the machine's.
   */
  public static String getLanguage() { return System.getProperty("baja.language", java.util.Locale.getDefault().getLanguage()); }

  public static javax.baja.license.LicenseManager getLicenseManager() { return LICENSES; }

  public static File getBajaHome()
  {
    return new File(System.getProperty("baja.home", "."));
  }

  /**
   * The module of each class that a module's type list names: the resources
   * "<module>/module-include.xml" in the folders of the class path, read once.
   */
  public static synchronized HashMap getListedModules()
  {
    if (listed != null) return listed;
    listed = new HashMap();
    String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
    for (int i=0; i<path.length; ++i)
    {
      File[] dirs = new File(path[i]).listFiles();
      for (int j=0; dirs != null && j<dirs.length; ++j)
      {
        XElem[] types = new File(dirs[j], "module-include.xml").isFile()
          ? javax.baja.registry.Registry.typeList(dirs[j].getName()) : new XElem[0];
        for (int k=0; k<types.length; ++k) listed.put(types[k].get("class"), dirs[j].getName());
      }
    }
    return listed;
  }

  /**
   * The module of a class: the one whose type list names it, else the package
   * segment after com.tridium or javax.baja, with the core packages
   * (javax.baja.sys, user...) as "baja".
   */
  static String moduleName(Class cls)
  {
    String module = (String)getListedModules().get(cls.getName());
    if (module != null) return module;
    String[] parts = cls.getName().split("\\.");
    if (parts.length > 3 && (parts[0] + "." + parts[1]).matches("com\\.tridium|javax\\.baja"))
      // the series-transform packages make the module its type specs name "seriesTransform"
      return parts[2].matches(CORE) ? "baja" : parts[2].equals("seriestransform") ? "seriesTransform" : parts[2];
    return parts.length > 1 ? parts[parts.length - 2] : "baja";
  }

  private static final String CORE = "sys|user|category|job|security|util";
  private static final String[] BAJA_PACKAGES = CORE.split("\\|");
  private static final javax.baja.registry.Registry REGISTRY = new javax.baja.registry.Registry();
  private static final javax.baja.license.LicenseManager LICENSES = new javax.baja.license.LicenseManager();
  private static BStation station;
  private static HashMap listed;
  private static final HashMap TYPES = new HashMap();
  private static final HashMap SPECS = new HashMap();
}
