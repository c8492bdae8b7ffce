// Stand-in for the host's exception whose message is a lexicon text of a module.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableException
  extends BajaRuntimeException
{
  public LocalizableException(String module, String key)
  {
    super(Lexicon.make(module).getText(key));
  }
}
