package com.tridium.mbus.messages;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;

/**
 * SND_NKE, the link reset, as a short frame: to the given address, or with 0 to the device's own
 * (253 for a selected slave, which the reset also deselects).
 */
public class MbusSndNkeMessage
  extends MbusMessage
{
  public MbusSndNkeMessage(BMbusDevice device, BAbstractMbusNetwork network, int address)
  {
    super(device, network);
    bytes = shortFrame(SND_NKE, address != 0 ? address : address());
  }
}
