// Stand-in for the host's local BACnet device of an operator workstation: its object id and model name.
package com.tridium.bacnetOws;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalBacnetOwsDevice
  extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(BBacnetObjectIdentifier.DEVICE, 0), null);
  public static final Property modelName = newProperty(0, "BACnet Operator Workstation", null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalBacnetOwsDevice.class);
}
