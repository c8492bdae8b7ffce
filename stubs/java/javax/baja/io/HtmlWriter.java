// Stand-in for the host's HTML writer: a print writer over the given writer.
package javax.baja.io;

import java.io.PrintWriter;
import java.io.Writer;

public class HtmlWriter
  extends PrintWriter
{
  public HtmlWriter(Writer out)
  {
    super(out);
  }
}
