// Stand-in for the host BACnet driver's object of a remote device: its identifier and name.
package javax.baja.bacnet;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetObject
  extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);
  public static final Property objectName = newProperty(0, "", null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public void setObjectName(String v) { setString(objectName, v, null); }

  public BEnum getObjectType() { return BDynamicEnum.make(getObjectId().getObjectType()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObject.class);
}
