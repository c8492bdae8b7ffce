/*
 * Offers only the data value type ids that fit a StringWritable.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BStringWritable;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a StringWritable.
 */
public final class BDataValueTypeFEStringWritable
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BStringWritable.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFEStringWritable.class);
}
