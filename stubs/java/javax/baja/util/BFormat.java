// Stand-in for the host's text format: each "%a.b.c%" is replaced by the value at that slot path
// (slots of complexes, keys of facets) from the object formatted; a path that leads nowhere stays.
package javax.baja.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat
  extends BSimple
{
  public static BFormat make(String pattern) { return new BFormat(pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String format(Object obj, Context cx)
  {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (true)
    {
      int a = pattern.indexOf('%', i);
      int b = a < 0 ? -1 : pattern.indexOf('%', a + 1);
      if (b < 0) { sb.append(pattern.substring(i)); break; }
      sb.append(pattern, i, a);
      Object v = obj;
      for (String name : pattern.substring(a + 1, b).split("\\."))
      {
        if (v instanceof BComplex) v = ((BComplex)v).get(name);
        else if (v instanceof BFacets) v = ((BFacets)v).get(name);
        else v = null;
      }
      sb.append(v != null && b > a + 1 ? String.valueOf(v) : pattern.substring(a, b + 1));
      i = b + 1;
    }
    return sb.toString();
  }

  public String getFormat() { return pattern; }
  public String encodeToString() { return pattern; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BFormat DEFAULT = new BFormat("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);

  private final String pattern;
}
