// Stand-in for the host's failure to resolve an ord.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class UnresolvedException
  extends BajaRuntimeException
{
  public UnresolvedException(String msg) { super(msg); }
}
