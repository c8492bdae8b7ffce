// Stand-in for the host's upload action argument of a loadable device.
package javax.baja.driver.loadable;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUploadParameters
  extends BStruct
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUploadParameters.class);
}
