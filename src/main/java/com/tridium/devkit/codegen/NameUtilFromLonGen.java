package com.tridium.devkit.codegen;

/**
 * Turns free text, such as a module or vendor name typed into a wizard, into a Java name.
 */
public class NameUtilFromLonGen
{
  /**
   * Words are split at every character that cannot be part of a Java identifier and joined with
   * the first letter of each later word upper-cased. The first letter is upper-cased when upper is
   * true and lower-cased otherwise, so "Ultimate Driver" gives "ultimateDriver" or
   * "UltimateDriver". A name that would start with a digit, or has no letters at all, gets a
   * leading '_'.
   */
  public static String toJavaName(String text, boolean upper)
  {
    StringBuffer name = new StringBuffer();
    boolean wordStart = false;
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (!Character.isJavaIdentifierPart(c))
      {
        wordStart = true;
        continue;
      }
      name.append(wordStart && name.length() > 0 ? Character.toUpperCase(c) : c);
      wordStart = false;
    }

    if (name.length() == 0 || Character.isDigit(name.charAt(0)))
      name.insert(0, '_');
    else
      name.setCharAt(0, upper ? Character.toUpperCase(name.charAt(0)) : Character.toLowerCase(name.charAt(0)));
    return name.toString();
  }
}
