package com.tridium.andoverAC256;

import com.tridium.andoverAC256.comm.AndoverCommReceiver;
import com.tridium.andoverAC256.comm.AndoverCommand;
import com.tridium.andoverAC256.comm.AndoverResponse;
import com.tridium.basicdriver.BBasicDevice;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverDevice is the AC256 controller on its network's serial line. Its ping brings up the
 * controller's prompt; once that came, its comm is initialized and jobs may talk to it.
 */
public class BAndoverDevice extends BBasicDevice
{
  public static final Property commInitialized = newProperty(1, false, null);
  public static final Property backupList = newProperty(0, new BAndoverBackupFolder(), null);

  public boolean getCommInitialized() { return getBoolean(commInitialized); }
  public BAndoverBackupFolder getBackupList() { return (BAndoverBackupFolder)get(backupList); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverDevice.class);

  public Type getNetworkType() { return BAndoverNetwork.TYPE; }

  public BAndoverNetwork andoverNetwork() { return (BAndoverNetwork)getNetwork(); }

  public void doPing()
  {
    boolean ok = sendCommand("", andoverNetwork().getResponseTimeout()) != null;
    setBoolean(commInitialized, ok, null);
    if (ok) pingOk();
    else pingFail("No prompt from controller");
  }

  /**
   * Type the command line and wait for the controller's prompt; null if it did not come within
   * the timeout. The network is in command state meanwhile, back to normal after.
   */
  public AndoverResponse sendCommand(String line, BRelTime timeout)
  {
    BAndoverNetwork net = andoverNetwork();
    synchronized (net)
    {
      try
      {
        net.setDriverState(AndoverCommReceiver.COMMAND);
        return (AndoverResponse)net.getComm().transmit(new AndoverCommand(line + "\r", true), timeout, 0);
      }
      catch (Exception e)
      {
        net.getAcLog().error(getName() + ": " + line + ": " + e);
        return null;
      }
      finally
      {
        if (net.getComm() != null) net.setDriverState(AndoverCommReceiver.NORMAL);
      }
    }
  }
}
