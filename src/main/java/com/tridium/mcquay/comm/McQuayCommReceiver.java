/*
 * Reads one reply line from the serial input, byte by byte up to a line feed, and wraps its text
 * as a received message.
 */
package com.tridium.mcquay.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.InputStream;

/**
 * McQuayCommReceiver reads the controller's reply lines, each ended by a line feed.
 */
public class McQuayCommReceiver extends CommReceiver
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
        // End of stream before a line feed marks the receiver not alive and yields no message, so
        // the partial line is dropped.
        setAlive(false);
        return null;
      }
      // Carriage returns are skipped, so "\r\n" endings leave no trailing character.
      if (c != '\r') line.append((char)c);
    }
    return new McQuayReceivedLine(line.toString());
  }

  /** One reply line as received. */
  public static class McQuayReceivedLine extends ReceivedMessage
  {
    McQuayReceivedLine(String text) { this.text = text; }

    public String getText() { return text; }

    private final String text;
  }
}
