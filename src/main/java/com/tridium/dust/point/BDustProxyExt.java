/*
 * Proxy for one channel of one mote, matched by MAC address and channel id. update parses a
 * sample's text into the point's kind of value and reports it as read; text that is not a number
 * fails the read.
 */
package com.tridium.dust.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The proxy of one channel of one mote: its point takes the channel's sampled values.
 */
public class BDustProxyExt
  extends BProxyExt
{
  public String getMacAddr() { return getString(macAddr); }
  public void setMacAddr(String v) { setString(macAddr, v, null); }
  public static final Property macAddr = newProperty(0, "", null);

  public String getChId() { return getString(chId); }
  public void setChId(String v) { setString(chId, v, null); }
  public static final Property chId = newProperty(0, "", null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustProxyExt.class);

  /**
   * A sample's value text, read into the point's kind of value.
   */
  public void update(String val)
  {
    // Works on a copy of the read value, so the current value is unchanged until readOk takes the
    // new one.
    BStatusValue v = (BStatusValue)getReadValue().newCopy();
    String s = val.trim();
    try
    {
      if (v instanceof BStatusNumeric) ((BStatusNumeric)v).setValue(Double.parseDouble(s));
      else if (v instanceof BStatusBoolean) ((BStatusBoolean)v).setValue(s.equalsIgnoreCase("true") || s.equals("1"));
      else if (v instanceof BStatusString) ((BStatusString)v).setValue(s);
      // A value of any other kind is reported unchanged but still as a good read.
      readOk(v);
    }
    catch (NumberFormatException e)
    {
      // Only a numeric point can reach this, e.g. "12.5V" makes parseDouble throw, and the read
      // fails with the trimmed text.
      readFail("Not a number: " + s);
    }
  }
}
