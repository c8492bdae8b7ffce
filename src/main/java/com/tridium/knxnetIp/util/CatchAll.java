package com.tridium.knxnetIp.util;

import javax.baja.log.Log;

/**
 * Last-resort handler for throwables caught in the driver's threads and callbacks: logs them and
 * rethrows ThreadDeath so a thread stop is not swallowed.
 */
public final class CatchAll
{
  private CatchAll() {}

  public static void throwable(Throwable t)
  {
    if (t instanceof ThreadDeath) throw (ThreadDeath)t;
    log.error("Unexpected: " + t, t);
  }

  private static final Log log = Log.getLog("knxnetIp");
}
