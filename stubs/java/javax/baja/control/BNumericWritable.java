// Stand-in for the host's writable numeric point: the set action commands it, and its proxy
// extension writes the value to the device.
package javax.baja.control;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable
  extends BNumericPoint
  implements BIWritablePoint
{
  public static final Action set = newAction(0, BDouble.make(0), null);

  public void set(BDouble v) { invoke(set, v, null); }

  public void doSet(BDouble v)
  {
    getOut().setValue(v.getDouble());
    if (!(getProxyExt() instanceof BProxyExt)) return;
    BProxyExt p = (BProxyExt)getProxyExt();
    ((BStatusNumeric)p.getWriteValue()).setValue(v.getDouble());
    try { p.write(null); }
    catch (Exception e) { throw new BajaRuntimeException("write failed: " + e, e); }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
