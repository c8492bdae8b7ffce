package com.tridium.ndio.point;

import com.tridium.ndio.BNdioDevice;
import com.tridium.ndio.BNdioNetwork;
import com.tridium.ndio.NdioConstants;
import com.tridium.ndio.NdioProcessor;

import javax.baja.control.BBooleanPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BNdioProxyExt ties a point to one I/O of its device's processor: a
 * universal input (ioType 0, configured as uiType, one of the input point
 * types), an analog output (2) or a digital output (3), numbered from 1.
 * Polling reads it; the write action, or a writable point's value, sets an output.
 */
public class BNdioProxyExt extends BProxyExt implements BIPollable, NdioConstants
{
  public static final Property ioType = newProperty(0, 0, null);
  public static final Property number = newProperty(0, 1, null);
  public static final Property uiType = newProperty(0, POINT_TYPE_VOLTAGE_INPUT, null);
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);
  public static final Action write = newAction(0, BDouble.make(0), null);

  public int getIoType() { return getInt(ioType); }
  public void setIoType(int v) { setInt(ioType, v, null); }
  public int getNumber() { return getInt(number); }
  public void setNumber(int v) { setInt(number, v, null); }
  public int getUiType() { return getInt(uiType); }
  public void setUiType(int v) { setInt(uiType, v, null); }
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }
  public void write(BDouble v) { invoke(write, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNdioProxyExt.class);

  public void started()
  {
    network().getPollScheduler().subscribe(this);
  }

  public void stopped()
  {
    network().getPollScheduler().unsubscribe(this);
  }

  /**
   * Read the I/O from the processor into the point; a universal input is
   * first set to its uiType where the processor holds another.
   */
  public void read()
  {
    try
    {
      NdioProcessor p = processor();
      if (getIoType() == 0 && p.readUIType(getNumber()) != getUiType())
        p.writeUIType(getNumber(), getUiType());
      long v = getIoType() == 0 && getUiType() == POINT_TYPE_COUNTER_INPUT ?
        p.readUICount(getNumber()) : p.readValue(getIoType(), getNumber());
      if (getParentPoint() instanceof BBooleanPoint)
        readOk(new BStatusBoolean(v != 0));
      else
      {
        BStatusNumeric n = new BStatusNumeric();
        n.setValue(v);
        readOk(n);
      }
    }
    catch (Exception e)
    {
      log.trace(getName() + " read failed: " + e);
      readFail(e.getMessage());
    }
  }

  /**
   * A writable point's new value, handed on by the driver framework: set the output.
   */
  public boolean write(Context cx)
  {
    BStatusValue v = getWriteValue();
    double d = v instanceof BStatusBoolean ? (((BStatusBoolean)v).getValue() ? 1 : 0) : ((BStatusNumeric)v).getValue();
    doWrite(BDouble.make(d));
    return true;
  }

  public void doWrite(BDouble v)
  {
    try
    {
      if (getIoType() != 2 && getIoType() != 3)
        throw new IllegalStateException("io type " + getIoType() + " is no output");
      processor().writeValue(getIoType(), getNumber(), (int)v.getDouble());
      read();
    }
    catch (Exception e)
    {
      writeFail(e.getMessage());
    }
  }

  private NdioProcessor processor()
    throws Exception
  {
    NdioProcessor p = ((BNdioDevice)getDevice()).getProcessor();
    if (getNumber() < 1 || getNumber() > p.getCount(getIoType()))
      throw new Exception("processor " + p.getHdwrAddress() + " (config code " + p.getConfigCode()
                          + ") has no io " + getIoType() + ":" + getNumber());
    return p;
  }

  private BNdioNetwork network() { return (BNdioNetwork)getDevice().getNetwork(); }

  static final Log log = Log.getLog("ndio");
}
