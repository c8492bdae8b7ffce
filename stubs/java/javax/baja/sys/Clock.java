// Stand-in for the host's clock: millisecond ticks and timers that invoke a component's action.
package javax.baja.sys;

import java.util.Timer;
import java.util.TimerTask;

public final class Clock
{
  public static long ticks() { return System.nanoTime() / 1000000L; }

  /**
   * Invoke the action on the component at the time; a time already past fires at once.
   */
  public static Ticket schedule(final BComponent comp, BAbsTime time, final Action action, final BValue arg)
  {
    Ticket t = new Ticket();
    t.task = new TimerTask()
    {
      public void run() { comp.invoke(action, arg, null); }
    };
    TIMER.schedule(t.task, Math.max(0L, time.getMillis() - System.currentTimeMillis()));
    return t;
  }

  /**
   * Invoke the action on the component once the time has passed.
   */
  public static Ticket schedule(BComponent comp, BRelTime delay, Action action, BValue arg)
  {
    return schedule(comp, BAbsTime.now().add(delay), action, arg);
  }

  public static class Ticket
  {
    public void cancel() { task.cancel(); }

    TimerTask task;
  }

  private static final Timer TIMER = new Timer("Clock", true);
}
