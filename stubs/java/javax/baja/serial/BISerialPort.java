// Stand-in for the host's open serial port: its streams.
package javax.baja.serial;

import java.io.InputStream;
import java.io.OutputStream;

public interface BISerialPort
{
  InputStream getInputStream() throws Exception;
  OutputStream getOutputStream() throws Exception;
  void enableReceiveTimeout(int millis) throws Exception;
  void disableReceiveTimeout();
  void close();
}
