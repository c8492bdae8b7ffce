/*
 * Offers only the data value type ids that fit an EnumWritable.
 */
package com.tridium.knxnetIp.ui.editors;

import javax.baja.control.BEnumWritable;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data value type ids for a EnumWritable.
 */
public final class BDataValueTypeFEEnumWritable
  extends BDataValueTypeFE
{
  /**
   * Composite data value types drop out here, since fits rejects them once a point type is set.
   */
  protected Type getPointType() { return BEnumWritable.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFEEnumWritable.class);
}
