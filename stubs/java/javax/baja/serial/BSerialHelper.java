// Stand-in for the host's serial port configuration: the port named "<name>" is opened through the
// station's serial service.
package javax.baja.serial;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialHelper
  extends BComponent
{
  public static final Property portName = newProperty(0, "none", null);
  public static final Property baudRate = newProperty(0, BSerialBaudRate.DEFAULT, null);
  public static final Property dataBits = newProperty(0, BSerialDataBits.DEFAULT, null);
  public static final Property stopBits = newProperty(0, BSerialStopBits.DEFAULT, null);
  public static final Property parity = newProperty(0, BSerialParity.DEFAULT, null);

  public String getPortName() { return getString(portName); }
  public void setPortName(String v) { setString(portName, v, null); }
  public void setBaudRate(BSerialBaudRate v) { set(baudRate, v, null); }
  public void setDataBits(BSerialDataBits v) { set(dataBits, v, null); }
  public void setStopBits(BSerialStopBits v) { set(stopBits, v, null); }
  public void setParity(BSerialParity v) { set(parity, v, null); }
  public void setSerialHelperParent(BISerialHelperParent p) {}

  /**
   * Open the port through the station's serial service (a plain TCP one where it has none).
   */
  public BISerialPort open(String owner)
    throws Exception
  {
    BISerialService service;
    try
    {
      service = (BISerialService)Sys.getService(BISerialService.TYPE);
    }
    catch (ServiceNotFoundException e)
    {
      service = new BSerialService();
    }
    return service.openPort(getPortName(), owner);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialHelper.class);
}
