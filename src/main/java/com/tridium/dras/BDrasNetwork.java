package com.tridium.dras;

import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.dras.util.BDrasPollScheduler;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDrasNetwork is the network of DRAS client devices: the server's REST URL and SSL port they
 * connect to, how long a poll or ping waits for the server, and the scheduler that polls them.
 */
public class BDrasNetwork
  extends BDeviceNetwork
{
  public static final Property restUrl = newProperty(0, "https://localhost/RestClientWS/rest/EventState", null);
  public static final Property sslPort = newProperty(0, 443, null);
  public static final Property drasServerConnectionTimeout = newProperty(0, BRelTime.makeSeconds(30), null);
  public static final Property pollScheduler = newProperty(0, new BDrasPollScheduler(), null);

  public String getRestUrl() { return getString(restUrl); }
  public void setRestUrl(String v) { setString(restUrl, v, null); }
  public int getSslPort() { return getInt(sslPort); }
  public void setSslPort(int v) { setInt(sslPort, v, null); }
  public BRelTime getDrasServerConnectionTimeout() { return (BRelTime)get(drasServerConnectionTimeout); }
  public void setDrasServerConnectionTimeout(BRelTime v) { set(drasServerConnectionTimeout, v, null); }
  public BBasicPollScheduler getPollScheduler() { return (BBasicPollScheduler)get(pollScheduler); }

  public Type getDeviceType() { return BDrasDevice.TYPE; }
  public Type getDeviceFolderType() { return BDeviceFolder.TYPE; }

  /**
   * A new URL or port goes to the running devices' REST clients.
   */
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (!isRunning() || (p != restUrl && p != sslPort)) return;
    BDevice[] devices = getDevices();
    for (int i=0; i<devices.length; ++i)
      if (devices[i] instanceof BDrasDevice) ((BDrasDevice)devices[i]).setRESTUrl(getRestUrl(), getSslPort());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDrasNetwork.class);
}
