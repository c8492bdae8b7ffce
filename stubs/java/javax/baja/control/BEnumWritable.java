// Stand-in for the host's writable enum point: its set action puts the value out and to its proxy ext.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable
  extends BEnumPoint
  implements BIWritablePoint
{
  public static final Action set = newAction(0, BDynamicEnum.DEFAULT, null);

  public void set(BEnum v) { invoke(set, v, null); }

  public void doSet(BEnum v)
  {
    BStatusEnum out = (BStatusEnum)getOut().newCopy();
    out.setValue(v);
    writeOut(out);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
