// Stand-in for the host's time of day, encoded as "hh:mm:ss.mmm".
package javax.baja.sys;

public final class BTime
  extends BSimple
{
  public static BTime make(int hour, int min, int sec, int ms) { return new BTime(hour, min, sec, ms); }

  private BTime(int hour, int min, int sec, int ms)
  {
    this.hour = hour;
    this.min = min;
    this.sec = sec;
    this.ms = ms;
  }

  public int getHour() { return hour; }
  public int getMinute() { return min; }

  public String encodeToString() { return String.format("%02d:%02d:%02d.%03d", hour, min, sec, ms); }

  public BObject decodeFromString(String s)
  {
    String[] p = s.split("[:.]");
    return make(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
  }

  public static final BTime DEFAULT = new BTime(0, 0, 0, 0);
  public static final BTime MIDNIGHT = DEFAULT;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTime.class);

  private final int hour, min, sec, ms;
}
