// Stand-in for the host's absolute time: milliseconds since 1970, encoded in ISO 8601 form in the
// local time zone ("null" for none).
package javax.baja.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class BAbsTime
  extends BSimple
  implements Comparable
{
  public static BAbsTime make(long millis) { return new BAbsTime(millis); }
  public static BAbsTime make() { return now(); }
  /**
   * The time of the text in the encoded form.
   */
  public static BAbsTime make(String s)
    throws java.io.IOException
  {
    try { return (BAbsTime)NULL.decodeFromString(s); }
    catch (BajaRuntimeException e) { throw new java.io.IOException(e.getMessage()); }
  }

  public static BAbsTime now() { return make(System.currentTimeMillis()); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min)
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month.getOrdinal(), day, hour, min);
    return make(c.getTimeInMillis());
  }

  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0); }

  /**
   * The time of day on the date of the given time.
   */
  public static BAbsTime make(BAbsTime date, BTime time)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(date.millis);
    c.set(Calendar.HOUR_OF_DAY, time.getHour());
    c.set(Calendar.MINUTE, time.getMinute());
    c.set(Calendar.SECOND, time.getSecond());
    c.set(Calendar.MILLISECOND, 0);
    return make(c.getTimeInMillis());
  }

  private BAbsTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  /**
   * The offset comes from the JVM's default time zone, as do all the calendar fields and the
   * encoded form in this stub. The host's absolute time carries a time zone of its own.
   */
  public int getTimeZoneOffset() { return java.util.TimeZone.getDefault().getOffset(millis); }
  public boolean isNull() { return this == NULL; }
  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public BAbsTime add(BRelTime t) { return make(millis + t.getMillis()); }
  public BAbsTime subtract(BRelTime t) { return make(millis - t.getMillis()); }
  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.millis - millis); }

  /**
   * The same time of day on the next calendar day.
   */
  public BAbsTime nextDay()
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(millis);
    c.add(Calendar.DAY_OF_MONTH, 1);
    return make(c.getTimeInMillis());
  }

  private int field(int f)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(millis);
    return c.get(f);
  }

  public int getYear() { return field(Calendar.YEAR); }
  public BMonth getMonth() { return BMonth.make(field(Calendar.MONTH)); }
  public int getDay() { return field(Calendar.DAY_OF_MONTH); }
  public int getHour() { return field(Calendar.HOUR_OF_DAY); }
  public int getMinute() { return field(Calendar.MINUTE); }
  public BWeekday getWeekday() { return BWeekday.make(field(Calendar.DAY_OF_WEEK) - 1); }
  public int getSecond() { return field(Calendar.SECOND); }
  public int getMillisecond() { return field(Calendar.MILLISECOND); }

  public int compareTo(Object o) { return Long.compare(millis, ((BAbsTime)o).millis); }

  public String encodeToString()
  {
    return isNull() ? "null" : new SimpleDateFormat(FORMAT).format(new Date(millis));
  }

  public BObject decodeFromString(String s)
  {
    if (s.equals("null")) return NULL;
    try
    {
      return make(new SimpleDateFormat(FORMAT).parse(s).getTime());
    }
    catch (ParseException e)
    {
      throw new BajaRuntimeException("Invalid time: " + s, e);
    }
  }

  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
  private final long millis;
}
