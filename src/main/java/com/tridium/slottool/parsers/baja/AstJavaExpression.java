/*
 * Holds the source text of a Java expression, rebuilt by setExpression from its token range and
 * returned by getExpression and toString. The text is null until setExpression runs.
 */
package com.tridium.slottool.parsers.baja;

public class AstJavaExpression extends SimpleNode
{
  public AstJavaExpression(int id) { super(id); }

  public AstJavaExpression(BajaParser p, int id) { super(p, id); }
  
  public String toString() { return getExpression(); }
  
  void setExpression(Token first, Token last)
  {
    StringBuffer buf = new StringBuffer();
    Token t = first;
    while(true)
    {
      // Special tokens, which in JavaCC carry skipped text such as whitespace and comments, are
      // kept for every token after the first, so spacing inside the expression survives. Those
      // before first are dropped.
      if (t != first) buf.append(specialTokenImages(t));
      // Every token image passes through addUnicodeEscapes.
      buf.append(BajaParser.addUnicodeEscapes(t.image));
      // last must be reachable from first along next; otherwise t becomes null and the loop
      // throws.
      if (t == last) break;
      t = t.next;
    }
    expression = buf.toString();
  }
  
  private static String specialTokenImages(Token t)
  {
    StringBuffer toks = new StringBuffer();
    Token x = t.specialToken;
    if (x != null)
    {
      while(x.specialToken != null) x = x.specialToken;
      while(x != null)
      {  
        toks.append(BajaParser.addUnicodeEscapes(x.image));
        x = x.next;
      }
    }
    return toks.toString();
  }

  public String getExpression() { return expression; }
  private String expression;
  
}
