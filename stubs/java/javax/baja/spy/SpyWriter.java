// Stand-in for the host's spy page writer: a table of named values as plain text.
package javax.baja.spy;

public class SpyWriter
{
  public void startProps() {}
  public void trTitle(String title, int span) { text.append(title).append('\n'); }
  public void prop(String name, Object value) { text.append(name).append(": ").append(value).append('\n'); }
  public void endProps() {}

  public String toString() { return text.toString(); }

  private final StringBuffer text = new StringBuffer();
}
