package com.tridium.knxnetIp.comms;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.comms.enums.BSendTunnelRequestResultEnum;

/**
 * A connection that carries L_Data group requests; each send blocks until the server has
 * acknowledged and confirmed it, or a timeout.
 */
public interface ILDataConnection
  extends ICommsConnection
{
  public void registerClient(IConnectionClient client);
  public void unregisterClient(IConnectionClient client);
  public BSendTunnelRequestResultEnum sendLDataReadRequest(int hopCount, BGroupAddress groupAddress);
  public BSendTunnelRequestResultEnum sendLDataWriteRequest(int hopCount, BGroupAddress groupAddress, CemiMessageData data);
}
