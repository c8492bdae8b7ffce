package com.tridium.mcquay.point;

import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.tridium.mcquay.BMcQuayDevice;
import com.tridium.mcquay.BMcQuayNetwork;
import com.tridium.mcquay.messages.McQuayReadRequest;
import com.tridium.mcquay.messages.McQuayReadResponse;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMcQuayProxyExt is the base of McQuay point proxies: while running it is polled by its
 * network's poll scheduler, reads its register and hands the response to setOutValue().
 */
public abstract class BMcQuayProxyExt extends BBasicProxyExt implements BIBasicPollable
{
  /** The register read, as four hex digits. */
  public static final Property registerHex = newProperty(0, "0000", null);
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);

  public String getRegisterHex() { return getString(registerHex); }
  public void setRegisterHex(String v) { setString(registerHex, v, null); }
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayProxyExt.class);

  public void started() throws Exception
  {
    super.started();
    getMcQuayDevice().getMcQuayNetwork().getPollScheduler().subscribe(this);
  }

  public void stopped() throws Exception
  {
    getMcQuayDevice().getMcQuayNetwork().getPollScheduler().unsubscribe(this);
    super.stopped();
  }

  public BMcQuayDevice getMcQuayDevice() { return (BMcQuayDevice)getDevice(); }

  /** Read the register; the response sets the point, no response or an exception fails it. */
  public void poll()
  {
    BMcQuayDevice dev = getMcQuayDevice();
    if (dev.isDisabled()) return;
    BMcQuayNetwork net = dev.getMcQuayNetwork();
    McQuayReadRequest req = new McQuayReadRequest(1, dev.getMasterNodeL2Addr(), dev.getSlaveNodeL3Addr(), getRegisterHex(), net.getPassword());
    McQuayReadResponse rsp = (McQuayReadResponse)net.sendSync(req);
    if (rsp == null)
      readFail("No response");
    else if (rsp.exceptionCode != 0)
      readFail("Exception code " + rsp.exceptionCode);
    else
      setOutValue(rsp);
  }

  public abstract void setOutValue(McQuayReadResponse mrsp);

  protected Log mcQuayReadLog = Log.getLog("mcquay.read");
}
