/*
 * Reads the ndio proxy point handed in by the poll scheduler on each poll, and defines three poll
 * rate properties whose defaults are 30 s, 1 s and 333 ms.
 */
package com.tridium.ndio;

import com.tridium.ndio.point.BNdioProxyExt;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollScheduler;
import javax.baja.log.Log;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BNdioPollScheduler schedules the polling of ndio proxy points.
 */
public class BNdioPollScheduler extends BPollScheduler
{

  /**
   * Each pollable must be a BNdioProxyExt: any other type fails the cast with a
   * ClassCastException. That exception, or any exception from read, is passed on to the caller.
   */
  public void doPoll(BIPollable bipollable) throws Exception
  {
    BNdioProxyExt fx;
    fx = (BNdioProxyExt)bipollable;
    fx.read();
  }

  /**
   * All three rates share the same facets: a 100 ms minimum and a display in milliseconds, so the
   * 333 ms fast default stays visible.
   */
  public static final Property slowRate = newProperty(0,
                                                      BRelTime.make(30000L), // default 30 seconds
                                                      BFacets.make(BFacets.MIN, BRelTime.make(100L),
                                                                   BFacets.SHOW_MILLISECONDS, BBoolean.make(true)));

  public static final Property normalRate = newProperty(0,
                                                        BRelTime.make(1000L), // default 1 second
                                                        BFacets.make(BFacets.MIN, BRelTime.make(100L),
                                                                   BFacets.SHOW_MILLISECONDS, BBoolean.make(true)));

  public static final Property fastRate = newProperty(0,
                                                      BRelTime.make(333L), // default 0.333 seconds
                                                      BFacets.make(BFacets.MIN, BRelTime.make(100L),
                                                                   BFacets.SHOW_MILLISECONDS, BBoolean.make(true)));

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNdioPollScheduler.class);

  public static final Log log = Log.getLog("ndio");
}
