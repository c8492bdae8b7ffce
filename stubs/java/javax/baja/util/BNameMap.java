// Stand-in for the host's name map: display name formats by slot name, encoded "name=format;...".
package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNameMap
  extends BSimple
{
  public static BNameMap make(BNameMap map, String name, BFormat format)
  {
    BNameMap r = new BNameMap(map.map);
    r.map.put(name, format);
    return r;
  }

  public static BNameMap remove(BNameMap map, String name)
  {
    BNameMap r = new BNameMap(map.map);
    r.map.remove(name);
    return r;
  }

  private BNameMap(Map m) { map.putAll(m); }

  public boolean isNull() { return map.isEmpty(); }

  public String encodeToString()
  {
    StringBuffer sb = new StringBuffer();
    for (Object k : map.keySet()) sb.append(sb.length() == 0 ? "" : ";").append(k).append('=').append(((BFormat)map.get(k)).getFormat());
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    BNameMap r = new BNameMap(new LinkedHashMap());
    for (String e : s.split(";"))
      if (e.indexOf('=') > 0) r.map.put(e.substring(0, e.indexOf('=')), BFormat.make(e.substring(e.indexOf('=') + 1)));
    return r;
  }

  public static final BNameMap NULL = new BNameMap(new LinkedHashMap());
  public static final BNameMap DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNameMap.class);

  private final LinkedHashMap map = new LinkedHashMap();
}
