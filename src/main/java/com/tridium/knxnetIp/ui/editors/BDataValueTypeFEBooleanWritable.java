/*
 * Offers only the data value type ids that fit a BooleanWritable.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BBooleanWritable;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a BooleanWritable.
 */
public final class BDataValueTypeFEBooleanWritable
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BBooleanWritable.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFEBooleanWritable.class);
}
