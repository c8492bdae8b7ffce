package com.tridium.slottool.parsers.baja;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * ParseException is thrown by BajaParser on a slot block it cannot
 * parse.  It is unchecked, so generate passes it up to the compiler
 * which reports it for the file.
 */
public class ParseException
  extends RuntimeException
{
  public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage)
  {
    super(message(currentToken, expectedTokenSequences, tokenImage));
    this.currentToken = currentToken;
    this.expectedTokenSequences = expectedTokenSequences;
    this.tokenImage = tokenImage;
  }

  public ParseException() {}

  public ParseException(String message) { super(message); }

  /**
   * Names the token found, where it is, and the tokens that could
   * have come instead.
   */
  private static String message(Token current, int[][] expected, String[] tokenImage)
  {
    Token t = current.next;
    StringBuffer s = new StringBuffer("Encountered ");
    s.append(t.kind == 0 ? tokenImage[0] : "\"" + t.image + "\"");
    s.append(" at line ").append(t.beginLine).append(", column ").append(t.beginColumn);
    Set images = new LinkedHashSet();
    for (int i=0; i<expected.length; ++i) images.add(tokenImage[expected[i][0]]);
    return s.append(". Was expecting one of: ").append(String.join(" ", images)).toString();
  }

  public Token currentToken;
  public int[][] expectedTokenSequences;
  public String[] tokenImage;
}
