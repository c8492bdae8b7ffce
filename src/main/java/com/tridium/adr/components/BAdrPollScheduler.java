package com.tridium.adr.components;

import com.tridium.basicdriver.util.BBasicPollScheduler;

import javax.baja.driver.util.BIPollable;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAdrPollScheduler is used to prioritize and poll proxy points.
 *
 */
public class BAdrPollScheduler extends BBasicPollScheduler {

////////////////////////////////////////////////////////////////
// Property "fastRate"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code fastRate} property.
   * @see #getFastRate
   * @see #setFastRate
   */
  public static final Property fastRate = newProperty(0, BRelTime.make(20000L), BFacets.make("min", BRelTime.make(1L), "showMilliseconds", BBoolean.TRUE));

  //region Property "fastRate" accessors

  /**
   * Get the {@code fastRate} property.
   * @see #fastRate
   */
  public BRelTime getFastRate() {
    // Defaults to 20000 ms (20 s). The "min" facet bounds edits at 1 ms, and "showMilliseconds"
    // lets editors show sub-second parts.
    return (BRelTime)get(fastRate);
  }

  /**
   * Set the {@code fastRate} property.
   * @see #fastRate
   */
  public void setFastRate(BRelTime v) {
    set(fastRate, v, null);
  }

  //endregion Property "fastRate" accessors

////////////////////////////////////////////////////////////////
// Property "normalRate"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code normalRate} property.
   * @see #getNormalRate
   * @see #setNormalRate
   */
  public static final Property normalRate = newProperty(0, BRelTime.make(40000L), BFacets.make("min", BRelTime.make(1L), "showMilliseconds", BBoolean.TRUE));

  //region Property "normalRate" accessors

  /**
   * Get the {@code normalRate} property.
   * @see #normalRate
   */
  public BRelTime getNormalRate() {
    // Defaults to 40000 ms (40 s), twice the fast default. It carries the same 1 ms minimum facet.
    return (BRelTime)get(normalRate);
  }

  /**
   * Set the {@code normalRate} property.
   * @see #normalRate
   */
  public void setNormalRate(BRelTime v) {
    set(normalRate, v, null);
  }

  //endregion Property "normalRate" accessors

////////////////////////////////////////////////////////////////
// Property "slowRate"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code slowRate} property.
   * @see #getSlowRate
   * @see #setSlowRate
   */
  public static final Property slowRate = newProperty(0, BRelTime.make(60000L), BFacets.make("min", BRelTime.make(1L), "showMilliseconds", BBoolean.TRUE));

  //region Property "slowRate" accessors

  /**
   * Get the {@code slowRate} property.
   * @see #slowRate
   */
  public BRelTime getSlowRate() {
    // Defaults to 60000 ms (60 s), three times the fast default. Nothing here keeps fast ≤ normal
    // ≤ slow, because each rate is bounded only by its own 1 ms minimum.
    return (BRelTime)get(slowRate);
  }

  /**
   * Set the {@code slowRate} property.
   * @see #slowRate
   */
  public void setSlowRate(BRelTime v) {
    set(slowRate, v, null);
  }

  //endregion Property "slowRate" accessors

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * The single registered Type for this class, and the one getType returns.
   */
  public static final Type TYPE = Sys.loadType(BAdrPollScheduler.class);

  //endregion Type

//////////////////////////////////////////////////////////////////////////
// Polling
//////////////////////////////////////////////////////////////////////////

  @Override
  public void doPoll(BIPollable point)
    throws Exception
  {
    // This adds no behaviour of its own. Every point is polled exactly as the base scheduler does
    // it, and exceptions propagate to the caller unchanged.
    super.doPoll(point);
  }

}
