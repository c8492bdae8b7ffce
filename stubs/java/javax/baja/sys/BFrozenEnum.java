// Stand-in for the host's fixed enumerations: the public static constants of the class, each tagged
// with its field name and encoded as that tag.
package javax.baja.sys;

public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal)
  {
    this.ordinal = ordinal;
  }

  public int getOrdinal() { return ordinal; }

  public String getTag()
  {
    if (tag == null) tag = getRange().getTag(ordinal);
    return tag;
  }

  public BEnumRange getRange() { return BEnumRange.make(getType()); }

  public String encodeToString() { return getTag(); }

  public BObject decodeFromString(String s) { return getRange().get(s); }

  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal; }
  public int hashCode() { return ordinal; }

  public static final Type TYPE = Sys.loadType(BFrozenEnum.class);

  private final int ordinal;
  private String tag;
}
