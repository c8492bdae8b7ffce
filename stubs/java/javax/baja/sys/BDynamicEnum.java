// Stand-in for the host's dynamic enum: an ordinal in a range, encoded as "ordinal@range".
package javax.baja.sys;

public final class BDynamicEnum
  extends BEnum
{
  public static BDynamicEnum make(int ordinal, BEnumRange range)
  {
    return new BDynamicEnum(ordinal, range == null ? BEnumRange.DEFAULT : range);
  }

  public static BDynamicEnum make(int ordinal) { return make(ordinal, null); }

  private BDynamicEnum(int ordinal, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.range = range;
  }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return range.getTag(ordinal); }
  public BEnumRange getRange() { return range; }

  public String encodeToString() { return ordinal + "@" + range.encodeToString(); }

  public BObject decodeFromString(String s)
  {
    int at = s.indexOf('@');
    if (at < 0) return make(Integer.parseInt(s));
    return make(Integer.parseInt(s.substring(0, at)), (BEnumRange)BEnumRange.DEFAULT.decodeFromString(s.substring(at + 1)));
  }

  public static final BDynamicEnum DEFAULT = make(0);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);

  private final int ordinal;
  private final BEnumRange range;
}
