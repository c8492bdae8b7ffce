// Stand-in for the host BACnet driver's object identifier: an object type and an instance number,
// encoded "<type>:<instance>" with the type's name.
package javax.baja.bacnet.datatypes;

import java.util.Arrays;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetObjectIdentifier
  extends BSimple
{
  public static final int DEVICE = 8;
  public static final int FILE = 10;
  public static final int TREND_LOG = 20;
  public static final int EVENT_LOG = 25;

  public static BBacnetObjectIdentifier make(int objectType, int instance) { return new BBacnetObjectIdentifier(objectType, instance); }

  private BBacnetObjectIdentifier(int objectType, int instance)
  {
    this.objectType = objectType;
    this.instance = instance;
  }

  public int getObjectType() { return objectType; }
  public int getInstanceNumber() { return instance; }

  public String encodeToString()
  {
    // Only types 0 to 25 have names here, and the BACnet standard defines more, so a higher type
    // such as 29 is written as its number.
    return (objectType < TYPES.length ? TYPES[objectType] : String.valueOf(objectType)) + ":" + instance;
  }

  public BObject decodeFromString(String s)
  {
    int colon = s.indexOf(':');
    String t = s.substring(0, colon);
    int type = Arrays.asList(TYPES).indexOf(t);
    return make(type >= 0 ? type : Integer.parseInt(t), Integer.parseInt(s.substring(colon + 1)));
  }

  private static final String[] TYPES = {
    "analogInput", "analogOutput", "analogValue", "binaryInput", "binaryOutput", "binaryValue",
    "calendar", "command", "device", "eventEnrollment", "file", "group", "loop", "multiStateInput",
    "multiStateOutput", "notificationClass", "program", "schedule", "averaging", "multiStateValue",
    "trendLog", "lifeSafetyPoint", "lifeSafetyZone", "accumulator", "pulseConverter", "eventLog" };

  public static final BBacnetObjectIdentifier DEFAULT = make(0, 0);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObjectIdentifier.class);

  private final int objectType, instance;
}
