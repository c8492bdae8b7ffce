// Stand-in for the host's interface of objects that carry a status.
package javax.baja.status;

import javax.baja.sys.BInterface;

public interface BIStatus
  extends BInterface
{
  BStatus getStatus();
}
