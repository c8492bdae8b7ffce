package com.tridium.ndio;

import com.tridium.platform.BSystemPlatformService;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BSourceState;
import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
  * BNdioPingMonitor determines when the ping state of the associated
  * Network has changed.
  */
public class BNdioPingMonitor extends BPingMonitor {
    public static final Property pingFrequency = newProperty(0, BRelTime.make(10000L), null);
    public static final Property startupAlarmDelay = newProperty(5, BRelTime.make(0L), null);
    public static final Property rebootEnabled = newProperty(0, true, null);
    public static final Property keepAliveTimeout = newProperty(0, BRelTime.makeSeconds(30),
            BFacets.make("min", BRelTime.makeSeconds(30)));
    public static final Property rebootPeriod = newProperty(0, BRelTime.makeMinutes(30), null);
    public static final Property maxRebootPeriodCount = newProperty(0, 3, null);
    public static final Property rebootPeriodStart = newProperty(69, BAbsTime.DEFAULT, null);
    public static final Property rebootPeriodCount = newProperty(69, 0, null);
    public static final Property totalRebootRequests = newProperty(1, 0, null);
    public static final Property lastRebootRequest = newProperty(1, BAbsTime.NULL, null);

    public boolean getRebootEnabled() { return getBoolean(rebootEnabled); }
    public void setRebootEnabled(boolean v) { setBoolean(rebootEnabled, v, null); }

    public BRelTime getKeepAliveTimeout() { return (BRelTime)get(keepAliveTimeout); }
    public void setKeepAliveTimeout(BRelTime v) { set(keepAliveTimeout, v, null); }

    public BRelTime getRebootPeriod() { return (BRelTime)get(rebootPeriod); }
    public void setRebootPeriod(BRelTime v) { set(rebootPeriod, v, null); }

    public int getMaxRebootPeriodCount() { return getInt(maxRebootPeriodCount); }
    public void setMaxRebootPeriodCount(int v) { setInt(maxRebootPeriodCount, v, null); }

    public BAbsTime getRebootPeriodStart() { return (BAbsTime)get(rebootPeriodStart); }
    public void setRebootPeriodStart(BAbsTime v) { set(rebootPeriodStart, v, null); }

    public int getRebootPeriodCount() { return getInt(rebootPeriodCount); }
    public void setRebootPeriodCount(int v) { setInt(rebootPeriodCount, v, null); }

    public int getTotalRebootRequests() { return getInt(totalRebootRequests); }
    public void setTotalRebootRequests(int v) { setInt(totalRebootRequests, v, null); }

