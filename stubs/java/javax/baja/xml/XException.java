// Stand-in for the host's XML error, with the line it was found on.
package javax.baja.xml;

public class XException
  extends RuntimeException
{
  public XException(String msg, XElem elem)
  {
    super(msg);
  }

  public XException(String msg, int line)
  {
    super(msg + " [line " + line + "]");
  }
}
