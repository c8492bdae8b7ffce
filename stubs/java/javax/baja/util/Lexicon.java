// Stand-in for the host's lexicon: a module's texts from the "<module>.lexicon" resource (key=text
// lines, "{0}" for arguments); a key it lacks is its own text.
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;

public class Lexicon
{
  public static Lexicon make(Class cls)
  {
    return make(Sys.getModuleForClass(cls).getModuleName());
  }

  public static synchronized Lexicon make(String module)
  {
    Lexicon lex = (Lexicon)LEXICONS.get(module);
    if (lex == null) LEXICONS.put(module, lex = new Lexicon(module));
    return lex;
  }

  private Lexicon(String module)
  {
    // Texts come from one classpath resource per module, whatever the language, unlike the host's
    // lexicons, which are kept per language.
    InputStream in = Lexicon.class.getResourceAsStream("/" + module + ".lexicon");
    if (in == null) return;
    try
    {
      texts.load(new InputStreamReader(in, "UTF-8"));
      in.close();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read lexicon " + module, e);
    }
  }

  public String get(String key, String def) { return texts.getProperty(key, def); }

  public String getText(String key) { return texts.getProperty(key, key); }
  public String get(String key) { return getText(key); }

  public String getText(String key, Object[] args)
  {
    String s = getText(key);
    for (int i=0; i<args.length; ++i) s = s.replace("{" + i + "}", String.valueOf(args[i]));
    return s;
  }

  private static final HashMap LEXICONS = new HashMap();
  private final Properties texts = new Properties();
}
