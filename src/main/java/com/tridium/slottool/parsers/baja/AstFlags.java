/*
 * Renders the node's identifier children as a Java flag expression joined with '|' and caches the
 * text in flags on the first call. For example, readonly and hiddenSummary give
 * Flags.READONLY|Flags.HIDDEN_SUMMARY.
 */
package com.tridium.slottool.parsers.baja;

public class AstFlags extends SimpleNode
{

  public AstFlags(int id) { super(id); }

  public AstFlags(BajaParser p, int id) { super(p, id); }
  
  public String getFlags()
  {
    if (flags == null)
    {
      if (size() == 0)
      {
        // A node with no identifiers yields the literal 0.
        flags = "0";
      }
      else
      {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i<size(); i++)
        {
          if (i > 0) buf.append('|');
          String name = ((AstIdentifier)get(i)).getName();
          buf.append("Flags.").append(toFlagName(name));
        }
        flags = buf.toString();
      }
    }
    return flags;
  }
  
  private static String toFlagName(String src)
  {
    StringBuffer buf = new StringBuffer();
    
    String rem;
    // Text before the first dot is copied unchanged. Conversion starts at the dot, which passes
    // through as a non-letter, so x.fooBar becomes x.FOO_BAR.
    int pkgPos = src.indexOf(".");
    if (pkgPos > -1)
    {
      buf.append(src.substring(0, pkgPos));
      rem = src.substring(pkgPos);
    }
    else
    {
      rem = src;
    }

    // 0xFFFF is not a lowercase letter, so no underscore is ever inserted before the first
    // character.
    char lastCh = 0xFFFF;
    int len = rem.length();
    for (int i=0; i<len; ++i)
    {
      char ch = rem.charAt(i);
      if (Character.isLetter(ch))
      {
        if (Character.isLowerCase(ch))
          buf.append(Character.toUpperCase(ch));
        else
        {
          // An underscore goes in only where an uppercase letter follows a lowercase one, so runs
          // of capitals stay joined: ABc gives ABC.
          if (lastCh != '_' && Character.isLowerCase(lastCh)) buf.append('_');
          buf.append(ch);
        }
      }
      else if (Character.isDigit(ch))
      {
        // A digit that follows a lowercase letter also gets an underscore: abc2 gives ABC_2.
        if (lastCh != '_' && !Character.isDigit(lastCh) && Character.isLowerCase(lastCh)) buf.append('_');
        buf.append(ch);
      }
      else
        buf.append(ch);
      lastCh = ch;
    }                        

    return buf.toString();
  }
  
  private String flags;
  
}
