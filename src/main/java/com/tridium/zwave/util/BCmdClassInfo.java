package com.tridium.zwave.util;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A command class a node supports: its id (the ordinal of cmdClassType), the version and the
 * number of instances the node reports.
 */
public class BCmdClassInfo
  extends BStruct
{
  public static final Property cmdClassType = newProperty(1, BDynamicEnum.DEFAULT, null);
  public static final Property version = newProperty(1, 1, null);
  public static final Property instances = newProperty(1, 1, null);

  public BEnum getCmdClassType() { return (BEnum)get(cmdClassType); }
  public int getVersion() { return getInt(version); }
  public int getInstances() { return getInt(instances); }
  public void setInstances(int v) { setInt(instances, v, null); }

  public BCmdClassInfo() {}

  public BCmdClassInfo(int cmdClass, int v)
  {
    set(cmdClassType, BDynamicEnum.make(cmdClass));
    setInt(version, v, null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCmdClassInfo.class);
}
