// Stand-in for the host's series transform failure.
package javax.baja.seriestransform.exceptions;

public class TransformException
  extends Exception
{
  public TransformException(String msg) { super(msg); }
}
