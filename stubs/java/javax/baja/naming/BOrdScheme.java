// Stand-in for the host's ord scheme: a singleton per scheme id, known to ord resolution once made
// (those the modules' type lists name are made before the first lookup), that parses a query body
// and resolves it against a base target.
package javax.baja.naming;

import java.util.HashMap;
import java.util.Iterator;

import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BOrdScheme
  extends BObject
{
  protected BOrdScheme(String id)
  {
    synchronized (SCHEMES) { SCHEMES.put(id, this); }
  }

  public static BOrdScheme lookup(String id)
  {
    Listed.make();
    synchronized (SCHEMES) { return (BOrdScheme)SCHEMES.get(id); }
  }

  /**
   * The ord schemes of the modules' type lists, made once, as the host makes them at start.
   */
  private static final class Listed
  {
    static void make() {}

    static
    {
      Iterator it = Sys.getListedModules().keySet().iterator();
      while (it.hasNext())
      {
        String name = (String)it.next();
        try
        {
          Class cls = Class.forName(name, false, BOrdScheme.class.getClassLoader());
          if (BOrdScheme.class.isAssignableFrom(cls)) Sys.loadType(Class.forName(name)).getInstance();
        }
        catch (ClassNotFoundException e)
        {
          throw new BajaRuntimeException("Cannot load " + name, e);
        }
      }
    }
  }

  public abstract OrdQuery parse(String body);

  public abstract OrdTarget resolve(OrdTarget base, OrdQuery query)
    throws SyntaxException, UnresolvedException;

  public static final Type TYPE = Sys.loadType(BOrdScheme.class);

  private static final HashMap SCHEMES = new HashMap();
}
