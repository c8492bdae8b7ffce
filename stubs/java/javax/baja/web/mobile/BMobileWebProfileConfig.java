// Stand-in for the host's user mix-in that holds a user's mobile web profile: a kind of web profile.
package javax.baja.web.mobile;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BWebProfileConfig;

public class BMobileWebProfileConfig
  extends BWebProfileConfig
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMobileWebProfileConfig.class);
}
