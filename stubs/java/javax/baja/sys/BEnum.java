// Stand-in for the host's enumerations: an ordinal with a tag.
package javax.baja.sys;

public abstract class BEnum
  extends BSimple
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();

  public String getDisplayTag(Context cx) { return getTag(); }

  public static final Type TYPE = Sys.loadType(BEnum.class);
}
