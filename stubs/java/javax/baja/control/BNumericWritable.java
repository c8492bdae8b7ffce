// Stand-in for the host's writable numeric point: a numeric point that takes commands.
package javax.baja.control;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable
  extends BNumericPoint
  implements BIWritablePoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
