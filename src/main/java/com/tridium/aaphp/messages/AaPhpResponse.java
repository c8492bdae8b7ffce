package com.tridium.aaphp.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * AaPhpResponse is a unit's reply to a read or write: "uu cccccccc aa =rrrrrrrr ee value" with the
 * raw data as eight hex digits, the numeric encoding type as two and the value's text, or
 * "uu cccccccc aa !" when the unit has no such value. A reply to another address is an error.
 */
public class AaPhpResponse extends Message
{
  AaPhpResponse(String address, String line)
  {
    String head = address + " ";
    error = !line.startsWith(head);
    if (error || line.substring(head.length()).equals("!")) return;
    try
    {
      rawData = Long.parseLong(line.substring(head.length() + 1, head.length() + 9), 16);
      encodingType = Integer.parseInt(line.substring(head.length() + 10, head.length() + 12), 16);
      value = line.substring(head.length() + 13);
      found = true;
    }
    catch (RuntimeException e)
    {
      error = true;
    }
  }

  public boolean isError() { return error; }

  /** Whether the unit has the value. */
  public boolean isFound() { return found; }

  public long getRawData() { return rawData; }

  public int getEncodingType() { return encodingType; }

  public String getValue() { return value; }

  private boolean error, found;
  private long rawData;
  private int encodingType;
  private String value = "";

  /** One reply line as received. */
  public static class Line extends ReceivedMessage
  {
    public Line(String text) { this.text = text; }

    final String text;
  }
}
