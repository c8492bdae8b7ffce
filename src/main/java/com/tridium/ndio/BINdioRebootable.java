package com.tridium.ndio;

/**
 * BINdioRebootable is a pingable whose failure may call for a reboot of
 * the station.
 */
public interface BINdioRebootable
{
  /**
   * True when the last ping failed in a way that only a reboot can mend.
   */
  public boolean getRebootConditionMet();
}
