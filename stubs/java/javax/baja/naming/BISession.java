// Stand-in for the host's session interface: what a view's value was loaded through.
package javax.baja.naming;

import javax.baja.sys.BInterface;

public interface BISession
  extends BInterface
{
}
