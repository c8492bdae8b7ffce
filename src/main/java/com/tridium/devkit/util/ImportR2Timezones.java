/*
 * Reads a pipe-separated zone list from the path in the first argument and writes a sorted
 * timezonedb XML file to the path in the second. main drives the flow: parseR2 turns each
 * non-blank, non-comment line into an R2Zone; each R2Zone's toAx builds a BTimeZone; the zones are
 * sorted by id; writeXml emits the document. The R2Zone fields are filled by parse and are then
 * read only by toAx and its rule helpers, so parsing must finish before conversion. The DST
 * element, and the rules inside it, are written only for zones with a nonzero daylight adjustment.
 */
package com.tridium.devkit.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;

import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BMonth;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.timezone.BTimeZone;
import javax.baja.timezone.DstRule;

/*
 * Import R2 timezone definitions into the
 * timezone database XML format.
 */
public class ImportR2Timezones
{
///////////////////////////////////////////////////////////////////////////
// Main
///////////////////////////////////////////////////////////////////////////

  /**
   * Main.
   */
  public static void main(String[] args)
    throws Exception
  {
    // parse r2 file
    File infile = new File(args[0]);
    // FileReader decodes with the platform default charset.
    BufferedReader reader = new BufferedReader(new FileReader(infile));
    R2Zone[] r2Zones = parseR2(reader);
    reader.close();
    
    // convert to ax
    BTimeZone[] zones = new BTimeZone[r2Zones.length];
    // A bad month, week or weekday code throws IllegalArgumentException here, which ends main
    // before the output file is touched.
    for(int i=0; i<zones.length; ++i) zones[i] = r2Zones[i].toAx();
    
    // sort zones by id
    SortUtil.sort(zones, zones, new ZoneIdComparator());
      
    // write xml
    File outfile = new File(args[1]);
    // Any existing output is deleted first, so the file always holds only this run's output.
    if (outfile.exists()) outfile.delete();
    PrintWriter writer = new PrintWriter(new FileOutputStream(outfile));
    writeXml(writer, zones);
    writer.flush();
    writer.close();
  }
  
///////////////////////////////////////////////////////////////////////////
// XML Writer
///////////////////////////////////////////////////////////////////////////
  
  /**
   * Write out the specified zone database.
   */
  public static void writeXml(PrintWriter writer, BTimeZone[] zones)
    throws IOException
  {
    // header
    writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    writer.println();
    writer.println("<!--");
    writer.println("\n  Time Zone Database\n");
    writer.print("  ");
    // Four or more M letters give the full month name. Because the current date is embedded, two
    // runs on different days never produce identical files.
    SimpleDateFormat fmt = new SimpleDateFormat("dd MMMMMMM yyyy");
    writer.print(fmt.format(new Date()));
    writer.println("   Auto-generated from R2 timezones.txt");
    writer.println("\n-->\n");
    writer.println("<timezonedb>");

    // write each zone
    for (int i=0; i<zones.length; ++i)
    {
      // An indent of 2 nests each zone two spaces inside timezonedb.
      writeXml(writer, zones[i], 2);
    }
    
    // footer
    writer.println("</timezonedb>");
  }
  
  /**
   * Write out the specified time zone.
   */
  public static void writeXml(PrintWriter writer, BTimeZone tz, int indent)
    throws IOException
  {
    // header and id, utcOffset
    pad(writer, indent);
    writer.print("<zone ");
    writer.print("id=\""); writer.print(tz.getId()); writer.print("\" ");
    // For example, an offset of -18000000 divides evenly by 3600000 and prints as -5h.
    writer.print("utcOffset=\""); writer.print(formatRelTime(tz.getUtcOffset())); writer.print("\"");

    // if not observing DST then we are done
    int dstSave = tz.getDaylightAdjustment(); 
    // With no daylight adjustment the zone element closes itself and gets no dst child.
    if (dstSave == 0) 
    {
      writer.println("/>");
      return;
    }

    writer.println(">");

    // daylight savings
    indent += 2;
    // The dst element sits two spaces inside zone, and its start and end rules sit two more spaces
    // in.
    pad(writer, indent);
    writer.print("<dst ");
    writer.print("savings=\""); writer.print(formatRelTime(dstSave)); writer.println("\">");

    // daylight savings start/end rules
    writeDstRule(writer, "start", tz.getDaylightStartRule(), indent+2);
    writeDstRule(writer, "end",   tz.getDaylightEndRule(),   indent+2);
    pad(writer, indent);
    writer.println("</dst>");

    // footer
    indent -= 2;
    pad(writer, indent);
    writer.println("</zone>");
  }
  
