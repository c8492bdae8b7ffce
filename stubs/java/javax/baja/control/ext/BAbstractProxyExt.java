// Stand-in for the host's base of a point's proxy extension; a plain one is the point's default
// (no proxy).
package javax.baja.control.ext;

import javax.baja.control.BPointExtension;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAbstractProxyExt
  extends BPointExtension
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
