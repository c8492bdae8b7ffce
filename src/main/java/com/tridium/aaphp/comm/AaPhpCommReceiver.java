/*
 * Reads one reply line per call from the serial input, stopping at a line feed and dropping
 * carriage returns, and hands it on as an AaPhpResponse.Line for the waiting request.
 */
package com.tridium.aaphp.comm;

import com.tridium.aaphp.messages.AaPhpResponse;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.InputStream;

/**
 * AaPhpCommReceiver reads the units' reply lines, each ended by a line feed.
 */
public class AaPhpCommReceiver extends CommReceiver
{
  protected ReceivedMessage receive() throws Exception
  {
    InputStream in = getInputStream();
    StringBuffer line = new StringBuffer();
    int c;
    while ((c = in.read()) != '\n')
    {
      if (c < 0)
      {
        // End of stream marks the receiver dead and returns no message, so any partial line read
        // so far is dropped.
        setAlive(false);
        return null;
      }
      if (c != '\r') line.append((char)c);
    }
    return new AaPhpResponse.Line(line.toString());
  }
}
