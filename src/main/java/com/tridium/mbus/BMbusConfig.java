/*
 * Holds a device-level set of M-Bus transmit timings and, while the override flag is on, pushes
 * them into the parent BMbusDevice as its networkTxTimings. changed() is the one path for this.
 * While the component is running and its parent is a BMbusDevice, it acts on a change to the
 * override flag, or on a change to any frozen property while the flag is on. It then rebuilds an
 * MBusTxTimings object from the current property values, or sets the parent's field to null when
 * the flag is off. started() replays that update because changes made before the component runs
 * are ignored.
 */
package com.tridium.mbus;

import com.tridium.mbus.comm.MBusTxTimings;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Per-device override of the network's M-Bus transmit timings.
 */
public class BMbusConfig
  extends BComponent
{

/*---------------------------------------------------------------------------
Slots
---------------------------------------------------------------------------*/

  public static final Property overrideNetwork   = newProperty(264, false, null);
  /**
   * Copied into MBusTxTimings.retryTransmission; it has no range facets, so no bounds are kept on
   * the count here.
   */
  public static final Property retryCount        = newProperty(264, 0, null);
  /**
   * Default is 12 seconds (12 * 1000 ms = 12000 ms); unlike the two delays below it has no min or
   * max facet.
   */
  public static final Property responseTimeout   = newProperty(264, BRelTime.make(BRelTime.SECOND.getMillis() * 12),
                                                               BFacets.make("showMilliseconds", BBoolean.TRUE));
  /**
   * Allowed range 0 to 10 seconds, default 2 s; it is handed on as plain milliseconds, so the
   * default reaches MBusTxTimings as 2000.
   */
  public static final Property interMessageDelay    = newProperty(264, BRelTime.makeSeconds(2),
                                                                  BFacets.make("showMilliseconds", BBoolean.TRUE,
                                                                               BFacets.MIN, BRelTime.make(0),
                                                                               BFacets.MAX, BRelTime.makeSeconds(10)));
  /**
   * Range 0 to 100000 ms (100 s), default 5 s; it is passed on as a BRelTime copy rather than as
   * milliseconds.
   */
  public static final Property initialisationDelay  = newProperty(264, BRelTime.makeSeconds(5),
                                                                  BFacets.make("showMilliseconds", BBoolean.TRUE,
                                                                               BFacets.MIN, BRelTime.make(0),
                                                                               BFacets.MAX, BRelTime.make(100000)));

  @Override
  public Type getType() { return TYPE; }

  public boolean getOverrideNetwork() { return getBoolean(overrideNetwork); }
  public void setOverrideNetwork(boolean v) { setBoolean(overrideNetwork, v, null); }

  public int getRetryCount() { return getInt(retryCount); }
  public void setRetryCount(int v) { setInt(retryCount, v, null); }

  public BRelTime getResponseTimeout() { return (BRelTime) get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  public BRelTime getInterMessageDelay() { return (BRelTime) get(interMessageDelay); }
  public void setInterMessageDelay(BRelTime v) { set(interMessageDelay, v, null); }

  public BRelTime getInitialisationDelay() { return (BRelTime) get(initialisationDelay); }
  public void setInitialisationDelay(BRelTime v) { set(initialisationDelay, v, null); }

  @Override
  public void started() throws Exception
  {
    // Only needed when the flag is on: with it off, the parent's timings are not touched at start.
    if (getOverrideNetwork())
    {
      changed(overrideNetwork,null);
    }
  }

  @Override
  public void changed(Property property, Context context)
  {
    if(!isRunning())
    {
      return;
    }

    // Frozen properties are the static slots above, so editing any timing rebuilds the timings
    // only while the override is on; changes to dynamic slots never trigger a rebuild.
    if (property.equals(overrideNetwork) || (getOverrideNetwork() && property.isFrozen()))
    {
      if(!(getParent() instanceof BMbusDevice))
      {
        return;
      }

      BMbusDevice parent = (BMbusDevice)getParent();

      if (getOverrideNetwork())
      {
        MBusTxTimings t = new MBusTxTimings();
        // newCopy gives the timings object its own BRelTime values instead of sharing this
        // component's slot values.
        t.initalisationDelay = (BRelTime)getInitialisationDelay().newCopy();
        t.retryTransmission = getRetryCount();
        t.responseTimeout = (BRelTime)getResponseTimeout().newCopy();
        t.intermessageDelay = getInterMessageDelay().getMillis();

        // The whole object is replaced on each change rather than having its fields edited in
        // place.
        parent.networkTxTimings = t;

      } else
      {
        parent.networkTxTimings = null;
      }
    }
  }

  @Override
  public String toString(Context context) {
    // Shows the component by its override state alone, as the true or false text for the given
    // context.
    return getOverrideNetwork() ? BBoolean.TRUE.toString(context) : BBoolean.FALSE.toString(context);
  }

/*---------------------------------------------------------------------------
Type
---------------------------------------------------------------------------*/

  public static final Type TYPE = Sys.loadType(BMbusConfig.class);

}
