// Stand-in for the host BACnet driver's constants: only the members this project calls.
package javax.baja.bacnet;

import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;

public interface BacnetConst
{
  /**
   * The context of a value set from what the device sent: it is not written back.
   */
  Context noWrite = new BasicContext();
}
