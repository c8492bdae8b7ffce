// Stand-in for the host's work queue: todo waits for the next item (forever with -1).
package javax.baja.util;

import java.util.LinkedList;

public class Queue
{
  public synchronized void enqueue(Runnable work)
  {
    items.add(work);
    notifyAll();
  }

  public synchronized Runnable todo(long timeout)
    throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeout;
    while (items.isEmpty())
    {
      if (timeout < 0) wait();
      else if (System.currentTimeMillis() >= end) return null;
      else wait(end - System.currentTimeMillis());
    }
    return (Runnable)items.removeFirst();
  }

  public synchronized void clear() { items.clear(); }

  private final LinkedList items = new LinkedList();
}
