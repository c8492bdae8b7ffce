// Stand-in for the host's serial port service of a station.
package javax.baja.serial;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BISerialService
{
  int getMinTimeout();

  Type TYPE = Sys.loadType(BISerialService.class);
}
