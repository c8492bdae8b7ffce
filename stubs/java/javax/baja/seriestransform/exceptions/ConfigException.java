// Stand-in for the host's series transform failure: a node's configuration is wrong.
package javax.baja.seriestransform.exceptions;

public class ConfigException
  extends TransformException
{
  public ConfigException(String msg) { super(msg); }
}
