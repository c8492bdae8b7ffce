package com.tridium.mcquay.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.mcquay.comm.McQuayCommReceiver.McQuayReceivedLine;

import java.io.OutputStream;

/**
 * McQuayReadRequest reads one register of the controller at a master (level 2) and slave (level 3)
 * node address. On the line it is "function l2 l3 register password" with the addresses as two
 * hex digits and the register as four, ended by a line feed.
 */
public class McQuayReadRequest extends Message
{
  public McQuayReadRequest(int function, int l2, int l3, String registerHex, String password)
  {
    this.function = function;
    this.l2 = l2;
    this.l3 = l3;
    this.registerHex = registerHex.toUpperCase();
    this.password = password;
  }

  public void write(OutputStream out) throws Exception
  {
    out.write((function + " " + hex2(l2) + " " + hex2(l3) + " " + registerHex + " " + password + "\n").getBytes("US-ASCII"));
  }

  public Message toResponse(ReceivedMessage rm)
  {
    return new McQuayReadResponse(this, ((McQuayReceivedLine)rm).getText());
  }

  /** The reply's address part: it must echo this request's nodes and register. */
  String address() { return hex2(l2) + " " + hex2(l3) + " " + registerHex; }

  public String toDebugString() { return "read " + address(); }

  static String hex2(int v)
  {
    String s = Integer.toHexString(v & 0xFF).toUpperCase();
    return s.length() < 2 ? "0" + s : s;
  }

  public boolean isPing;
  final int function, l2, l3;
  final String registerHex, password;
}
