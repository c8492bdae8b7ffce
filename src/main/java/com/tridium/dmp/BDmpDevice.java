package com.tridium.dmp;

import com.tridium.basicdriver.BBasicDevice;
import com.tridium.dmp.enums.BZoneEnum;
import com.tridium.dmp.messages.DmpRequest;
import com.tridium.dmp.messages.DmpResponse;

import java.util.HashMap;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDmpDevice is a DMP intrusion panel: it arms and disarms areas, bypasses zones and resets
 * them, and keeps the area and zone states of the panel's last status reply for its points.
 */
public class BDmpDevice extends BBasicDevice
{
  public static final Property points = newProperty(0, new BPointDeviceExt(), null);
  /** Arm the areas given as two-digit numbers, e.g. "0103". */
  public static final Action armAreas = newAction(0, BString.make(""), null);
  public static final Action disarmAreas = newAction(0, BString.make(""), null);
  /** Bypass the zones given as three-digit numbers. */
  public static final Action bypass = newAction(0, BString.make(""), null);
  public static final Action resetBypass = newAction(0, BString.make(""), null);

  public BPointDeviceExt getPoints() { return (BPointDeviceExt)get(points); }
  public void armAreas(BString areas) { invoke(armAreas, areas, null); }
  public void disarmAreas(BString areas) { invoke(disarmAreas, areas, null); }
  public void bypass(BString zones) { invoke(bypass, zones, null); }
  public void resetBypass(BString zones) { invoke(resetBypass, zones, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDmpDevice.class);

  public Type getNetworkType() { return BDmpNetwork.TYPE; }

  public void doArmAreas(BString areas) { command("ARM " + areas); }
  public void doDisarmAreas(BString areas) { command("DISARM " + areas); }
  public void doBypass(BString zones) { command("BYPASS " + zones); }
  public void doResetBypass(BString zones) { command("RESET " + zones); }

  private void command(String cmd)
  {
    DmpResponse rsp = (DmpResponse)((BDmpNetwork)getNetwork()).sendSync(new DmpRequest(cmd));
    if (rsp == null || !rsp.isOk())
      getNetwork().getLog().error(getName() + ": " + cmd + ": " + (rsp == null ? "no response" : rsp.getText()));
  }

  /** Ping the panel with a status request, the one read it answers. */
  public void doPing()
  {
    if (readStatus()) pingOk();
    else pingFail("No response from panel");
  }

  /**
   * Ask the panel for its area and zone states; false when it gave none.
   */
  public synchronized boolean readStatus()
  {
    DmpResponse rsp = (DmpResponse)((BDmpNetwork)getNetwork()).sendSync(new DmpRequest("STATUS"));
    if (rsp == null || !rsp.getText().startsWith("AREAS")) return false;
    HashMap a = new HashMap(), z = new HashMap();
    HashMap into = a;
    String[] f = rsp.getText().split(" ");
    for (int i = 1; i < f.length; i++)
    {
      int eq = f[i].indexOf('=');
      if (f[i].equals("ZONES")) into = z;
      else if (into == a) a.put(Integer.valueOf(f[i].substring(0, eq)), Boolean.valueOf(f[i].substring(eq + 1).equals("armed")));
      else z.put(Integer.valueOf(f[i].substring(0, eq)), BZoneEnum.make(f[i].substring(eq + 1)));
    }
    areas = a;
    zones = z;
    return true;
  }

  /** Whether the area is armed at the last status; null if the panel has no such area. */
  public Boolean getArea(int area) { return (Boolean)areas.get(Integer.valueOf(area)); }

  /** The zone's state at the last status; null if the panel has no such zone. */
  public BZoneEnum getZone(int zone) { return (BZoneEnum)zones.get(Integer.valueOf(zone)); }

  private HashMap areas = new HashMap(), zones = new HashMap();
}
