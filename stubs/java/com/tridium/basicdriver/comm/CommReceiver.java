// Stand-in for the host basic driver's receiver: run as a thread, it reads frames while alive and
// hands each to its comm.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.InputStream;

public abstract class CommReceiver
  implements Runnable
{
  protected abstract ReceivedMessage receive() throws Exception;

  public void initReceiveState(byte[] b) {}
  public void initReceiveState(Message msg) {}

  public void run()
  {
    while (alive)
    {
      try
      {
        ReceivedMessage rm = receive();
        if (rm != null) comm.receive(rm);
      }
      catch (Exception e)
      {
        if (alive) comm.getNetwork().getLog().trace("receive failed: " + e);
      }
    }
  }

  public Comm getComm() { return comm; }
  public InputStream getInputStream() { return in; }
  public void setInputStream(InputStream in) { this.in = in; }
  public void setAlive(boolean alive) { this.alive = alive; }

  Comm comm;
  private volatile InputStream in;
  private volatile boolean alive;
}
