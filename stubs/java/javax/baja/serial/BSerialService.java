// Stand-in for the station's serial port service: the shortest receive timeout of its ports; opening
// port "<name>" connects to 127.0.0.1 on the TCP port the system property "serial.<name>" gives, and
// reads block until a byte comes.
package javax.baja.serial;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialService
  extends BComponent
  implements BISerialService
{
  public int getMinTimeout() { return 10; }

  public BISerialPort openPort(String portName, String owner)
    throws Exception
  {
    String port = System.getProperty("serial." + portName);
    if (port == null) throw new Exception("Port not found: " + portName);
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
  public static final Type TYPE = Sys.loadType(BSerialService.class);
}
