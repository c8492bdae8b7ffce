package com.tridium.mbus.mspec;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A manufacturer specific data definition: its children are the elements that decode fields of
 * a meter's manufacturer specific bytes.
 */
public class BManuSpecDef
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BManuSpecDef.class);
}
