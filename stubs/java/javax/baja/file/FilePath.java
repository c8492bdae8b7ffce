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

  private final String body;
}
