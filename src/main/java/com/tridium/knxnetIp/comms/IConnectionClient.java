package com.tridium.knxnetIp.comms;

import com.tridium.knxnetIp.comms.frames.ConnectedRequestIpFrame;

/**
 * A client of a data connection: told when it opens and closes, and handed each cEMI frame it
 * receives.
 */
public interface IConnectionClient
{
  public void connectionOpened();
  public void connectionClosing();
  public void processCemiMessage(ICommsConnection connection, ConnectedRequestIpFrame frame);
}
