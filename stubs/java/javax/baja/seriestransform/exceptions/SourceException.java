// Stand-in for the host's series transform failure: a source node cannot read its data.
package javax.baja.seriestransform.exceptions;

public class SourceException
  extends TransformException
{
  public SourceException(String msg) { super(msg); }
}
