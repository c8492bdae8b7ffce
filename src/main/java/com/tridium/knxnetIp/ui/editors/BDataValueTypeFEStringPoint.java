/*
 * Offers only the data value type ids that fit a StringPoint.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BStringPoint;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a StringPoint.
 */
public final class BDataValueTypeFEStringPoint
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BStringPoint.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFEStringPoint.class);
}
