package com.tridium.dmp.messages;

import com.tridium.basicdriver.message.Message;

import java.io.OutputStream;

/**
 * DmpRequest is one command line to the panel: "STATUS", or "ARM", "DISARM", "BYPASS" or "RESET"
 * followed by area (two digits each) or zone (three digits each) numbers. Its response is the
 * panel's reply line.
 */
public class DmpRequest extends Message
{
  public DmpRequest(String command) { this.command = command; }

  public void write(OutputStream out) throws Exception
  {
    out.write((command + "\n").getBytes("US-ASCII"));
  }

  public String toDebugString() { return command; }

  private final String command;
}
