/*
 * Renders each message to bytes first, optionally tracing them, then sends them one byte at a
 * time, flushing and sleeping the optional inter-character delay after each byte. A failure goes
 * to the comm's failed-transmit handler instead of to the caller.
 */
package com.tridium.andoverAC256.comm;

import com.tridium.andoverAC256.BAndoverNetwork;
import com.tridium.basicdriver.comm.CommTransmitter;
import com.tridium.basicdriver.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * AndoverCommTransmitter types a message to the controller one character at a time, waiting the
 * inter-character delay after each.
 */
public class AndoverCommTransmitter extends CommTransmitter
{
  public AndoverCommTransmitter(BAndoverNetwork network)
  {
    this.network = network;
  }

  public void setInterCharacterDelay(long ms)
  {
    delay = ms;
  }

  public void writeMessage(Message msg)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      msg.write(bytes);
      if (network.getLowLevelTrace()) network.getAcLog().message("xmit \"" + bytes + "\"");
      OutputStream out = getOutputStream();
      // Holding the stream's lock for the whole message keeps other writers that lock the same
      // stream from interleaving bytes with it.
      synchronized (out)
      {
        byte[] b = bytes.toByteArray();
        for (int i = 0; i < b.length; i++)
        {
          out.write(b[i]);
          out.flush();
          if (delay > 0) Thread.sleep(delay);
        }
      }
    }
    catch (Exception e)
    {
      getComm().handleFailedTransmit(msg, e);
    }
  }

  private final BAndoverNetwork network;
  /**
   * Volatile, so a delay set from another thread is seen by the writing thread; zero or less sends
   * without pauses.
   */
  private volatile long delay;
}
