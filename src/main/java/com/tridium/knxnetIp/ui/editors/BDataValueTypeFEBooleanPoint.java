/*
 * Offers only the data value type ids that fit a BooleanPoint.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BBooleanPoint;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a BooleanPoint.
 */
public final class BDataValueTypeFEBooleanPoint
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BBooleanPoint.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFEBooleanPoint.class);
}
