// Stand-in for the host BACnet driver's log helpers: only the members this project calls.
package com.tridium.bacnet.history;

public class BacnetTrendLogUtil
{
  /**
   * The next sequence number of a log; they are Unsigned32 and wrap to 1.
   */
  public static long incrementSequenceNumber(long seq)
  {
    return seq >= 0xFFFFFFFFL ? 1 : seq + 1;
  }
}
