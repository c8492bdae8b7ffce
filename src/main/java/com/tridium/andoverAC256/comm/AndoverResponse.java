package com.tridium.andoverAC256.comm;

import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * AndoverResponse is the controller's text after a command up to its next prompt: the echo of the
 * command line, then its output.
 */
public class AndoverResponse extends ReceivedMessage
{
  public AndoverResponse(String text) { this.text = text; }

  /** The output lines, without the echoed command line. */
  public String getOutput()
  {
    int nl = text.indexOf('\n');
    return (nl < 0 ? "" : text.substring(nl + 1)).replace("\r", "").trim();
  }

  private final String text;
}
