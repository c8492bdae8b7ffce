// Stand-in for the host's time trigger: while running it fires fireTrigger every interval (none when 0).
package javax.baja.control.trigger;

import java.util.Timer;
import java.util.TimerTask;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BTimeTrigger
  extends BComponent
{
  public static final Property interval = newProperty(0, BRelTime.DEFAULT, null);
  public BRelTime getInterval() { return (BRelTime)get(interval); }
  public void setInterval(BRelTime v) { set(interval, v, null); }

  public static final Topic fireTrigger = newTopic(0, null);

  public void started()
  {
    // Only a fixed interval is supported in this stub, and an interval of 0 or less schedules
    // nothing, so the trigger never fires. The host's time trigger also offers other trigger
    // modes.
    long ms = getInterval().getMillis();
    if (ms <= 0) return;
    timer = new Timer("TimeTrigger", true);
    timer.schedule(new TimerTask() { public void run() { fire(fireTrigger, null, null); } }, ms, ms);
  }

  public void stopped()
  {
    if (timer != null) timer.cancel();
    timer = null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeTrigger.class);

  private Timer timer;
}
