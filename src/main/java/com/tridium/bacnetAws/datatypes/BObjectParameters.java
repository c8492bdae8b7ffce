package com.tridium.bacnetAws.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Argument of a device's deleteObject action: index by index, the ords and object ids of the objects (each list joined by the host's StringUtil).
 */
public class BObjectParameters
  extends BStruct
{
  public static final Property ords = newProperty(0, "", null);
  public static final Property objectIds = newProperty(0, "", null);

  public String getOrds() { return getString(ords); }
  public void setOrds(String v) { setString(ords, v, null); }
  public String getObjectIds() { return getString(objectIds); }
  public void setObjectIds(String v) { setString(objectIds, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BObjectParameters.class);
}
