// Stand-in for the host's text format: "%path%" is replaced by the text of what the path names on the
// object ("." the object itself; names of facet keys or slots, else of no-argument getters, joined by '.'), "%%" by '%',
// "%lexicon(module:key)%" by that module's lexicon text.
package javax.baja.util;

import java.lang.reflect.Method;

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

  public String getFormat() { return pattern; }

  public String format(Object obj) { return format(obj, null); }

  public String format(Object obj, Context cx)
  {
    StringBuffer s = new StringBuffer();
    String[] parts = pattern.split("%", -1);
    for (int i=0; i<parts.length; ++i)
    {
      if (i % 2 == 0) s.append(parts[i]);
      else if (parts[i].length() == 0) s.append('%');
      else s.append(text(eval(obj, parts[i]), cx));
    }
    return s.toString();
  }

  private static Object eval(Object obj, String path)
  {
    if (path.equals(".")) return obj;
    if (path.startsWith("lexicon(") && path.endsWith(")"))
    {
      String[] mk = path.substring(8, path.length() - 1).split(":", 2);
      return Lexicon.make(mk[0]).getText(mk[1]);
    }
    String[] names = path.split("\\.");
    for (int i=0; i<names.length && obj != null; ++i)
    {
      if (obj instanceof BFacets) obj = ((BFacets)obj).get(names[i]);
      else if (obj instanceof BComplex && ((BComplex)obj).getProperty(names[i]) != null) obj = ((BComplex)obj).get(names[i]);
      else obj = call(obj, names[i]);
    }
    return obj;
  }

  private static Object call(Object obj, String name)
  {
    try
    {
      Method m = obj.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
      return m.invoke(obj);
    }
    catch (Exception e)
    {
      return "%" + name + "%";
    }
  }

  private static String text(Object v, Context cx)
  {
    if (v instanceof BObject) return ((BObject)v).toString(cx);
    return String.valueOf(v);
  }

  public String encodeToString() { return pattern; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BFormat DEFAULT = new BFormat("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);

  private final String pattern;
}
