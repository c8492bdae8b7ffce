/*
 * Mirrors a NetworkConfig message as editable component properties. update copies each field the
 * message supplies, parsing the numeric fields to int and the enable flag to boolean. Any property
 * whose message field is null or does not parse keeps its current value.
 */
package com.tridium.dust.objects;

import com.tridium.dust.messages.NetworkConfig;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNetworkConfig
  extends BComponent
{
  public String getNetName() { return getString(netName); }
  public void setNetName(String v) { setString(netName, v, null); }
  public static final Property netName = newProperty(3, "", BFacets.make("fieldWidth", BInteger.make(25)));

  public String getCloudId() { return getString(cloudId); }
  public void setCloudId(String v) { setString(cloudId, v, null); }
  public static final Property cloudId = newProperty(3, "", null);

  public String getNetPassword() { return getString(netPassword); }
  public void setNetPassword(String v) { setString(netPassword, v, null); }
  public static final Property netPassword = newProperty(3, "", null);
  
  public int getMainFrameSize() { return getInt(mainFrameSize); }
  public void setMainFrameSize(int v) { setInt(mainFrameSize, v, null); }
  /**
   * The int properties declare min/max facets, here 10 to 1024 with a default of 200. update
   * passes parsed values straight to the setter without a range check of its own.
   */
  public static final Property mainFrameSize = newProperty(3, 200, BFacets.makeInt(10, 1024));
  
  public int getMaxMotes() { return getInt(maxMotes); }
  public void setMaxMotes(int v) { setInt(maxMotes, v, null); }
  public static final Property maxMotes = newProperty(3, 15, BFacets.makeInt(1, 500));
  
  public boolean getEnable() { return getBoolean(enable); }
  public void setEnable(boolean v) { setBoolean(enable, v, null); }
  public static final Property enable = newProperty(3, true, null);
  
  public String getSlaProfileName() { return getString(slaProfileName); }
  public void setSlaProfileName(String v) { setString(slaProfileName, v, null); }
  public static final Property slaProfileName = newProperty(3, "", BFacets.make("fieldWidth", BInteger.make(25)));
  
  public int getFreqHopNumChannels() { return getInt(freqHopNumChannels); }
  public void setFreqHopNumChannels(int v) { setInt(freqHopNumChannels, v, null); }
  public static final Property freqHopNumChannels = newProperty(3, 0, BFacets.makeInt(1, 50));
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNetworkConfig.class);
  
  public void update(NetworkConfig nc)
  {
    String x;
    
    x = nc.getNetName();
    if (x != null) setNetName(x);
    x = nc.getCloudId();
    if (x != null) setCloudId(x);
    x = nc.getNetPassword();
    if (x != null) setNetPassword(x);
    x = nc.getMainFrameSize();
    if (x != null)
    {
      // A non-numeric string such as "abc" makes parseInt throw; the exception is swallowed and
      // the previous frame size is kept. The same holds for maxMotes and freqHopNumChannels.
      try { setMainFrameSize(Integer.parseInt(x)); }
      catch (Exception ex) {}
    }
    x = nc.getMaxMotes();
    if (x != null)
    {
      try { setMaxMotes(Integer.parseInt(x)); }
      catch (Exception ex) {}
    }
    x = nc.getEnable();
    if (x != null)
    {
      // Unlike the channel enable in BChannelProfile, this flag defaults to false: only "true" or
      // "1", after lowercasing, enables it. The string is not trimmed, so "TRUE" gives true but "
      // true" or "yes" give false.
      x = x.toLowerCase();
      boolean b = false;
      if (x.equals("true") || x.equals("1"))
        b = true;
      setEnable(b);
    }
    x = nc.getSlaProfileName();
    if (x != null)
    {
      setSlaProfileName(x);
    }
    x = nc.getFreqHopNumChannels();
    if (x != null)
    {
      try { setFreqHopNumChannels(Integer.parseInt(x)); }
      catch (Exception ex) {}
    }
  }
}
