// Stand-in for the host's time of day, encoded as "hh:mm:ss.mmm".
package javax.baja.sys;

public final class BTime
  extends BSimple
{
  public static BTime make(int hour, int min, int sec, int ms) { return new BTime(hour, min, sec, ms); }
  public static BTime make(int hour, int min, int sec) { return make(hour, min, sec, 0); }

  /**
   * The time of day of the time.
   */
  public static BTime make(BAbsTime t)
  {
    java.util.Calendar c = java.util.Calendar.getInstance();
    c.setTimeInMillis(t.getMillis());
    return make(c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND));
  }

  private BTime(int hour, int min, int sec, int ms)
  {
    this.hour = hour;
    this.min = min;
    this.sec = sec;
    this.ms = ms;
  }

  public int getHour() { return hour; }
  public int getMinute() { return min; }
  public int getSecond() { return sec; }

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
