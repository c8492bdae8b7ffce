// Stand-in for the host's points extension of a device: its control points, in folders too.
package javax.baja.driver.point;

import java.util.ArrayList;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPointDeviceExt
  extends BDeviceExt
  implements BIPointFolder
{
  public BPointDeviceExt getDeviceExt() { return this; }
  public javax.baja.driver.BDeviceNetwork getNetwork() { return getDevice().getNetwork(); }

  public Type getDeviceType() { return BDevice.TYPE; }

  public BControlPoint[] getPoints()
  {
    ArrayList acc = new ArrayList();
    collect(this, acc);
    return (BControlPoint[])acc.toArray(new BControlPoint[acc.size()]);
  }

  private static void collect(BComponent c, ArrayList acc)
  {
    BComponent[] kids = c.getChildComponents();
    for (int i=0; i<kids.length; ++i)
    {
      if (kids[i] instanceof BControlPoint) acc.add(kids[i]);
      else if (kids[i] instanceof BPointFolder) collect(kids[i], acc);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
}
