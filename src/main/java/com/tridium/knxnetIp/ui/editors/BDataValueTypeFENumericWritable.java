/*
 * Offers only the data value type ids that fit a NumericWritable.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BNumericWritable;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a NumericWritable.
 */
public final class BDataValueTypeFENumericWritable
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BNumericWritable.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFENumericWritable.class);
}
