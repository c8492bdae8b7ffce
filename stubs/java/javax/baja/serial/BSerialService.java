// Stand-in for the station's serial port service: the shortest receive timeout of its ports.
package javax.baja.serial;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialService
  extends BComponent
  implements BISerialService
{
  public int getMinTimeout() { return 10; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialService.class);
}
