/*
 * Holds a rollup interval as a component with two properties: a relative time length and an
 * enumeration describing it. Each accessor reads or writes its slot through the component's
 * property get and set, and nothing here keeps the two values in step.
 */
package com.tridium.seriestransform.rollup;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BRollupInterval
  extends BComponent
{
  /**
   * Defaults to one minute, with a one-second minimum recorded as a facet on the slot.
   */
  public static final Property time = newProperty(0, BRelTime.makeMinutes(1), BFacets.make (BFacets.MIN, BRelTime.makeSeconds(1)));
  /**
   * Starts as custom, and changing time leaves this value as it is.
   */
  public static final Property desc = newProperty(0, BRollupIntervalEnum.custom, null);

  public final BRelTime getTime() { return (BRelTime)get(time); }

  public final void setTime(BRelTime v) { set(time, v, null); }

  public final BRollupIntervalEnum getDesc() { return (BRollupIntervalEnum)get(desc); }

  public final void setDesc(BRollupIntervalEnum v) { set(desc, v, null); }

  @Override public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRollupInterval.class);

}
