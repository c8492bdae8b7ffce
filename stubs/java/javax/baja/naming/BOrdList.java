// Stand-in for the host's list of ords: the ords it holds, encoded as their texts joined by "||".
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdList
  extends BSimple
{
  public static BOrdList make(BOrd[] ords) { return new BOrdList((BOrd[])ords.clone()); }
  public static BOrdList make(BOrd ord) { return new BOrdList(new BOrd[] { ord }); }
  public static BOrdList make(String s) { return (BOrdList)NULL.decodeFromString(s); }

  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public BOrd get(int i) { return ords[i]; }
  public int size() { return ords.length; }
  public BOrd[] toArray() { return (BOrd[])ords.clone(); }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i=0; i<ords.length; ++i) sb.append(i == 0 ? "" : "||").append(ords[i]);
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    if (s.length() == 0) return NULL;
    String[] parts = s.split("\\|\\|");
    BOrd[] o = new BOrd[parts.length];
    for (int i=0; i<o.length; ++i) o[i] = BOrd.make(parts[i]);
    return new BOrdList(o);
  }

  public String toString() { return encodeToString(); }

  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrdList.class);

  private final BOrd[] ords;
}
