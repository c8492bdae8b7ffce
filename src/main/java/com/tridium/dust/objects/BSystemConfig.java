/*
 * Mirrors a SystemConfig message as component properties, holding the ports and CLI timeout as
 * ints and the rest as strings. update copies each field the message supplied. A null field,
 * meaning the XML element was absent, or a number that fails to parse leaves the property as it
 * was.
 */
package com.tridium.dust.objects;

import com.tridium.dust.messages.SystemConfig;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSystemConfig
  extends BComponent
{
  public String getSystemName() { return getString(systemName); }
  public void setSystemName (String v) { setString(systemName , v, null); }
  public static final Property systemName  = newProperty(3, "", BFacets.make("fieldWidth", BInteger.make(25)));

  public String getLocation() { return getString(location); }
  public void setLocation (String v) { setString(location , v, null); }
  public static final Property location = newProperty(3, "", BFacets.make("fieldWidth", BInteger.make(100)));

  public int getCtrlTcpPort () { return getInt(ctrlTcpPort ); }
  public void setCtrlTcpPort (int v) { setInt(ctrlTcpPort , v, null); }
  /**
   * The port defaults of 4445 and 4446 and the cliTimeout default of 120 apply until update
   * receives a parseable value. Unlike BNetworkConfig, these int properties declare no range
   * facets.
   */
  public static final Property ctrlTcpPort  = newProperty(3, 4445, null);
  
  public int getDataTcpPort () { return getInt(dataTcpPort ); }
  public void setDataTcpPort (int v) { setInt(dataTcpPort , v, null); }
  public static final Property dataTcpPort  = newProperty(3, 4446, null);
  
  public String getSwRev() { return getString(swRev); }
  public void setSwRev (String v) { setString(swRev , v, null); }
  public static final Property swRev  = newProperty(3, "", BFacets.make("fieldWidth", BInteger.make(25)));

  public String getHwRev() { return getString(hwRev); }
  public void setHwRev (String v) { setString(hwRev , v, null); }
  public static final Property hwRev  = newProperty(3, "", BFacets.make("fieldWidth", BInteger.make(25)));

  public String getTime() { return getString(time); }
  public void setTime (String v) { setString(time , v, null); }
  public static final Property time  = newProperty(3, "", null);

  public String getStartTime() { return getString(startTime); }
  public void setStartTime (String v) { setString(startTime , v, null); }
  public static final Property startTime  = newProperty(3, "", null);

  public int getCliTimeout () { return getInt(cliTimeout); }
  public void setCliTimeout (int v) { setInt(cliTimeout, v, null); }
  public static final Property cliTimeout = newProperty(3, 120, null);
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemConfig.class);
  
  public void update(SystemConfig sc)
  {
    String x;
    
    // Strings are copied verbatim and only null is skipped, so an empty value still overwrites the
    // current one.
    x = sc.getSystemName() ;
    if (x != null) setSystemName(x);
    x = sc.getLocation();
    if (x != null) setLocation(x);
    x = sc.getCtrlTcpPort();
    if (x != null)
    {
      // parseInt rejects blanks and non-digits, for example " 4445" or "port". The
      // NumberFormatException is swallowed and the port keeps its prior value, as do dataTcpPort
      // and cliTimeout below.
      try { setCtrlTcpPort(Integer.parseInt(x)); }
      catch (Exception ex) {}
    }
    x = sc.getDataTcpPort() ;
    if (x != null)
    {
      try { setDataTcpPort(Integer.parseInt(x)); }
      catch (Exception ex) {}
    }
    x = sc.getSwRev() ;
    if (x != null) setSwRev(x);
    x = sc.getHwRev();
    if (x != null) setHwRev(x);
    x = sc.getTime();
    if (x != null) setTime(x);
    x = sc.getStartTime();
    if (x != null) setStartTime(x);
    // cliTimeout is handled last but independently, since each earlier parse catches its own
    // exception; a failure there does not stop this field from being copied.
    x = sc.getCliTimeout();
    if (x != null)
    {
      try { setCliTimeout(Integer.parseInt(x)); }
      catch (Exception ex) {}
    }
  }
}
