// Stand-in for the host's alarm acknowledger: its status and counters, a worker thread for posted
// calls, and acknowledging an alarm of the station's alarm service for a user.
package com.tridium.alarm.ack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import javax.baja.alarm.BAlarmService;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public abstract class BAlarmAcknowledger
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Property totalMessagesReceivedToday = newProperty(0, 0, null);
  public static final Property totalAcksToday = newProperty(0, 0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public int getTotalMessagesReceivedToday() { return getInt(totalMessagesReceivedToday); }
  public int getTotalAcksToday() { return getInt(totalAcksToday); }
  public void incTotalMessagesReceivedToday() { setInt(totalMessagesReceivedToday, getTotalMessagesReceivedToday() + 1, null); }

  /**
   * Run the call on the acknowledger's worker thread, one at a time.
   */
  public IFuture post(final Invocation inv)
  {
    worker.execute(new Runnable()
    {
      public void run()
      {
        try { inv.run(); }
        catch (Exception e) { log.error(getName() + ": " + e, e); }
      }
    });
    return null;
  }

  public void ackAlarm(BUuid uuid, String user)
  {
    if (((BAlarmService)Sys.getService(BAlarmService.TYPE)).ackAlarm(uuid, user))
    {
      setInt(totalAcksToday, getTotalAcksToday() + 1, null);
      setString(faultCause, "", null);
      set(status, BStatus.make(getStatus().getBits() & ~BStatus.FAULT));
    }
    else doFail("No alarm " + uuid);
  }

  public void doFail(String cause)
  {
    log.error(getName() + ": " + cause);
    setString(faultCause, cause, null);
    set(status, BStatus.make(getStatus().getBits() | BStatus.FAULT));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmAcknowledger.class);

  protected static final Log log = Log.getLog("alarm.ack");

  private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory()
  {
    public Thread newThread(Runnable r) { Thread t = new Thread(r, "AlarmAck"); t.setDaemon(true); return t; }
  });
}
