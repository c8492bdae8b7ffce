// Stand-in for the host's time zone value: an id, its offset from UTC and its daylight saving rules,
// encoded as the id.
package javax.baja.timezone;

import java.util.TimeZone;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * getLocal and decodeFromString take only java.util.TimeZone's raw offset, so those zones carry no
 * daylight rules; an unknown id decodes with offset zero.
 */
public final class BTimeZone
  extends BSimple
{
  public static BTimeZone make(String id, int utcOffset)
  {
    return make(id, utcOffset, 0, null, null);
  }

  public static BTimeZone make(String id, int utcOffset, int dstSave, DstRule start, DstRule end)
  {
    return new BTimeZone(id, utcOffset, dstSave, start, end);
  }

  public static BTimeZone getLocal()
  {
    TimeZone tz = TimeZone.getDefault();
    return make(tz.getID(), tz.getRawOffset());
  }

  private BTimeZone(String id, int utcOffset, int dstSave, DstRule start, DstRule end)
  {
    this.id = id;
    this.utcOffset = utcOffset;
    this.dstSave = dstSave;
    this.start = start;
    this.end = end;
  }

  public String getId() { return id; }
  public int getUtcOffset() { return utcOffset; }
  public int getDaylightAdjustment() { return dstSave; }
  public DstRule getDaylightStartRule() { return start; }
  public DstRule getDaylightEndRule() { return end; }

  public String encodeToString() { return id; }
  public BObject decodeFromString(String s) { return make(s, TimeZone.getTimeZone(s).getRawOffset()); }

  public static final BTimeZone DEFAULT = make("UTC", 0);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeZone.class);

  private final String id;
  private final int utcOffset, dstSave;
  private final DstRule start, end;
}
