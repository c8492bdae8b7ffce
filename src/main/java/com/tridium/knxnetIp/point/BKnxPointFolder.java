package com.tridium.knxnetIp.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A folder of KNX points, e.g. one per group level.
 */
public class BKnxPointFolder
  extends BPointFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxPointFolder.class);
}
