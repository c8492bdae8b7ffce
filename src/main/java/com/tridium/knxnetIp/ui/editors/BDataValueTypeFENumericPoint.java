/*
 * Offers only the data value type ids that fit a NumericPoint.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BNumericPoint;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a NumericPoint.
 */
public final class BDataValueTypeFENumericPoint
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BNumericPoint.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFENumericPoint.class);
}
