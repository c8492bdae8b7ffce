// Stand-in for the host basic driver's serial comm: it opens its network's serial port, hands the
// streams to the transmitter and receiver and runs the receiver thread until stopped.
package com.tridium.basicdriver.serial;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.comm.CommTransmitter;

import javax.baja.serial.BISerialPort;

public class SerialComm
  extends Comm
{
  public SerialComm(BBasicNetwork network, CommReceiver rcv)
  {
    super(network, rcv);
  }

  public SerialComm(BBasicNetwork network, CommReceiver rcv, CommTransmitter xmtr)
  {
    super(network, rcv, xmtr);
  }

  protected boolean started()
    throws Exception
  {
    port = ((BSerialNetwork)getNetwork()).getSerialPortConfig().open(getNetwork().getName());
    getCommReceiver().setInputStream(port.getInputStream());
    getCommTransmitter().setOutputStream(port.getOutputStream());
    getCommReceiver().setAlive(true);
    Thread rx = new Thread(getCommReceiver(), "SerialRcv:" + getNetwork().getName());
    rx.setDaemon(true);
    rx.start();
    return true;
  }

  protected void stopped()
    throws Exception
  {
    getCommReceiver().setAlive(false);
    if (port != null) port.close();
  }

  private BISerialPort port;
}
