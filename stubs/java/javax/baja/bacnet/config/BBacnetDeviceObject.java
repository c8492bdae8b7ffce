// Stand-in for the host BACnet driver's Device object of a remote device.
package javax.baja.bacnet.config;

import javax.baja.bacnet.BBacnetObject;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDeviceObject
  extends BBacnetObject
{
  public BBacnetDeviceObject() { setObjectId(BBacnetObjectIdentifier.make(BBacnetObjectIdentifier.DEVICE, 4194303)); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDeviceObject.class);
}
