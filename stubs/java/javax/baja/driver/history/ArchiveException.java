// Stand-in for the host's failure of a history archive (import or export).
package javax.baja.driver.history;

public class ArchiveException
  extends Exception
{
  public ArchiveException(Throwable cause) { super(cause.toString(), cause); }
}
