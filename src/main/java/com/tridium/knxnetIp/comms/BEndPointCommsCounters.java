package com.tridium.knxnetIp.comms;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Comms counters kept for a KNXnet/IP end point.
 */
public final class BEndPointCommsCounters
  extends BCommsCounters
{

  /////////////////////////////////////////////////////////////////
  // Properties
  /////////////////////////////////////////////////////////////////
  
  /*
<p>
  The number of HPAI header errors. Normal operation is indicated if this value
  is 0 or increments slowly.
</p>
  */
  public final long getInvalidFrameHeaders() { return getLong(invalidFrameHeaders); }

  /**
    * Set the <code>invalidFrameHeaders</code> property.
    * <p>
    * The number of HPAI header errors. Normal operation is indicated if this value
    * is 0 or increments slowly.
    * </p>
    * @see #getInvalidFrameHeaders
    */
  public final void setInvalidFrameHeaders(long v) { setLong(invalidFrameHeaders, v, null); }

  /**
    * Slot for the <code>invalidFrameHeaders</code> property.
    * <p>
    * The number of HPAI header errors. Normal operation is indicated if this value
    * is 0 or increments slowly.
    * </p>
    * @see #getInvalidFrameHeaders
    * @see #setInvalidFrameHeaders
    */
  public static final Property invalidFrameHeaders = newProperty(Flags.READONLY, 0, null);
  
  /*
    <p>
      The number of own packets received and ignored from the endpoint. Normal operation
      is indicated if this value is 0 or increments slowly.
    </p>
  */
  public final long getRxOwnPacketsIgnored() { return getLong(rxOwnPacketsIgnored); }

  /**
    * Set the <code>rxOwnPacketsIgnored</code> property.
    * <p>
    *      The number of own packets received and ignored from the endpoint. Normal operation
    *      is indicated if this value is 0 or increments slowly.
    *    </p>
    * @see #getRxOwnPacketsIgnored
    */
  public final void setRxOwnPacketsIgnored(long v) { setLong(rxOwnPacketsIgnored, v, null); }

  /**
    * Slot for the <code>rxOwnPacketsIgnored</code> property.
    * <p>
    *      The number of own packets received and ignored from the endpoint. Normal operation
    *      is indicated if this value is 0 or increments slowly.
    *    </p>
    * @see #getRxOwnPacketsIgnored
    * @see #setRxOwnPacketsIgnored
    */
  public static final Property rxOwnPacketsIgnored = newProperty(Flags.READONLY, 0, null);
  
  /*
<p>
  The number of packets transmitted to this end point.
</p>
  */
  public final long getPacketsSent() { return getLong(packetsSent); }

  /**
    * Set the <code>packetsSent</code> property.
    * <p>
    * The number of packets transmitted to this end point.
    * </p>
    * @see #getPacketsSent
    */
  public final void setPacketsSent(long v) { setLong(packetsSent, v, null); }

  /**
    * Slot for the <code>packetsSent</code> property.
    * <p>
    * The number of packets transmitted to this end point.
    * </p>
    * @see #getPacketsSent
    * @see #setPacketsSent
    */
  public static final Property packetsSent = newProperty(Flags.READONLY, 0, null);
  
  /*
<p>
  The number of packets received from this end point.
</p>
*/
  public final long getPacketsReceived() { return getLong(packetsReceived); }

  /**
    * Set the <code>packetsReceived</code> property.
    * <p>
    * The number of packets received from this end point.
    * </p>
    * @see #getPacketsReceived
    */
  public final void setPacketsReceived(long v) { setLong(packetsReceived, v, null); }

  /**
    * Slot for the <code>packetsReceived</code> property.
    * <p>
    * The number of packets received from this end point.
    * </p>
    * @see #getPacketsReceived
    * @see #setPacketsReceived
    */
  public static final Property packetsReceived = newProperty(Flags.READONLY, 0, null);
  
  /////////////////////////////////////////////////////////////////
  // Type
  /////////////////////////////////////////////////////////////////

  @Override
  public final Type getType()
  {
    // Returns the TYPE registered below, so the type system treats this counter set as its own
    // type rather than as BCommsCounters.
    return TYPE;
  }
  
  /**
   * Registering the class here publishes the four long counters above. Each starts at 0 and is
   * READONLY, so users cannot edit them from the property sheet, while driver code still updates
   * them through the setters. Counters that grow slowly or stay at 0 mean normal operation.
   */
  public static final Type TYPE = Sys.loadType(BEndPointCommsCounters.class);
}
