// Stand-in for the host's relative time: a duration in milliseconds, encoded as that number.
package javax.baja.sys;

public final class BRelTime
  extends BSimple
  implements Comparable
{
  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }
  public static BRelTime makeHours(int h) { return make(h * 3600000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public int getSeconds() { return (int)(millis / 1000L); }
  public int getMinutes() { return (int)(millis / 60000L); }

  public int compareTo(Object o) { return Long.compare(millis, ((BRelTime)o).millis); }

  public String encodeToString() { return String.valueOf(millis); }
  public BObject decodeFromString(String s) { return make(Long.parseLong(s)); }

  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000L);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);

  private final long millis;
}
