// Stand-in for the host's agent interface: a type registered as an agent on another type.
package javax.baja.agent;

import javax.baja.sys.BInterface;

public interface BIAgent
  extends BInterface
{
}
