// Stand-in for the host's daylight saving start or end rule: a time of day in a month on an exact
// day, on a weekday on or after or before a day, or on a weekday of a week of the month.
package javax.baja.timezone;

import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;

public class DstRule
{
  public static DstRule makeExact(BTime time, BMonth month, int day)
  {
    return new DstRule(time, month, day, 0, -1, null);
  }

  public static DstRule makeOnOrAfter(BTime time, BMonth month, int day, BWeekday weekday)
  {
    return new DstRule(time, month, day, 1, -1, weekday);
  }

  public static DstRule makeOnOrBefore(BTime time, BMonth month, int day, BWeekday weekday)
  {
    return new DstRule(time, month, day, 2, -1, weekday);
  }

  // week 0 to 4 is the first to fifth week of the month, 5 its last
  public static DstRule makeWeekday(BTime time, int week, BWeekday weekday, BMonth month)
  {
    return new DstRule(time, month, 0, -1, week, weekday);
  }

  private DstRule(BTime time, BMonth month, int day, int dayMode, int week, BWeekday weekday)
  {
    this.time = time;
    this.month = month;
    this.day = day;
    this.dayMode = dayMode;
    this.week = week;
    this.weekday = weekday;
  }

  public static String encodeWeek(int week) { return WEEKS[week]; }

  public BTime getTime() { return time; }
  public int getTimeMode() { return 0; }
  public BMonth getMonth() { return month; }
  public int getDay() { return day; }
  public int getDayMode() { return dayMode; }
  public int getWeek() { return week; }
  public BWeekday getWeekday() { return weekday; }

  private static final String[] WEEKS = { "first", "second", "third", "fourth", "fifth", "last" };

  private final BTime time;
  private final BMonth month;
  private final int day, dayMode, week;
  private final BWeekday weekday;
}
