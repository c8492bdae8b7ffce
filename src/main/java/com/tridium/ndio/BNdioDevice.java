package com.tridium.ndio;

import javax.baja.driver.BDevice;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BNdioDevice is one I/O processor of the board: the I/O port it sits on
 * and whether it is the port's master. Its ping checks the processor; a
 * processor that is not 'ok' meets the reboot condition.
 */
public class BNdioDevice extends BDevice implements BINdioRebootable
{
  public static final Property ioPort = newProperty(0, 1, null);
  public static final Property master = newProperty(0, true, null);
  public static final Property firmwareVersion = newProperty(1, "-", null);
  public static final Property configCode = newProperty(1, 0, null);

  public int getIoPort() { return getInt(ioPort); }
  public void setIoPort(int v) { setInt(ioPort, v, null); }
  public boolean getMaster() { return getBoolean(master); }
  public void setMaster(boolean v) { setBoolean(master, v, null); }
  public String getFirmwareVersion() { return getString(firmwareVersion); }
  public int getConfigCode() { return getInt(configCode); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNdioDevice.class);

  public void started()
    throws Exception
  {
    processor = new NdioProcessor(getIoPort(), getMaster());
    setString(firmwareVersion, processor.getFirmwareVersion(), null);
    setInt(configCode, processor.getConfigCode(), null);
  }

  public NdioProcessor getProcessor() { return processor; }

  public boolean getRebootConditionMet() { return rebootConditionMet; }

  public void doPing()
  {
    try
    {
      processor.ping();
      rebootConditionMet = false;
      pingOk();
    }
    catch (Exception e)
    {
      rebootConditionMet = e instanceof NdioRebootException;
      pingFail(e.getMessage());
    }
  }

  private NdioProcessor processor = new NdioProcessor();
  private boolean rebootConditionMet;
}
