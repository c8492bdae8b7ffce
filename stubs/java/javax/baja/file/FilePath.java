// Stand-in for the host's file path query: the "file:" part of an ord.
package javax.baja.file;

import javax.baja.naming.OrdQuery;

public class FilePath
  implements OrdQuery
{
  public FilePath(String body) { this.body = body; }

  public String getScheme() { return "file"; }
  public String getBody() { return body; }
  public String toString() { return "file:" + body; }

  public FilePath merge(String name) { return new FilePath(body + (body.endsWith("/") ? "" : "/") + name); }

  // a single file name: not empty, and none of the characters of a path, a query or a fragment
  public static boolean isValidName(String name)
  {
    if (name.length() == 0) return false;
    for (int i=0; i<name.length(); ++i)
      if (name.charAt(i) < ' ' || "/\\:*?\"<>|#".indexOf(name.charAt(i)) >= 0) return false;
    return true;
  }

  // neither rooted (/, ^ station home, ~ user home, ! system home) nor with a scheme or drive
  public boolean isRelative()
  {
    int colon = body.indexOf(':');
    return !body.startsWith("/") && !body.startsWith("^") && !body.startsWith("~") && !body.startsWith("!") &&
      (colon < 0 || body.lastIndexOf('/', colon) >= 0);
  }

  private final String body;
}
