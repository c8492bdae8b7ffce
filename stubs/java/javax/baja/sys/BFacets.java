// Stand-in for the host's facets: named simple values describing a slot, encoded as
// "key=module:Type:value|..." with '|', '=' and '%' escaped.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets
  extends BSimple
  implements Context
{
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final String RANGE = "range";
  public static final String RADIX = "radix";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String SHOW_MILLISECONDS = "showMilliseconds";

  public static BFacets make(String[] keys, BObject[] values)
  {
    BFacets f = new BFacets();
    for (int i=0; i<keys.length; ++i) if (values[i] != null) f.map.put(keys[i], values[i]);
    return f.map.isEmpty() ? NULL : f;
  }

  public static BFacets make(String key, BObject value) { return make(new String[] { key }, new BObject[] { value }); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }
  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }
  public static BFacets make(String key, boolean value) { return make(key, BBoolean.make(value)); }

  public static BFacets make(String k1, BObject v1, String k2, BObject v2)
  {
    return make(new String[] { k1, k2 }, new BObject[] { v1, v2 });
  }

  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3)
  {
    return make(new String[] { k1, k2, k3 }, new BObject[] { v1, v2, v3 });
  }

  /**
   * The facets of a with those of b added, b's value winning on a shared key.
   */
  public static BFacets make(BFacets f) { return f == null ? NULL : f; }

  public static BFacets make(BFacets a, BFacets b)
  {
    BFacets f = new BFacets();
    if (a != null) f.map.putAll(a.map);
    if (b != null) f.map.putAll(b.map);
    return f.map.isEmpty() ? NULL : f;
  }

  public static BFacets make(BFacets a, String key, javax.baja.data.BIDataValue value)
  {
    return make(a, make(key, (BObject)value));
  }

  public static BFacets makeRemove(BFacets a, String key)
  {
    BFacets f = make(a, null);
    f.map.remove(key);
    return f.map.isEmpty() ? NULL : f;
  }

  public static BFacets makeInt(int min, int max) { return makeInt(null, min, max); }

  public static BFacets makeInt(BObject units, int min, int max)
  {
    return make(UNITS, units, MIN, BInteger.make(min), MAX, BInteger.make(max));
  }

  public static BFacets makeInt(BObject units, int min, int max, int radix)
  {
    return make(makeInt(units, min, max), make("radix", radix));
  }

  public static BFacets makeNumeric() { return make(PRECISION, 1); }
  public static BFacets makeNumeric(int precision) { return make(PRECISION, precision); }
  public static BFacets makeNumeric(BObject units, int precision) { return make(UNITS, units, PRECISION, BInteger.make(precision)); }
  public static BFacets makeInt(BObject units) { return make(UNITS, units); }

  public static BFacets makeEnum(BEnumRange range) { return make(RANGE, range); }

  private BFacets() {}

  public BObject get(String key) { return (BObject)map.get(key); }

  public BObject get(String key, BObject def)
  {
    BObject v = get(key);
    return v == null ? def : v;
  }

  public String gets(String key, String def)
  {
    BObject v = get(key);
    return v == null ? def : v instanceof BString ? ((BString)v).getString() : ((BSimple)v).encodeToString();
  }

  public int geti(String key, int def)
  {
    BObject v = get(key);
    return v instanceof BNumber ? ((BNumber)v).getInt() : def;
  }

  public long getl(String key, long def)
  {
    BObject v = get(key);
    return v instanceof BNumber ? ((BNumber)v).getLong() : def;
  }

  public double getd(String key, double def)
  {
    BObject v = get(key);
    return v instanceof BNumber ? ((BNumber)v).getDouble() : def;
  }

  public boolean getb(String key, boolean def)
  {
    BObject v = get(key);
    return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def;
  }

  public BFacets getFacets() { return this; }
  public Object getFacet(String key) { return get(key); }
  public javax.baja.user.BUser getUser() { return null; }

  public String[] list() { return (String[])map.keySet().toArray(new String[map.size()]); }
  public boolean isNull() { return map.isEmpty(); }

  /**
   * Pairs are joined by '|' and each value is tagged with its full type spec, unlike Niagara's
   * BFacets, whose text form separates pairs with commas and tags values with short codes such as
   * "d:" or "s:"; facet strings written by a real station therefore do not decode here.
   */
  public String encodeToString()
  {
    StringBuffer s = new StringBuffer();
    for (Map.Entry e : (Iterable<Map.Entry>)map.entrySet())
    {
      BObject v = (BObject)e.getValue();
      if (s.length() > 0) s.append('|');
      s.append(escape((String)e.getKey())).append('=').append(v.getType()).append(':')
       .append(escape(((BSimple)v).encodeToString()));
    }
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    if (s.length() == 0) return NULL;
    BFacets f = new BFacets();
    String[] pairs = s.split("\\|");
    for (int i=0; i<pairs.length; ++i)
    {
      int eq = pairs[i].indexOf('=');
      String rest = pairs[i].substring(eq + 1);
      int c1 = rest.indexOf(':'), c2 = rest.indexOf(':', c1 + 1);
      BSimple type = (BSimple)Sys.getType(rest.substring(0, c2)).getInstance();
      f.map.put(unescape(pairs[i].substring(0, eq)), type.decodeFromString(unescape(rest.substring(c2 + 1))));
    }
    return f;
  }

  private static String escape(String s)
  {
    return s.replace("%", "%25").replace("|", "%7C").replace("=", "%3D");
  }

  private static String unescape(String s)
  {
    return s.replace("%3D", "=").replace("%7C", "|").replace("%25", "%");
  }

  public static final BFacets NULL = new BFacets();
  public static final BFacets DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);

  private final LinkedHashMap map = new LinkedHashMap();
}
