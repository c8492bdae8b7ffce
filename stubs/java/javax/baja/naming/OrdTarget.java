// Stand-in for the host's resolved ord: the ord and the object it names.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  public OrdTarget(BOrd ord, BObject target)
  {
    this.ord = ord;
    this.target = target;
  }

  public OrdTarget(OrdTarget base, BObject target)
  {
    this(base.getOrd(), target);
  }

  public BOrd getOrd() { return ord; }
  public BObject get() { return target; }
  public BComponent getComponent() { return target instanceof BComponent ? (BComponent)target : null; }

  private final BOrd ord;
  private final BObject target;
}
