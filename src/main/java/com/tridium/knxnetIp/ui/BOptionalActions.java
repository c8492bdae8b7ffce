package com.tridium.knxnetIp.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The optional actions of a point, one BOptionalAction per action type name.
 */
public final class BOptionalActions
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOptionalActions.class);
}
