// Stand-in for the host's calendar date, encoded as "yyyy-mm-dd" ("null" for none).
package javax.baja.sys;

public final class BDate
  extends BSimple
{
  public static BDate make(int year, BMonth month, int day) { return new BDate(year, month, day); }

  private BDate(int year, BMonth month, int day)
  {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public int getYear() { return year; }
  public BMonth getMonth() { return month; }
  public int getDay() { return day; }
  public boolean isNull() { return this == NULL; }

  public String encodeToString()
  {
    return isNull() ? "null" : String.format("%04d-%02d-%02d", year, month.getMonthOfYear(), day);
  }

  public BObject decodeFromString(String s)
  {
    if (s.equals("null")) return NULL;
    String[] p = s.split("-");
    return make(Integer.parseInt(p[0]), BMonth.make(Integer.parseInt(p[1]) - 1), Integer.parseInt(p[2]));
  }

  public static final BDate NULL = new BDate(0, BMonth.january, 0);
  public static final BDate DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDate.class);

  private final int year;
  private final BMonth month;
  private final int day;
}
