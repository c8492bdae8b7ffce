// Stand-in for the host's error for an ord that does not parse.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class SyntaxException
  extends BajaRuntimeException
{
  public SyntaxException(String msg) { super(msg); }
}
