// Stand-in for the host's module: a name under which types and classes load.
package javax.baja.sys;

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
   * A class of the module: all modules share the class path here.
   */
  public Class loadClass(String className)
    throws ClassNotFoundException
  {
    return Class.forName(className);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BModule.class);

  private static final HashMap MODULES = new HashMap();
  private final String name;
}
