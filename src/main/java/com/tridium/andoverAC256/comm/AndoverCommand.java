package com.tridium.andoverAC256.comm;

import com.tridium.basicdriver.message.Message;

import java.io.OutputStream;

/**
 * AndoverCommand is text typed at the controller's command line; a command line ends with a
 * carriage return. Keystrokes of a console session expect no response; a command does.
 */
public class AndoverCommand extends Message
{
  public AndoverCommand(String text, boolean responseExpected)
  {
    this.text = text;
    this.responseExpected = responseExpected;
  }

  public void write(OutputStream out) throws Exception
  {
    out.write(text.getBytes("US-ASCII"));
  }

  public boolean getResponseExpected() { return responseExpected; }

  public String toDebugString() { return text.trim(); }

  private final String text;
  private final boolean responseExpected;
}
