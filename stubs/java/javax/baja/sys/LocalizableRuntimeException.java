// Stand-in for the host's unchecked exception whose message is a lexicon text of a module.
package javax.baja.sys;

public class LocalizableRuntimeException
  extends LocalizableException
{
  public LocalizableRuntimeException(String module, String key)
  {
    super(module, key);
  }
}
