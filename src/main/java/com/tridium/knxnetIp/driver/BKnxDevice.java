package com.tridium.knxnetIp.driver;

import com.tridium.knxnetIp.comms.BGroupDataManager;
import com.tridium.knxnetIp.comms.KnxTunnellingConnection;
import com.tridium.knxnetIp.util.BIIncludeInTrace;
import com.tridium.knxnetIp.util.Constants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.baja.driver.BDevice;
import javax.baja.sys.BComplex;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A KNXnet/IP interface (ipAddress, port) reached through a tunnelling connection. While running,
 * its heartbeat opens the tunnel when it is closed and otherwise checks it with a
 * CONNECTIONSTATE_REQUEST every pingFrequency: pingOk, or pingFail with the cause (it is down until
 * the tunnel first opens, so points polled once on operational read then). Stopping closes
 * * the tunnel. It does not connect while its network is config-fatal (unlicensed). Its
 * includeInTrace flag lets its frames into the comms trace.
 */
public class BKnxDevice
  extends BDevice
  implements BIIncludeInTrace
{
  public static final Property ipAddress = newProperty(0, "", null);
  public static final Property port = newProperty(0, 3671, null);
  public static final Property pingFrequency = newProperty(0, BRelTime.makeSeconds(Constants.NETWORK_PING_FEREQUENCY_DEFAULT_SECONDS), null);
  public static final Property groupDataManager = newProperty(0, new BGroupDataManager(), null);
  public static final Property points = newProperty(0, new BKnxPointDeviceExt(), null);
  public static final Property includeInTrace = newProperty(Flags.HIDDEN, true, null);

  public String getIpAddress() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }
  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }
  public void setPingFrequency(BRelTime v) { set(pingFrequency, v, null); }
  public BGroupDataManager getGroupDataManager() { return (BGroupDataManager)get(groupDataManager); }
  public BKnxPointDeviceExt getPoints() { return (BKnxPointDeviceExt)get(points); }
  public boolean getIncludeInTrace() { return getBoolean(includeInTrace); }
  public void setIncludeInTrace(boolean v) { setBoolean(includeInTrace, v, null); }

  public BKnxNetwork getKnxNetwork()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BKnxNetwork)) c = c.getParent();
    return (BKnxNetwork)c;
  }

  public InetAddress getDeviceInetAddress()
  {
    try { return InetAddress.getByName(getIpAddress()); }
    catch (IOException e) { return null; }
  }

  public void started()
    throws Exception
  {
    super.started();
    if (getKnxNetwork() != null && getKnxNetwork().isFatalFault()) return;
    pingFail("Tunnel not open yet.");
  }

  /**
   * The heartbeat starts once the points have started, so they see the tunnel open.
   */
  public void descendantsStarted()
    throws Exception
  {
    super.descendantsStarted();
    if (getKnxNetwork() != null && getKnxNetwork().isFatalFault()) return;
    heartbeat = new Thread(new Runnable() { public void run() { beat(); } }, "KnxHeartbeat:" + getName());
    heartbeat.setDaemon(true);
    heartbeat.start();
  }

  public void stopped()
    throws Exception
  {
    heartbeat = null;
    synchronized (this)
    {
      if (connection != null) connection.close();
      connection = null;
    }
    getGroupDataManager().checkDataConnection(null);
    super.stopped();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == status && isRunning()) getGroupDataManager().updateStatus();
  }

  private void beat()
  {
    Thread me = Thread.currentThread();
    while (heartbeat == me)
    {
      doPing();
      try { Thread.sleep(getPingFrequency().getMillis()); } catch (InterruptedException e) { return; }
    }
  }

  /**
   * Open the tunnel if it is closed, else check it; a dead tunnel is closed and opened again on
   * the next ping. Nothing is sent while the network is config-fatal, and an address that does
   * not resolve fails the ping.
   */
  public synchronized void doPing()
  {
    if (!isRunning() || (getKnxNetwork() != null && getKnxNetwork().isFatalFault())) return;
    if (connection == null || !connection.isConnected())
    {
      InetAddress address = getDeviceInetAddress();
      if (address == null)
      {
        pingFail("Unknown host " + getIpAddress());
        return;
      }
      KnxTunnellingConnection c = new KnxTunnellingConnection(new InetSocketAddress(address, getPort()),
        Constants.MIN_LOCAL_PORT_DEFAULT, Constants.MAX_LCOAL_PORT_DEFAULT, this);
      try
      {
        c.open();
        connection = c;
        getGroupDataManager().checkDataConnection(c);
      }
      catch (IOException e)
      {
        pingFail(e.getMessage());
      }
    }
    else if (connection.heartbeat())
    {
      pingOk();
    }
    else
    {
      connection.close();
      pingFail("No CONNECTIONSTATE_RESPONSE from " + getIpAddress() + ":" + getPort());
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxDevice.class);

  private volatile Thread heartbeat;
  private KnxTunnellingConnection connection;
}
