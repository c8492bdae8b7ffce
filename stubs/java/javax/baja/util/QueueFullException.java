// Stand-in for the host's full work queue error.
package javax.baja.util;

public class QueueFullException
  extends RuntimeException
{
  public QueueFullException(String msg) { super(msg); }
}
