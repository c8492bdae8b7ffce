package com.tridium.knxnetIp.comms;

/**
 * A connection to a KNXnet/IP server, as handed to its clients.
 */
public interface ICommsConnection
{
  public boolean isConnected();
}
