package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.OutputStream;

/**
 * AaPhpRequest reads or writes one attribute of a value of a PHP unit. On the line it is
 * "R uu cccccccc aa" or "W uu cccccccc aa value": the unit address as two hex digits, the channel
 * part and the two-character attribute of the value's ord "aaphp:|channel:cccccccc|attr:aa", ended
 * by a line feed. The response is the unit's reply to that same address.
 */
public class AaPhpRequest extends Message implements AaPhpMessageConst
{
  public AaPhpRequest(int unitAddress, String aaPhpOrd, String writeValue)
  {
    String[] parts = aaPhpOrd.split("\\|");
    String channel = "", attr = "";
    for (int i = 0; i < parts.length; i++)
    {
      if (parts[i].startsWith("channel:")) channel = parts[i].substring(8);
      if (parts[i].startsWith("attr:")) attr = parts[i].substring(5);
    }
    String u = Integer.toHexString(unitAddress & 0xFF).toUpperCase();
    address = (u.length() < 2 ? "0" + u : u) + " " + channel + " " + attr;
    text = (writeValue == null ? READ + " " + address : WRITE + " " + address + " " + writeValue) + "\n";
  }

  public void write(OutputStream out) throws Exception
  {
    out.write(text.getBytes("US-ASCII"));
  }

  public Message toResponse(ReceivedMessage rm)
  {
    return new AaPhpResponse(address, ((AaPhpResponse.Line)rm).text);
  }

  public String toDebugString() { return text.trim(); }

  private final String address, text;
}