  /**
   * Write out the specified daylight savings rule.
   */
  public static void writeDstRule(PrintWriter writer, 
                                  String name, DstRule rule, int indent)
    throws IOException
  {
    pad(writer, indent);
    writer.print("<"); writer.print(name);
    
    // For example, this prints time="2:00" for a wall-clock rule or time="2:00 standard" for mode
    // 1.
    writer.print(" "); attr(writer, "time", formatTime(rule.getTime(), rule.getTimeMode()));
    
    // -1 means no week
    if (rule.getWeek() != -1) { writer.print(" "); attr(writer, "week", DstRule.encodeWeek(rule.getWeek())); }
    
    // The weekday attribute is written only when the rule carries a weekday.
    if (rule.getWeekday() != null) { writer.print(" "); attr(writer, "weekday", rule.getWeekday().encodeToString()); }
    
    writer.print(" "); attr(writer, "month", rule.getMonth().encodeToString());

    // day mode: -1 none, 0 exact, 2 "...day", 1 "day..."
    int dayMode = rule.getDayMode(); 
    // For example, day 8 prints as day="8" in mode 0, "...8" in mode 2 and "8..." in mode 1.
    if (dayMode != -1)
    {
      writer.print(" ");
      if (dayMode == 0)
        attr(writer, "day", Integer.toString(rule.getDay()));
      else if (dayMode == 2)
        attr(writer, "day", "..." + rule.getDay());
      else if (dayMode == 1)
        attr(writer, "day", rule.getDay() + "...");
    }

    writer.println("/>");
  }

///////////////////////////////////////////////////////////////////////////
// Format Helpers
///////////////////////////////////////////////////////////////////////////

  /**
   * Format a BTime into an encoded string.
   */
  private static String formatTime(BTime t, int timeMode)
  {
    // The hour is unpadded and the minute zero-padded, so 2:05 stays "2:05". Seconds and
    // milliseconds of the BTime are dropped.
    StringBuffer s = new StringBuffer(16);

    int h = t.getHour();
    int m = t.getMinute();

    s.append(h).append(':');
    if (m < 10) s.append('0');
    s.append(m);

    // time mode: 0 wall, 1 standard, 2 utc
    if (timeMode == 1) s.append(" standard");
    else if (timeMode == 2) s.append(" utc");
    else if (timeMode != 0)
      throw new IllegalArgumentException("Invalide time mode: " + timeMode);

    return s.toString();
  }
  
  /**
   * Format a relative time milliseconds into an encoded string.
   */
  private static String formatRelTime(int dur) 
  { 
    // Whole hours print with an h suffix. Anything else prints as raw milliseconds, so 19800000
    // (five and a half hours) stays "19800000".
    if (dur % (60 * 60 * 1000) == 0) 
      return (dur / (60 * 60 * 1000)) + "h";
    else
      return Integer.toString(dur);
  }

  /**
   * Write an attribute key and quoted value.
   */
  private static void attr(PrintWriter writer, String key, String val)
  {
    writer.print(key);
    writer.print("=\"");
    writer.print(val);
    writer.print("\"");
  }
  
  /**
   * Pad a given element nested indentation.
   */
  private static void pad(PrintWriter writer, int ind)
  {
    // PADDING holds 32 spaces, so ind must lie between 0 and 32 or substring throws.
    writer.print(PADDING.substring(0, ind));
  }

  private static final String PADDING =
    "                                ";

///////////////////////////////////////////////////////////////////////////
// Parse R2 Database
///////////////////////////////////////////////////////////////////////////

  /**
   * Parse line items from r2 database.
   */
  private static R2Zone[] parseR2(BufferedReader reader)
    throws IOException
  {
    // The initial capacity of 100 is only a sizing hint; the list grows as needed.
    ArrayList acc = new ArrayList(100);
    for(String line; (line = reader.readLine()) != null; )
    {
      line = line.trim();
      if (line.length() == 0) continue;
      // A '#' as the first non-blank character marks a comment line.
      if (line.charAt(0) == '#') continue;
      acc.add(new R2Zone(line));
    }
    // Zones stay in file order here; main sorts them afterwards.
    return (R2Zone[])acc.toArray(new R2Zone[acc.size()]);
  }

///////////////////////////////////////////////////////////////////////////
// Compare Zones
///////////////////////////////////////////////////////////////////////////

  /** 
   * Compare two zones by their id's. 
   */
  private static class ZoneIdComparator implements Comparator
  {
    /**
     * String.compareTo orders by UTF-16 code units, so uppercase ids sort before lowercase ones.
     */
    public int compare(Object o1, Object o2)
    { 
      String n1 = ((BTimeZone)o1).getId();
      String n2 = ((BTimeZone)o2).getId();
      return n1.compareTo(n2);
    } 
  }
  
///////////////////////////////////////////////////////////////////////////
// R2Zone
///////////////////////////////////////////////////////////////////////////
  
  /**
   * One "|" separated zone entry from the R2 database.
   */
  private static class R2Zone
  {
    public R2Zone(String spec)
    {
      // The raw line is kept verbatim so that toString can echo it.
      this.spec = spec;
      parse(spec);
    }

