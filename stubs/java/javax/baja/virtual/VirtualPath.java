// Stand-in for the host's virtual path: the "virtual:" part of an ord, names joined by '/'.
package javax.baja.virtual;

import javax.baja.naming.OrdQuery;

public class VirtualPath
  implements OrdQuery
{
  public VirtualPath(String body) { this.body = body; }

  public String getScheme() { return "virtual"; }
  public String getBody() { return body; }

  public String[] getNames()
  {
    String b = body.startsWith("/") ? body.substring(1) : body;
    return b.length() == 0 ? new String[0] : b.split("/");
  }

  private final String body;
}
