// Stand-in for the host's interface of a points extension or a folder in one: its device's points
// extension and network.
package javax.baja.driver.point;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BInterface;

public interface BIPointFolder
  extends BInterface
{
  BPointDeviceExt getDeviceExt();
  BDeviceNetwork getNetwork();
}
