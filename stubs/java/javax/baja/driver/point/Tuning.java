// Stand-in for the host's tuning state of a proxy: when it last read, its network's policy, and
// writeDesired, which writes the point's desired value again.
package javax.baja.driver.point;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BValue;

public class Tuning
{
  Tuning(BProxyExt ext) { this.ext = ext; }

  public long getLastReadTicks() { return lastReadTicks; }

  /**
   * The network's "defaultPolicy" in its "tuningPolicies", else a plain policy.
   */
  public BTuningPolicy getPolicy()
  {
    BDeviceNetwork n = ext.getNetwork();
    BValue map = n == null ? null : n.get("tuningPolicies");
    return map instanceof BTuningPolicyMap ? ((BTuningPolicyMap)map).getPolicy("defaultPolicy") : new BTuningPolicy();
  }

  public void writeDesired()
  {
    try { ext.write(null); }
    catch (Exception e) { e.printStackTrace(); }
  }

  private final BProxyExt ext;
  volatile long lastReadTicks;
}
