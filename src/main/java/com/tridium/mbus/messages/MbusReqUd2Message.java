package com.tridium.mbus.messages;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;

/**
 * REQ_UD2, the request for class 2 data, as a short frame; the slave answers RSP_UD.
 */
public class MbusReqUd2Message
  extends MbusMessage
{
  public MbusReqUd2Message(BMbusDevice device, BAbstractMbusNetwork network)
  {
    super(device, network);
    bytes = shortFrame(countedControl(REQ_UD2), address());
  }
}
