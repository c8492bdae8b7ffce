// Stand-in for the host's serial port service of a station: it opens its ports by name.
package javax.baja.serial;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BISerialService
{
  int getMinTimeout();

  /**
   * Lock the port of that name for the owner and open it.
   */
  BISerialPort openPort(String portName, String owner) throws Exception;

  Type TYPE = Sys.loadType(BISerialService.class);
}
