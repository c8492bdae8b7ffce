package com.tridium.dras.util;

import com.tridium.basicdriver.util.BBasicPollScheduler;

import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Poll scheduler with three rates, defaulting to 30, 60 and 600 seconds. Each facet sets a minimum
 * of 1 millisecond, since BRelTime.make takes milliseconds, so zero or negative rates are out of
 * range. Nothing here keeps fast below normal below slow.
 */
public class BDrasPollScheduler
  extends BBasicPollScheduler
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "fastRate"

  /**
   * Slot for the {@code fastRate} property.
   * @see #getFastRate
   * @see #setFastRate
   */
  public static final Property fastRate = newProperty(0, BRelTime.makeSeconds(30), BFacets.make(BFacets.MIN, BRelTime.make(1L)));

  /**
   * Get the {@code fastRate} property.
   * @see #fastRate
   */
  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }

  /**
   * Set the {@code fastRate} property.
   * @see #fastRate
   */
  public void setFastRate(BRelTime v) { set(fastRate, v, null); }

  //endregion Property "fastRate"

  //region Property "normalRate"

  /**
   * Slot for the {@code normalRate} property.
   * @see #getNormalRate
   * @see #setNormalRate
   */
  public static final Property normalRate = newProperty(0, BRelTime.makeSeconds(60), BFacets.make(BFacets.MIN, BRelTime.make(1L)));

  /**
   * Get the {@code normalRate} property.
   * @see #normalRate
   */
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }

  /**
   * Set the {@code normalRate} property.
   * @see #normalRate
   */
  public void setNormalRate(BRelTime v) { set(normalRate, v, null); }

  //endregion Property "normalRate"

  //region Property "slowRate"

  /**
   * Slot for the {@code slowRate} property.
   * @see #getSlowRate
   * @see #setSlowRate
   */
  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(600), BFacets.make(BFacets.MIN, BRelTime.make(1L)));

  /**
   * Get the {@code slowRate} property.
   * @see #slowRate
   */
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }

  /**
   * Set the {@code slowRate} property.
   * @see #slowRate
   */
  public void setSlowRate(BRelTime v) { set(slowRate, v, null); }

  //endregion Property "slowRate"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Loaded once when the class initializes. getType returns this instance for every
   * BDrasPollScheduler.
   */
  public static final Type TYPE = Sys.loadType(BDrasPollScheduler.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
