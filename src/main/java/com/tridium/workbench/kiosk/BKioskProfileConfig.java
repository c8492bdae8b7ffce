package com.tridium.workbench.kiosk;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * User mix-in that marks a user's kiosk profile; the user manager shows it as a column.
 */
public class BKioskProfileConfig
  extends BStruct
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKioskProfileConfig.class);
}
