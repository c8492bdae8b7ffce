// Stand-in for the host's time zone: an id, its offset from UTC and its daylight saving rules.
package javax.baja.timezone;

public final class BTimeZone
{
  public static BTimeZone make(String id, int utcOffset)
  {
    return make(id, utcOffset, 0, null, null);
  }

  public static BTimeZone make(String id, int utcOffset, int dstSave, DstRule start, DstRule end)
  {
    return new BTimeZone(id, utcOffset, dstSave, start, end);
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

  private final String id;
  private final int utcOffset, dstSave;
  private final DstRule start, end;
}