    public BAbsTime getLastRebootRequest() { return (BAbsTime)get(lastRebootRequest); }
    public void setLastRebootRequest(BAbsTime v) { set(lastRebootRequest, v, null); }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BNdioPingMonitor.class);

  /**
   * Runs on every property change. Only a keepAliveTimeout change made while running is passed on,
   * and the parent must be a BNdioNetwork or the cast throws.
   */
  public  void changed(Property property, Context context)
  {
    super.changed(property, context);
    if (isRunning())
    {
      if (property == keepAliveTimeout)
        ((BNdioNetwork)getParent()).updateKeepAliveTimeout(getKeepAliveTimeout().getMillis());
    }
  }

  /**
   * Make pingable object alarm and potentially perform a reboot.
   *
   * @param pingable Pingable object.
   */
  public synchronized void pingFail(BIPingable pingable)
  {
    // Once a reboot thread exists, later failures are ignored entirely, including the base alarm
    // handling, because the station is about to restart.
    if (rebootThread != null)
      return;

    super.pingFail(pingable);

    // A reboot is only considered when the pingable also reports that its reboot condition is met.
    if (getRebootEnabled() && (pingable instanceof BINdioRebootable) && ((BINdioRebootable)pingable).getRebootConditionMet())
    {
      alertWithReboot(pingable);
    }
  }

  /**
   * Alert pingable object alarm and start the reboot thread.  The pingable
   * must be a BObject.
   *
   * @param pingable Pingable object.
   */
  void alertWithReboot(BIPingable pingable)
  {
    // This guard repeats the pingFail check because the method can also be called directly.
    if (rebootThread != null)
      return;

    // This must run before the alert is built, because its result decides whether the message
    // carries the disabled marker. It can also disable the parent network.
    boolean disabled = exceededRebootLimit();

    boolean ackRequired = false;
    try
    {
      // get alarm support
      AlarmSupport alarmSupport = (AlarmSupport)((BObject)pingable).fw(502);

      // set alarm class - it has changed on this object
      alarmSupport.setAlarmClass(pingable.getAlarmSourceInfo().getAlarmClass());

      // get the correct ackRequired for this object
      ackRequired = alarmSupport.isAckRequired(BSourceState.offnormal);

      // add reboot information to alertData
      BFacets alertData = pingable.getAlarmSourceInfo().makeAlarmData(BSourceState.offnormal);
      String msgText = alertData.gets("msgText", "");

      msgText += (disabled) ? " (%lexicon(ndio:ndioReboot)%,%lexicon(ndio:ndioDisabled)%)"
                            : " (%lexicon(ndio:ndioReboot)%)";

      alertData = BFacets.make(alertData,
                               BFacets.make("msgText", BString.make(msgText), NDIO_REBOOT, BBoolean.TRUE));

      alarmSupport.newAlert(alertData);
    }
    catch(Throwable e)
    {
      // If the pingable is not a BObject, or alarm support fails, the alert is skipped. The status
      // bits are still raised and the reboot still starts.
      e.printStackTrace();
    }

    // set the platform online status to alarm and ack required
    BStatus status = pingable.getStatus();
    // OR-ing into the existing bits keeps any status flags that are already set.
    int bits = status.getBits();  // save old status

    // turn on alarm and possibly unacked alarm
    bits |= 8;
    if (ackRequired)
      bits |= 0x80;

    // set new status on this object
    status = BStatus.make(bits);
    pingable.setStatus(status);

    // fork a thread to perform reboot
    if (rebootThread == null)
    {
      rebootThread = this.new RebootThread();
      rebootThread.start();
    }
  }

  /**
   * Reboot the local station.
   */
  private final void reboot()
  {
    // log reboot request
    log.error("ndio driver forcing station save and reboot");

    // The request count and time are recorded before the platform reboot is requested.
    setTotalRebootRequests(getTotalRebootRequests() + 1);
    setLastRebootRequest(BAbsTime.now());

    try
    {
      BSystemPlatformService svc = (BSystemPlatformService) Sys.getService(BSystemPlatformService.TYPE);
      svc.checkPropertiesLoaded();
      // Failure to write the platform system log is ignored so that it cannot stop the reboot.
      svc.systemLog(3, "ndio driver forcing station save and reboot");
    }
    catch(Throwable t)
    {
    }

    try
    {
      BSystemPlatformService svc = (BSystemPlatformService)Sys.getService(BSystemPlatformService.TYPE);

      svc.checkPropertiesLoaded();
      svc.reboot();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      // If the platform reboot cannot be requested, the VM is ended anyway so the station still
      // goes down.
      System.exit(-1);
    }
  }

  /**
   * Counts reboots within the reboot period and disables the ndio network
   * once the maximum count for the period is reached.
   *
   * @return True if the reboot limit has been exceeded.
   */
  private final boolean exceededRebootLimit()
  {
    BAbsTime now = BAbsTime.now();

    // This is the time from the period start to now. A start at BAbsTime.DEFAULT makes the first
    // call open a new period.
    BRelTime diff = getRebootPeriodStart().delta(now);
    // Example with a 30 minute period and max 3: failures at 0, 10 and 20 minutes give counts 1, 2
    // and 3. The third one disables ndio.
    if (diff.getSeconds() > getRebootPeriod().getSeconds())
    {
      setRebootPeriodStart(now);
      setRebootPeriodCount(1);
      return false;
    }
    else
      setRebootPeriodCount(getRebootPeriodCount() + 1);

    // check if the system clock was set back
    if (diff.getSeconds() < 0)
    {
      // A negative delta means the clock went back. The period restarts but the incremented count
      // is kept.
      setRebootPeriodStart(now);
    }
    else if (getRebootPeriodCount() >= getMaxRebootPeriodCount())
    {
      log.error("maximum number of ndio reboots reached, disabling ndio");

      setRebootPeriodStart(now);
      // The count is cleared so that a re-enabled network starts a fresh period.
      setRebootPeriodCount(0);

      try
      {
        BSystemPlatformService svc =
           (BSystemPlatformService) Sys.getService(BSystemPlatformService.TYPE);

        svc.checkPropertiesLoaded();
        svc.systemLog(3, "maximum number of ndio reboots reached, disabling ndio");
      }
      catch(Throwable t)
      {
      }

      // disable the ndio network
      ((BNdioNetwork)getParent()).setEnabled(false);

      return true;
    }
    else
    {
      log.warning("ndio has rebooted " + getRebootPeriodCount() +
                  " times since " + getRebootPeriodStart());
    }

    return false;
  }

  /**
   * Rebooting on its own thread lets pingFail return and release the monitor lock.
   */
  class RebootThread extends Thread
  {
    public RebootThread()
    {
      super("NdioRebootThread");
    }
    public void run()
    {
      reboot();
    }
  }

  private Thread rebootThread;
  static final Log log = Log.getLog("ndio");
  static final String NDIO_REBOOT = "ndioReboot";

  /**
   * The default ndio lexicon, which holds the "ndioReboot" and
   * "ndioDisabled" strings referenced from the alert msgText.
   */
  static Lexicon ndioLex = Lexicon.make("ndio");

  private final void initFields()
  {
    rebootThread = null;
  }

  public BNdioPingMonitor()
  {
    initFields();
  }
}
