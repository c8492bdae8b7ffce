// Stand-in for the host's slot paths: which names a slot may have.
package javax.baja.naming;

public class SlotPath
{
  public SlotPath(String body) { this.body = body; }

  public String toDisplayString() { return body; }

  private String body;

  /**
   * A letter, then letters, digits and underscores.
   */
  public static String escape(String s)
  {
    StringBuffer b = new StringBuffer();
    for (int i=0; i<s.length(); ++i)
    {
      char c = s.charAt(i);
      // Above 0xFF only the low byte is kept ($xx); the host escapes such characters as $uxxxx.
      if (Character.isLetterOrDigit(c) && c < 128 && (i > 0 || !Character.isDigit(c)) || c == '_') b.append(c);
      else b.append('$').append(Integer.toHexString(0x100 | (c & 0xFF)).substring(1));
    }
    return b.toString();
  }

  public static String unescape(String s)
  {
    StringBuffer b = new StringBuffer();
    for (int i=0; i<s.length(); ++i)
    {
      if (s.charAt(i) == '$' && i + 2 < s.length()) { b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
      else b.append(s.charAt(i));
    }
    return b.toString();
  }

  public static boolean isValidName(String name)
  {
    return name.matches("[A-Za-z][A-Za-z0-9_]*");
  }
}
