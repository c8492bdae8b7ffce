package com.tridium.knxnetIp.addresses;

import com.tridium.knxnetIp.point.BKnxProxyExt;

import javax.baja.nre.util.IntHashMap;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The group addresses of a proxy ext, one BGroupAddress per dynamic property; the first is the
 * primary one, which reads and writes go to. Any change re-registers the ext with its device's
 * group data manager.
 */
public final class BGroupAddresses
  extends BComponent
{
  public IntHashMap getGroups()
  {
    IntHashMap map = new IntHashMap();
    BGroupAddress[] gas = (BGroupAddress[])getChildren(BGroupAddress.class);
    for (int i = 0; i < gas.length; i++) map.put(gas[i].getAddress(), gas[i]);
    return map;
  }

  /**
   * The first address, or address 0 when there is none.
   */
  public BGroupAddress getPrimaryGroupAddress()
  {
    BGroupAddress[] gas = (BGroupAddress[])getChildren(BGroupAddress.class);
    return gas.length > 0 ? gas[0] : BGroupAddress.DEFAULT;
  }

  public String dump()
  {
    StringBuffer sb = new StringBuffer();
    BGroupAddress[] gas = (BGroupAddress[])getChildren(BGroupAddress.class);
    for (int i = 0; i < gas.length; i++) sb.append(i == 0 ? " " : ", ").append(gas[i].getFriendlyAddress());
    return sb.toString();
  }

  public void added(Property p, Context cx) { reregister(); }
  public void removed(Property p, BValue old, Context cx) { reregister(); }
  public void changed(Property p, Context cx) { reregister(); }

  private void reregister()
  {
    if (!(getParent() instanceof BKnxProxyExt)) return;
    BKnxProxyExt ext = (BKnxProxyExt)getParent();
    ext.unregisterLDataListener();
    ext.registerLDataListener();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGroupAddresses.class);
}
