// Stand-in for the host basic driver's message: its bytes on the wire and the response it makes
// of a received frame.
package com.tridium.basicdriver.message;

import java.io.OutputStream;

public abstract class Message
{
  public static final Object DEFAULT_TAG = "default";

  public void write(OutputStream out) throws Exception {}

  public Message toResponse(ReceivedMessage rm) { return rm; }

  public boolean getResponseExpected() { return true; }

  public Object getTag() { return DEFAULT_TAG; }

  public String toDebugString() { return toString(); }
}
