// Stand-in for the host's tuning policies of a network, by name.
package javax.baja.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTuningPolicyMap
  extends BComponent
{
  /**
   * The policy of that name; the plain default policy when there is none.
   */
  public BTuningPolicy getPolicy(String name)
  {
    BValue v = get(name);
    return v instanceof BTuningPolicy ? (BTuningPolicy)v : new BTuningPolicy();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTuningPolicyMap.class);
}
