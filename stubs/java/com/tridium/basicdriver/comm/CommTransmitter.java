// Stand-in for the host basic driver's transmitter: it writes a message's bytes to the output stream.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;

import java.io.OutputStream;

/**
 * Locks the output stream, primes the receiver, then writes and flushes the message; any failure
 * goes to the comm's handler.
 */
public class CommTransmitter
{
  public void writeMessage(Message msg)
  {
    try
    {
      synchronized (getOutputStream())
      {
        comm.getCommReceiver().initReceiveState(msg);
        writeBytesStart(getOutputStream());
        msg.write(getOutputStream());
        writeBytesEnd(getOutputStream());
      }
    }
    catch (Exception e)
    {
      comm.handleFailedTransmit(msg, e);
    }
  }

  public void writeBytesStart(OutputStream out) throws Exception {}
  public void writeBytesEnd(OutputStream out) throws Exception { out.flush(); }

  public Comm getComm() { return comm; }
  public OutputStream getOutputStream() { return out; }
  public void setOutputStream(OutputStream out) { this.out = out; }

  Comm comm;
  private volatile OutputStream out;
}
