/*
 * Offers only the data value type ids that fit an EnumPoint.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BEnumPoint;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a EnumPoint.
 */
public final class BDataValueTypeFEEnumPoint
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BEnumPoint.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFEEnumPoint.class);
}
