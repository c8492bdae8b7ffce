package com.tridium.andoverAC256.comm;

import com.tridium.andoverAC256.BAndoverNetwork;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.InputStream;

import javax.baja.sys.BString;

/**
 * AndoverCommReceiver reads the controller's command line. What it does with the text depends on
 * the driver state: normal hands each line to the network's unsolicited receive handler, console
 * fires terminalUpdated with the text as it comes, command collects the text up to the prompt as
 * the response of the command waiting for it.
 */
public class AndoverCommReceiver extends CommReceiver
{
  public static final int NORMAL = 0;
  public static final int CONSOLE = 1;
  public static final int COMMAND = 2;

  /** The controller's prompt, at the start of a line. */
  public static final String PROMPT = "\n>";

  public AndoverCommReceiver(BAndoverNetwork network)
  {
    this.network = network;
  }

  public synchronized void setDriverState(int newState)
  {
    state = newState;
    buf.setLength(0);
  }

  protected ReceivedMessage receive() throws Exception
  {
    InputStream in = getInputStream();
    int c = in.read();
    if (c < 0)
    {
      setAlive(false);
      return null;
    }
    StringBuffer text = new StringBuffer().append((char)c);
    while (in.available() > 0) text.append((char)in.read());
    if (network.getLowLevelTrace()) network.getAcLog().message("rcv \"" + text + "\"");
    String line = null, response = null;
    synchronized (this)
    {
      if (state == CONSOLE)
      {
        network.fireTerminalUpdated(BString.make(text.toString()));
        return null;
      }
      for (int i = 0; i < text.length(); i++)
      {
        buf.append(text.charAt(i));
        if (state == COMMAND && endsWith(PROMPT))
        {
          response = buf.substring(0, buf.length() - 1);
          buf.setLength(0);
        }
        else if (state == NORMAL && text.charAt(i) == '\n')
        {
          line = trimPrompt(buf.toString());
          buf.setLength(0);
          if (line.length() > 0) network.getUnsolicitedReceiveHandler().receive(line);
        }
      }
    }
    return response == null ? null : new AndoverResponse(response);
  }

  private boolean endsWith(String s)
  {
    int n = buf.length() - s.length();
    return n >= 0 && buf.substring(n).equals(s);
  }

  private static String trimPrompt(String s)
  {
    s = s.trim();
    while (s.startsWith(">")) s = s.substring(1).trim();
    return s;
  }

  private final BAndoverNetwork network;
  private final StringBuffer buf = new StringBuffer();
  private int state = NORMAL;
}
