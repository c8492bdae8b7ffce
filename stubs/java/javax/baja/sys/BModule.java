// Stand-in for the host's module: a name under which types and classes load.
package javax.baja.sys;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

public final class BModule
  extends BObject
{
  static synchronized BModule make(String name)
  {
    BModule m = (BModule)MODULES.get(name);
    if (m == null) MODULES.put(name, m = new BModule(name));
    return m;
  }

  private BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }

  /**
   * A class of the module: from the shared class path, else from the module's jar in
   * baja.home/modules.
   */
  public Class loadClass(String className)
    throws ClassNotFoundException
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      File jar = new File(new File(Sys.getBajaHome(), "modules"), name + ".jar");
      if (loader == null && jar.isFile())
      {
        try { loader = new Loader(this, jar.toURI().toURL()); }
        catch (MalformedURLException x) { throw e; }
      }
      if (loader == null) throw e;
      return loader.loadClass(className);
    }
  }

  static final class Loader
    extends URLClassLoader
  {
    Loader(BModule module, URL jar)
    {
      super(new URL[] { jar }, BModule.class.getClassLoader());
      this.module = module;
    }

    final BModule module;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BModule.class);

  private static final HashMap MODULES = new HashMap();
  private final String name;
  private Loader loader;
}
