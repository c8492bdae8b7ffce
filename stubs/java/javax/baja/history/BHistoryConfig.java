// Stand-in for the host's history configuration: its id, record type and time zone.
package javax.baja.history;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

public class BHistoryConfig
  extends BComponent
{
  public static final Property id = newProperty(0, BHistoryId.DEFAULT, null);
  public static final Property recordType = newProperty(0, BTypeSpec.DEFAULT, null);
  public static final Property timeZone = newProperty(0, BTimeZone.DEFAULT, null);

  public BHistoryConfig() {}

  public BHistoryConfig(BHistoryId i, BTypeSpec t)
  {
    set(id, i);
    set(recordType, t);
  }

  public BHistoryId getId() { return (BHistoryId)get(id); }
  public BTypeSpec getRecordType() { return (BTypeSpec)get(recordType); }
  public BHistoryRecord makeRecord() { return (BHistoryRecord)getRecordType().getResolvedType().newInstance(); }
  public void setTimeZone(BTimeZone v) { set(timeZone, v); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);
}
