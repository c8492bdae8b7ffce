// Stand-in for the host's map of ords to the category masks of what they name, encoded as
// "ord=mask" joined by ';'.
package javax.baja.category;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdToCategoryMap
  extends BSimple
{
  public static BOrdToCategoryMap make(BOrd[] ords, BCategoryMask[] masks)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<ords.length; ++i)
      s.append(i == 0 ? "" : ";").append(ords[i]).append('=').append(masks[i].encodeToString());
    return new BOrdToCategoryMap(s.toString());
  }

  private BOrdToCategoryMap(String s) { this.s = s; }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return new BOrdToCategoryMap(s); }

  public static final BOrdToCategoryMap DEFAULT = new BOrdToCategoryMap("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrdToCategoryMap.class);

  private final String s;
}
