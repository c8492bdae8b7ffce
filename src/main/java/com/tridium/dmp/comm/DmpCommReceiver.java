/*
 * Reads one panel reply line from the input stream and wraps it as a DmpResponse; end of stream
 * marks the comm not alive.
 */
package com.tridium.dmp.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.dmp.messages.DmpResponse;

import java.io.InputStream;

/**
 * DmpCommReceiver reads the panel's reply lines, each ended by a line feed.
 */
public class DmpCommReceiver extends CommReceiver
{
  protected ReceivedMessage receive() throws Exception
  {
    InputStream in = getInputStream();
    StringBuffer line = new StringBuffer();
    int c;
    // Dropping carriage returns turns "OK\r\n" into "OK", the text that DmpResponse.isOk matches.
    while ((c = in.read()) != '\n')
    {
      if (c < 0)
      {
        // read() returned -1 because the stream ended, so any partial line is discarded and no
        // message is returned.
        setAlive(false);
        return null;
      }
      if (c != '\r') line.append((char)c);
    }
    return new DmpResponse(line.toString());
  }
}
