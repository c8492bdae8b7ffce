package com.tridium.knxnetIp.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * One optional KNX action of a point in the point manager: whether the point has it, whether it
 * fits the point, and what the user asks for (create or remove).
 */
public final class BOptionalAction
  extends BComponent
{
  public static final Property actionTypeInfo = newProperty(0, BTypeSpec.DEFAULT, null);
  public static final Property exists = newProperty(0, false, null);
  public static final Property valid = newProperty(0, false, null);
  public static final Property create = newProperty(0, false, null);
  public static final Property remove = newProperty(0, false, null);

  public BTypeSpec getActionTypeInfo() { return (BTypeSpec)get(actionTypeInfo); }
  public void setActionTypeInfo(BTypeSpec v) { set(actionTypeInfo, v, null); }
  public boolean getExists() { return getBoolean(exists); }
  public void setExists(boolean v) { setBoolean(exists, v, null); }
  public boolean getValid() { return getBoolean(valid); }
  public void setValid(boolean v) { setBoolean(valid, v, null); }
  public boolean getCreate() { return getBoolean(create); }
  public void setCreate(boolean v) { setBoolean(create, v, null); }
  public boolean getRemove() { return getBoolean(remove); }
  public void setRemove(boolean v) { setBoolean(remove, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOptionalAction.class);
}
