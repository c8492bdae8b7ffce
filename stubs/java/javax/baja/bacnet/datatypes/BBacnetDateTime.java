// Stand-in for the host BACnet driver's date and time: the BACnet Date and Time fields (year, month
// 1-12, day, hour, minute, second, hundredths), read from ASN.1 and turned into a local absolute time.
package javax.baja.bacnet.datatypes;

import java.util.Calendar;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDateTime
  extends BStruct
{
  public static final Property year = newProperty(0, 0, null);
  public static final Property month = newProperty(0, 0, null);
  public static final Property day = newProperty(0, 0, null);
  public static final Property hour = newProperty(0, 0, null);
  public static final Property minute = newProperty(0, 0, null);
  public static final Property second = newProperty(0, 0, null);
  public static final Property hundredth = newProperty(0, 0, null);

  public void readAsn(AsnInput in)
    throws AsnException
  {
    int[] d = in.readDate(), t = in.readTime();
    setInt(year, 1900 + d[0], null);
    setInt(month, d[1], null);
    setInt(day, d[2], null);
    setInt(hour, t[0], null);
    setInt(minute, t[1], null);
    setInt(second, t[2], null);
    setInt(hundredth, t[3], null);
  }

  public BAbsTime toBAbsTime()
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(getInt(year), getInt(month) - 1, getInt(day), getInt(hour), getInt(minute), getInt(second));
    c.set(Calendar.MILLISECOND, getInt(hundredth) * 10);
    return BAbsTime.make(c.getTimeInMillis());
  }

  public String toString(Context cx) { return getInt(year) == 0 ? "unspecified" : toBAbsTime().toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDateTime.class);
}
