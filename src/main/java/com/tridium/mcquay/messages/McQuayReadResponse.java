package com.tridium.mcquay.messages;

import com.tridium.basicdriver.message.Message;

/**
 * McQuayReadResponse is the controller's reply to a register read: "l2 l3 register =vvvv" with the
 * register's value as four hex digits, or "l2 l3 register !c" with an exception code. A reply that
 * does not echo the request's address or cannot be read is an error.
 */
public class McQuayReadResponse extends Message
{
  public McQuayReadResponse(McQuayReadRequest req, String line)
  {
    String addr = req.address() + " ";
    if (!line.startsWith(addr) || line.length() < addr.length() + 2)
    {
      error = true;
      return;
    }
    String data = line.substring(addr.length() + 1);
    try
    {
      if (line.charAt(addr.length()) == '!')
        exceptionCode = Integer.parseInt(data);
      else if (line.charAt(addr.length()) == '=' && data.length() == 4)
      {
        value = Integer.parseInt(data, 16);
        // the register's two bytes as text, high byte first; zero bytes are padding
        for (int shift = 8; shift >= 0; shift -= 8)
          if (((value >> shift) & 0xFF) != 0) strData += (char)((value >> shift) & 0xFF);
      }
      else
        error = true;
    }
    catch (NumberFormatException e)
    {
      error = true;
    }
  }

  public boolean isError() { return error; }

  /** The register's value. */
  public int getValue() { return value; }

  public int exceptionCode;
  public String strData = "";
  private int value;
  private boolean error;
}
