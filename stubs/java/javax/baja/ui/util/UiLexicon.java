// Stand-in for the host's UI lexicon: the lexicon of a class's module.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public UiLexicon(Class cls) { this.lex = Lexicon.make(cls); }

  private UiLexicon(String module) { this.lex = Lexicon.make(module); }

  public String getText(String key) { return lex.getText(key); }
  public String getText(String key, Object[] args) { return lex.getText(key, args); }

  public static final UiLexicon bajaui = new UiLexicon("bajaui");

  private final Lexicon lex;
}
