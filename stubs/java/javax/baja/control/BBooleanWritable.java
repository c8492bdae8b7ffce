// Stand-in for the host's writable boolean point: its set action puts the value out and to its proxy ext.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanWritable
  extends BBooleanPoint
  implements BIWritablePoint
{
  public static final Action set = newAction(0, BBoolean.DEFAULT, null);

  public void set(BBoolean v) { invoke(set, v, null); }

  public void doSet(BBoolean v)
  {
    BStatusBoolean out = (BStatusBoolean)getOut().newCopy();
    out.setValue(v.getBoolean());
    writeOut(out);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
