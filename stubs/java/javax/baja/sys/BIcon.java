// Stand-in for the host's icon: an image ord, never painted.
package javax.baja.sys;

public final class BIcon
  extends BSimple
{
  /**
   * A standard icon of the host's icon module.
   */
  public static BIcon std(String name) { return make("module://icons/x16/" + name); }

  public static BIcon make(String ord) { return new BIcon(ord); }

  /**
   * An icon with a badge on it.
   */
  public static BIcon make(BIcon base, BIcon badge) { return new BIcon(base.ord + "|" + badge.ord); }
  public static BIcon make(javax.baja.naming.BOrdList ords) { return new BIcon(ords.encodeToString()); }

  private BIcon(String ord) { this.ord = ord; }

  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BIcon DEFAULT = new BIcon("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIcon.class);

  private final String ord;
}
