// Stand-in for the host's list of ords, encoded one per line.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdList
  extends BSimple
{
  public static BOrdList make(String s) { return (BOrdList)NULL.decodeFromString(s); }

  public static BOrdList make(BOrd ord) { return make(new BOrd[] { ord }); }

  public static BOrdList make(BOrd[] ords) { return new BOrdList((BOrd[])ords.clone()); }

  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public BOrd[] toArray() { return (BOrd[])ords.clone(); }

  public String encodeToString()
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<ords.length; ++i) s.append(i == 0 ? "" : "\n").append(ords[i].encodeToString());
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    if (s.length() == 0) return NULL;
    String[] parts = s.split("\n");
    BOrd[] o = new BOrd[parts.length];
    for (int i=0; i<parts.length; ++i) o[i] = BOrd.make(parts[i]);
    return new BOrdList(o);
  }

  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrdList.class);

  private final BOrd[] ords;
}
