// Stand-in for the host's writable numeric point: its set action puts the value out and to its proxy ext.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable
  extends BNumericPoint
  implements BIWritablePoint
{
  public static final Action set = newAction(0, BDouble.DEFAULT, null);

  public void set(BDouble v) { invoke(set, v, null); }

  public void doSet(BDouble v)
  {
    BStatusNumeric out = (BStatusNumeric)getOut().newCopy();
    out.setValue(v.getDouble());
    writeOut(out);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
