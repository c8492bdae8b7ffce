package com.tridium.bacnetAws.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Argument of a device's createObject action: the container of the new objects and, index by index, their object ids and names (each list joined by the host's StringUtil).
 */
public class BCreateObjectParameters
  extends BStruct
{
  public static final Property parentOrd = newProperty(0, BOrd.NULL, null);
  public static final Property objectIds = newProperty(0, "", null);
  public static final Property names = newProperty(0, "", null);

  public BOrd getParentOrd() { return (BOrd)get(parentOrd); }
  public void setParentOrd(BOrd v) { set(parentOrd, v, null); }
  public String getObjectIds() { return getString(objectIds); }
  public void setObjectIds(String v) { setString(objectIds, v, null); }
  public String getNames() { return getString(names); }
  public void setNames(String v) { setString(names, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCreateObjectParameters.class);
}
