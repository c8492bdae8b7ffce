// Stand-in for the host's ord scheme: a singleton per scheme id, known to ord resolution once made,
// that parses a query body and resolves it against a base target.
package javax.baja.naming;

import java.util.HashMap;

import javax.baja.sys.BObject;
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
    synchronized (SCHEMES) { return (BOrdScheme)SCHEMES.get(id); }
  }

  public abstract OrdQuery parse(String body);

  public abstract OrdTarget resolve(OrdTarget base, OrdQuery query)
    throws SyntaxException, UnresolvedException;

  public static final Type TYPE = Sys.loadType(BOrdScheme.class);

  private static final HashMap SCHEMES = new HashMap();
}
