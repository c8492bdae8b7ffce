package com.tridium.js.test;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class represents a threadpool that only uses one thread and
 * keeps count of its pending non-periodic tasks.
 */
public final class TimerThreadPoolExecutor
  extends ScheduledThreadPoolExecutor
{
  ///////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////

  /**
   * Create a new TimerThreadPoolExecutor.
   */
  public TimerThreadPoolExecutor()
  {
    // A single thread, so asynchronous tasks never run concurrently with each other.
    super(1);
    super.setMaximumPoolSize(1);
  }

  /**
   * Executes task Sync if it's a SyncTask otherwise does Async
   */
  @Override
  public void execute(final Runnable command)
  {
    // Sync tasks run on the calling thread but are still counted, so waitToBeEmpty covers them
    // too. The finally keeps the count balanced if run throws.
    if (command instanceof ISyncTask)
    {
      ISyncTask task = (ISyncTask) command;
      if (task.isSync())
      {
        try
        {
          incrementCount();
          task.run();
        }
        finally
        {
          decrementCount();
        }

        return;
      }
    }

    super.execute(command);
  }

  @Override
  protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task)
  {
    // ScheduledThreadPoolExecutor routes execute and schedule through here. The count rises at
    // submission rather than at start, so a delayed task keeps waitToBeEmpty blocked until it has
    // run.
    if (!task.isPeriodic())
    {
      incrementCount();
    }

    return new RunnableScheduledFuture<V>()
    {

      public void run()
      {
        try
        {
          // The decrement is in finally so a task that throws still lowers the count. Periodic
          // tasks are never counted, so a repeating timer cannot hold waitToBeEmpty open.
          task.run();
        }
        finally
        {
          //we don't track tasks that reoccur
          if (!task.isPeriodic())
          {
            decrementCount();
          }
        }
      }

      public boolean cancel(boolean mayInterruptIfRunning)
      {
        return task.cancel(mayInterruptIfRunning);
      }

      public V get()
        throws InterruptedException, ExecutionException
      {
        return task.get();
      }

      public V get(long timeout, TimeUnit unit)
        throws InterruptedException,
               ExecutionException,
               TimeoutException
      {
        return task.get(timeout, unit);
      }

      public boolean isCancelled()
      {
        return task.isCancelled();
      }

      public boolean isDone()
      {
        return task.isDone();
      }

      public long getDelay(TimeUnit unit)
      {
        return task.getDelay(unit);
      }

      public int compareTo(Delayed o)
      {
        return task.compareTo(o);
      }

      public boolean isPeriodic()
      {
        return task.isPeriodic();
      }
    };
  }

  /**
   * True if there are no more tracked tasks in the thread pool
   *
   * @return True if the task count is zero
   */
  public boolean isEmpty()
  {
    // Reads the volatile count without the lock; the value may change right after.
    return count == 0;
  }

  /**
   * Blocks until the task count is zero. Should __ONLY__ be used
   * (and is really only useful) in tests
   */
  public void waitToBeEmpty()
  {
    // Always waits at least once, up to 20 ms, even when already empty. The timed wait rechecks
    // the count in case a notify fell between checks. An interrupt keeps the flag set and returns
    // early; there is no overall timeout.
    do
    {
      synchronized (monitor)
      {
        try
        {
          monitor.wait(20);
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
          return;
        }
        catch (Throwable t) {}
      }
    }
    while (!isEmpty());
  }

  public ScheduledFuture<?> schedule(Runnable command,
                                     long delay)
  {
    // delay is in milliseconds.
    return this.schedule(command, delay, TimeUnit.MILLISECONDS);
  }

  public ScheduledFuture<?> schedulePeriodically(Runnable command, long period)
  {
    // The initial delay equals the period: with 100, the first run comes after 100 ms and then
    // every 100 ms.
    return this.scheduleAtFixedRate(command, period, period, TimeUnit.MILLISECONDS);
  }

  ///////////////////////////////////////////////////////////////
  // Private Implemenation
  ///////////////////////////////////////////////////////////////

  private void incrementCount()
  {
    synchronized (monitor)
    {
      // ++ on a volatile is not atomic, so updates take the monitor.
      count++;
    }
  }

  private void decrementCount()
  {
    synchronized (monitor)
    {
      count--;

      if (count == 0)
      {
        // Wakes waitToBeEmpty as soon as the last tracked task finishes.
        monitor.notifyAll();
      }
    }
  }


  ///////////////////////////////////////////////////////////////
  // ISyncTask
  ///////////////////////////////////////////////////////////////

  /**
   * Classes should implement this api and return true
   * from isSync if they desire to be run synchronously in the
   * calling thread, otherwise the ThreadPool will run them as it
   * would ordinarily
   */
  public interface ISyncTask extends Runnable
  {
    /**
     * Checked on each submission; false sends the task to the pool like any other Runnable.
     */
    public boolean isSync();

  }

  ///////////////////////////////////////////////////////////////
  // Attributes
  ///////////////////////////////////////////////////////////////

  private Object monitor = new Object();

  private volatile long count = 0;

}

///////////////////////////////////////////////////////////////////////////
// TimerThreadPoolExecutor
///////////////////////////////////////////////////////////////////////////
