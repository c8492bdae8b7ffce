// Stand-in for the host's proxy tuning policy: only writeDesired, which writes the desired value again.
package javax.baja.driver.point;

public class BTuningPolicy
{
  BTuningPolicy(BProxyExt ext) { this.ext = ext; }

  public void writeDesired()
  {
    try { ext.write(null); }
    catch (Exception e) { e.printStackTrace(); }
  }

  private final BProxyExt ext;
}
