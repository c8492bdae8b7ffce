// Stand-in for the host's text helpers: only the members this project calls.
package javax.baja.nre.util;

import java.util.ArrayList;

public class TextUtil
{
  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  /**
   * The parts of s between the separators, empty ones included.
   */
  public static String[] split(String s, char sep)
  {
    ArrayList acc = new ArrayList();
    int start = 0;
    for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start))
    {
      acc.add(s.substring(start, i));
      start = i + 1;
    }
    acc.add(s.substring(start));
    return (String[])acc.toArray(new String[acc.size()]);
  }

  public static String join(String[] parts, char sep)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<parts.length; ++i) s.append(i == 0 ? "" : String.valueOf(sep)).append(parts[i]);
    return s.toString();
  }

  public static String getSpaces(int n)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<n; ++i) s.append(' ');
    return s.toString();
  }

  public static String padLeft(String s, int width) { return getSpaces(width - s.length()) + s; }

  public static String padZeros(String s, int width)
  {
    StringBuffer b = new StringBuffer();
    for (int i=s.length(); i<width; ++i) b.append('0');
    return b.append(s).toString();
  }

  public static String capitalize(String s)
  {
    return s.length() == 0 ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public static String toLowerCase(String s) { return s.toLowerCase(); }

  /**
   * "fooBarBaz" as "Foo Bar Baz".
   */
  public static String toFriendly(String s)
  {
    StringBuffer b = new StringBuffer();
    for (int i=0; i<s.length(); ++i)
    {
      char c = s.charAt(i);
      if (i == 0) c = Character.toUpperCase(c);
      else if (Character.isUpperCase(c) && !Character.isUpperCase(s.charAt(i-1))) b.append(' ');
      b.append(c);
    }
    return b.toString();
  }

  /**
   * "Foo Bar Baz" as "fooBarBaz".
   */
  public static String fromFriendly(String s)
  {
    StringBuffer b = new StringBuffer();
    for (int i=0; i<s.length(); ++i)
      if (s.charAt(i) != ' ') b.append(b.length() == 0 ? Character.toLowerCase(s.charAt(i)) : s.charAt(i));
    return b.toString();
  }

  /**
   * The text without its tags: everything between '&lt;' and '&gt;' dropped.
   */
  public static String stripMarkup(String s)
  {
    return s.replaceAll("<[^>]*>", "");
  }

  public static String getClassName(String qualified) { return qualified.substring(qualified.lastIndexOf('.') + 1); }

  public static String getPackageName(String qualified)
  {
    int dot = qualified.lastIndexOf('.');
    return dot < 0 ? "" : qualified.substring(0, dot);
  }
}
