// Stand-in for the host's serial port configuration: opening the port named "<name>" connects to
// 127.0.0.1 on the TCP port the system property "serial.<name>" gives; reads block until a byte comes.
package javax.baja.serial;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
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

  public BISerialPort open(String owner)
    throws Exception
  {
    String port = System.getProperty("serial." + getPortName());
    if (port == null) throw new Exception("Port not found: " + getPortName());
    final Socket s = new Socket("127.0.0.1", Integer.parseInt(port));
    return new BISerialPort()
    {
      public InputStream getInputStream() throws Exception { return s.getInputStream(); }
      public OutputStream getOutputStream() throws Exception { return s.getOutputStream(); }
      public void enableReceiveTimeout(int millis) {}
      public void disableReceiveTimeout() {}
      public void close() { try { s.close(); } catch (Exception e) {} }
    };
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialHelper.class);
}
