// Stand-in for the host's module lexicon: text from the module's "<module>.lexicon" resource, else the key.
package javax.baja.util;

import java.io.InputStream;
import java.util.Properties;

public class Lexicon
{
  public static Lexicon make(String module)
  {
    Lexicon lex = new Lexicon();
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + ".lexicon"))
    {
      if (in != null) lex.props.load(in);
    }
    catch (Exception e)
    {
    }
    return lex;
  }

  public String getText(String key) { return props.getProperty(key, key); }

  private final Properties props = new Properties();
}
