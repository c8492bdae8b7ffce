/*
 * Turns the per-channel fields of a MoteProfile into BChannelProfile components, converting the
 * profile's loose strings into typed properties: a boolean enable, a read/write direction and a
 * unit. make(MoteProfile) produces one component for each entry in getChannels(), and each is
 * built by make(mp, i) from that channel's index.
 */
package com.tridium.dust.objects;

import com.tridium.dust.messages.MoteProfile;

import javax.baja.driver.point.BReadWriteMode;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public class BChannelProfile
  extends BComponent
{
  public String getChId() { return getString(chId); }
  public void setChId(String v) { setString(chId, v, null); }
  public static final Property chId = newProperty(0, "", null);
  
  public boolean getEnable() { return getBoolean(enable); }
  public void setEnable(boolean v) { setBoolean(enable, v, null); }
  public static final Property enable = newProperty(0, false, null);
  
  public String getDescription() { return getString(description); }
  public void setDescription(String v) { setString(description, v, null); }
  public static final Property description = newProperty(0, "", null);
  
  public BReadWriteMode getDirection() { return (BReadWriteMode)get(direction); }
  public void setDirection(BReadWriteMode v) { set(direction, v, null); }
  public static final Property direction = newProperty(0, BReadWriteMode.readonly, null);
  
  public String getDefaultValue() { return getString(defaultValue); }
  public void setDefaultValue(String v) { setString(defaultValue, v, null); }
  public static final Property defaultValue = newProperty(0, "0", null);
  
  public BUnit getDataUnits() { return (BUnit)get(dataUnits); }
  public void setDataUnits(BUnit v) { set(dataUnits, v, null); }
  public static final Property dataUnits = newProperty(0, BUnit.NULL, null);
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChannelProfile.class);
  
  public static BChannelProfile[] make(MoteProfile mp)
  {
    int n = mp.getChannels().length;
    BChannelProfile[] cps = new BChannelProfile[n];
    for (int i=0; i<n; ++i) cps[i] = make(mp, i);
    return cps;
  }
  
  public static BChannelProfile make(MoteProfile mp, int i)
  {
    BChannelProfile dst = new BChannelProfile();
    dst.setChId(mp.getChannelId(i));
    
    // Enable defaults to true. Only "false" or "0", after trimming and lowercasing, disables the
    // channel, so null or "yes" gives true while " FALSE " gives false.
    String enable = mp.getChannelEnable(i);
    if (enable == null) enable = "";
    enable = enable.trim().toLowerCase();
    if (enable.equals("false") || enable.equals("0"))
      dst.setEnable(false);
    else
      dst.setEnable(true);
    
    // Description and default value are copied only when present; otherwise the property defaults
    // "" and "0" remain.
    String desc = mp.getChannelDescription(i);
    if (desc != null)
      dst.setDescription(desc);
    
    String dir = mp.getChannelDirection(i);
    if (dir == null) dir = "";
    dir = dir.trim().toLowerCase();
    // Only "output", in any case and with surrounding blanks ignored, makes the channel
    // write-only. Every other value, including null, gives read-only.
    if (dir.equals("output"))  dst.setDirection(BReadWriteMode.writeonly);
    else  dst.setDirection(BReadWriteMode.readonly);
    
    String defVal = mp.getChannelDefaultValue(i);
    if (defVal != null)
      dst.setDefaultValue(defVal);
    
    String dataUnits = mp.getChannelDataUnits(i);
    if (dataUnits == null) dataUnits = "";
    // Unit names are lowercased and two spellings remapped before lookup; for example, " Volts "
    // becomes "volt". If getUnit throws for an unknown name, the exception is swallowed and
    // dataUnits stays BUnit.NULL.
    dataUnits = dataUnits.trim().toLowerCase();
    if (dataUnits.equals("volts")) dataUnits = "volt";
    if (dataUnits.equals("celcius")) dataUnits = "celsius";
    try
    {
      BUnit unit = BUnit.getUnit(dataUnits);
      dst.setDataUnits(unit);
    }
    catch (Exception ex) {}
    
    return dst;
  }
}
