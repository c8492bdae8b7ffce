// Stand-in for the host's folder of points in a points extension.
package javax.baja.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPointFolder
  extends BComponent
  implements BIPointFolder
{
  public BPointDeviceExt getDeviceExt() { return ((BIPointFolder)getParent()).getDeviceExt(); }
  public javax.baja.driver.BDeviceNetwork getNetwork() { return getDeviceExt().getNetwork(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointFolder.class);
}
