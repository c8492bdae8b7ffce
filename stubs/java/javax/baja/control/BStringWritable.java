// Stand-in for the host's writable string point: its set action puts the value out and to its proxy ext.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringWritable
  extends BStringPoint
  implements BIWritablePoint
{
  public static final Action set = newAction(0, BString.DEFAULT, null);

  public void set(BString v) { invoke(set, v, null); }

  public void doSet(BString v)
  {
    BStatusString out = (BStatusString)getOut().newCopy();
    out.setValue(v.getString());
    writeOut(out);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);
}
