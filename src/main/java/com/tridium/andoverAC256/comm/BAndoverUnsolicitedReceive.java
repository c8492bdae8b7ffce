package com.tridium.andoverAC256.comm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverUnsolicitedReceive handles the text the controller prints on its own (alarms, reports)
 * while no job talks to it: it keeps the last line and counts them.
 */
public class BAndoverUnsolicitedReceive extends BComponent
{
  public static final Property lastUnsolicitedText = newProperty(1, "", null);
  public static final Property unsolicitedCount = newProperty(1, 0, null);

  public String getLastUnsolicitedText() { return getString(lastUnsolicitedText); }
  public int getUnsolicitedCount() { return getInt(unsolicitedCount); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverUnsolicitedReceive.class);

  public void receive(String line)
  {
    setString(lastUnsolicitedText, line, null);
    setInt(unsolicitedCount, getUnsolicitedCount() + 1, null);
  }
}
