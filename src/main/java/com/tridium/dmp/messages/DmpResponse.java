package com.tridium.dmp.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * DmpResponse is one reply line of the panel: "OK", "ERR reason", or for STATUS
 * "AREAS nn=armed|disarmed ... ZONES nnn=state ...".
 */
public class DmpResponse extends ReceivedMessage
{
  public DmpResponse(String text) { this.text = text; }

  public String getText() { return text; }

  public boolean isOk() { return text.equals("OK"); }

  private final String text;
}