    public void parse(String s)
    {
      // StringTokenizer merges adjacent delimiters, so an empty field shifts every later field
      // left. Fewer than ten tokens throws NoSuchElementException, a non-numeric field throws
      // NumberFormatException, and tokens beyond the tenth are ignored.
      StringTokenizer st = new StringTokenizer(s, "|");
      id               = st.nextToken();
      // This offset is passed to BTimeZone.make and later formatted by formatRelTime as
      // milliseconds.
      rawOffset        = Integer.parseInt(st.nextToken());
      startMonth       = Integer.parseInt(st.nextToken());
      startDay         = Integer.parseInt(st.nextToken());
      startDayOfWeek   = Integer.parseInt(st.nextToken());
      startTime        = Integer.parseInt(st.nextToken());
      endMonth         = Integer.parseInt(st.nextToken());
      endDay           = Integer.parseInt(st.nextToken());
      endDayOfWeek     = Integer.parseInt(st.nextToken());
      endTime          = Integer.parseInt(st.nextToken());
    }

    public BTimeZone toAx()
    {
      // Month 0 means January, so both start fields must be zero to mean no DST. In that case the
      // end fields are ignored. Any other zone gets a fixed one-hour saving.
      if (startMonth == 0 && startDay == 0)
        return BTimeZone.make(id, rawOffset);
      else
        return BTimeZone.make(id, rawOffset, 3600000, getStartRule(), getEndRule());
    }

    public DstRule getStartRule() { return getRule(startMonth, startDay, startDayOfWeek, startTime);}
    public DstRule getEndRule()   { return getRule(endMonth,   endDay,   endDayOfWeek,   endTime); }

    /**
     * With wday 0, mday is the exact date. A negative wday picks on-or-after when mday is
     * positive, or on-or-before day -mday otherwise. A positive wday makes mday a week ordinal.
     * For example, month 2, mday 2, wday 1 and time 7200000 give the second Sunday of March at
     * 2:00.
     */
    public DstRule getRule(int month, int mday, int wday, int time)
    {
      BTime bTime = toTime(time);
      BMonth bMonth = toMonth(month);

      // exact month and day
      if (wday == 0)
        return DstRule.makeExact(bTime, bMonth, mday);

      // before or after
      if (wday < 0)
        {
          if (mday > 0)
            return DstRule.makeOnOrAfter(bTime, bMonth, mday, toWeekday(wday));
          else
            return DstRule.makeOnOrBefore(bTime, bMonth, -mday, toWeekday(wday));
        }
      
      // specific week
      return DstRule.makeWeekday(bTime, toWeek(mday), toWeekday(wday), bMonth);
    }

    public BTime toTime(int t)
    {
      // Each step strips the larger unit before the next division. For example, 5400000 gives 1
      // hour and 1800000 left, which is 30 minutes, 0 seconds and 0 ms.
      int hrs = t / (60 * 60 * 1000); t -= hrs*(60 * 60 * 1000);
      int min = t / (60 * 1000);      t -= min*(60 * 1000);
      int sec = t / 1000;             t -= sec*1000;
      int ms  = t;
      return BTime.make(hrs, min, sec, ms);
    }

    /**
     * Ordinals 1 to 5 map to week indices 0 to 4, and -1, meaning last, maps to 5. Any other value
     * throws.
     */
    public int toWeek(int week)
    {
      // first through fifth
      if (week == 1) return 0;
      if (week == 2) return 1;
      if (week == 3) return 2;
      if (week == 4) return 3;
      if (week == 5) return 4;

      // last week of the month
      if (week == -1) return 5;

      throw new IllegalArgumentException("Invalid week specification: " + week);
    }

    public BWeekday toWeekday(int i)
    {
      // The absolute value is taken because getRule encodes before or after in the sign. Codes 1
      // to 7 run from Sunday to Saturday.
      i = Math.abs(i);
      if (i == 1) return BWeekday.sunday;
      if (i == 2) return BWeekday.monday;
      if (i == 3) return BWeekday.tuesday;
      if (i == 4) return BWeekday.wednesday;
      if (i == 5) return BWeekday.thursday;
      if (i == 6) return BWeekday.friday;
      if (i == 7) return BWeekday.saturday;
      throw new IllegalArgumentException("Invalid day of week specification: " + i);
    }

    public BMonth toMonth(int i)
    {
      // Months are zero-based, from 0 for January to 11 for December. Because of the absolute
      // value, -2 also means March.
      i = Math.abs(i);
      if (i == 0) return BMonth.january;
      if (i == 1) return BMonth.february;
      if (i == 2) return BMonth.march;
      if (i == 3) return BMonth.april;
      if (i == 4) return BMonth.may;
      if (i == 5) return BMonth.june;
      if (i == 6) return BMonth.july;
      if (i == 7) return BMonth.august;
      if (i == 8) return BMonth.september;
      if (i == 9) return BMonth.october;
      if (i == 10) return BMonth.november;
      if (i == 11) return BMonth.december;
      throw new IllegalArgumentException("Invalid month specification: " + i);
    }

    public String toString()     { return spec; }

    /**
     * spec is the original line; the other fields are parsed from it in order by parse.
     */
    String spec;
    String id;
    int rawOffset;
    int startMonth;
    int startDay;
    int startDayOfWeek;
    int startTime;
    int endMonth;
    int endDay;
    int endDayOfWeek;
    int endTime;
  }
}
