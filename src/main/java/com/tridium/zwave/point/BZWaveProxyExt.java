/*
 * Proxy extension for one Z-Wave point that reads and writes the point by asking the network for
 * the command class object matching its commandClass property and sending that object's frame to
 * the device node. Polling runs only for listening nodes and honours the minimum read time of a
 * BZWaveTuningPolicy. Sleeping nodes instead get their nextWakeUpIn countdown refreshed. A
 * successful write starts a read-back timer whose readBackTimeout action polls the point again.
 * readOk then compares the reported value with the written one, sets or clears a sync facet, and
 * may resend emergency-level writes.
 */
package com.tridium.zwave.point;

import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.BZWaveTuningPolicy;
import com.tridium.zwave.cmdclass.BCcWakeUp;
import com.tridium.zwave.cmdclass.BCmdClassObject;
import com.tridium.zwave.cmdclass.BPointCmdClassObject;
import com.tridium.zwave.messages.SerialSendData;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.point.BTuningPolicy;
import javax.baja.driver.point.Tuning;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ByteArrayUtil;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BZWaveProxyExt
 */
public class BZWaveProxyExt extends BBasicProxyExt
  implements BIBasicPollable, ZWaveMessageConst
{
  //
  // Property declarations
  //

  public static final Property pollFrequency = newProperty(0, BPollFrequency.fast, null);

  /**
   * Key passed to getCommandClassInstance in pollForData and doWrite; a value with no matching
   * command class fails the read with its hex form, for example 0x25.
   */
  public static final Property commandClass = newProperty(5, -1, null);

  /**
   * Not read in this class; the command class object receives this extension when building read
   * and write frames.
   */
  public static final Property readCommand = newProperty(5, 0, null);

  public static final Property writeCommand = newProperty(5, 0, null);

  public static final Property reportCommand = newProperty(5, 0, null);

  /**
   * Like the command fields, only consumed through the command class object that gets this
   * extension.
   */
  public static final Property auxSelector = newProperty(5, -1, null);

  public static final Property precisionScaleSize = newProperty(5, 0, null);

  /**
   * Also left to the command class object; nothing here reads it.
   */
  public static final Property instance = newProperty(0, 0, null);

  /**
   * Read by requiresPointSubscription and readOk to decide whether a mismatching update triggers a
   * resend.
   */
  public static final Property rewriteEmergencyCmds =
      newProperty(0, false, null);

  /**
   * Set by poll to the time since the tuning's last read, and only once a read has happened.
   */
  public static final Property age =
      newProperty(7, BRelTime.DEFAULT,
      BFacets.make("showMilliseconds", false));

  /**
   * Updated by poll only while the node is not listening; zero when the wake-up time has passed or
   * the device has no wake-up class.
   */
  public static final Property nextWakeUpIn =
      newProperty(7, BRelTime.DEFAULT,
                  BFacets.make("showMilliseconds", false));

  //
  // Actions
  //

  public static final Action readBackTimeout =
      newAction(20, null);

  /**
   * Writes the ON value (255) through doWrite.
   */
  public static final Action setOn =
      newAction(16, null);

  /**
   * Writes the OFF value (0) through doWrite.
   */
  public static final Action setOff =
      newAction(16, null);

//--------------------------------------------------------------------------------
// Property Accessors
//--------------------------------------------------------------------------------

  /**
   * The polling frequency of the point extension.
   */
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }

  public void setPollFrequency(BPollFrequency frequency) { set(pollFrequency, frequency, null); }

  public int getCommandClass() { return getInt(commandClass); }

  public void setCommandClass(int value) { setInt(commandClass, value, null); }

  /**
   * The command used to read the point.
   */
  public int getReadCommand() { return getInt(readCommand); }

  public void setReadCommand(int value) { setInt(readCommand, value, null); }

  /**
   * The command used to write to the point.
   */
  public int getWriteCommand() { return getInt(writeCommand); }

  public void setWriteCommand(int value) { setInt(writeCommand, value, null); }

  /**
   * The command used for unsolicited updates.
   */
  public int getReportCommand() { return getInt(reportCommand); }

  public void setReportCommand(int value) { setInt(reportCommand, value, null); }

  /**
   * The auxiliary selector field.
   */
  public int getAuxSelector() { return getInt(auxSelector); }

  public void setAuxSelector(int value) { setInt(auxSelector, value, null); }

  /**
   * The precision and scale/units byte used in some Z-Wave
   * command implementations.
   */
  public int getPrecisionScaleSize() { return getInt(precisionScaleSize); }

  public void setPrecisionScaleSize(int value) { setInt(precisionScaleSize, value, null); }

  /**
   * The instance number used to identify multi-instance device
   * instances.
   */
  public int getInstance() { return getInt(instance); }

  public void setInstance(int value) { setInt(instance, value, null); }

  /**
   * Whether emergency level commands are rewritten when the
   * read value differs from the written value.
   */
  public boolean getRewriteEmergencyCmds() { return getBoolean(rewriteEmergencyCmds); }

  public void setRewriteEmergencyCmds(boolean value)
    { setBoolean(rewriteEmergencyCmds, value, null); }

  public BRelTime getAge()              { return (BRelTime)get(age); }
  public void setAge(BRelTime v)        { set(age, v, null); }

  public BRelTime getNextWakeUpIn()      { return (BRelTime)get(nextWakeUpIn); }
  public void setNextWakeUpIn(BRelTime v) { set(nextWakeUpIn, v, null); }

  //
  // Action invokers
  //

  public void readBackTimeout() { invoke(readBackTimeout, null, null); }

  public void setOn() { invoke(setOn, null, null); }

  public void setOff() { invoke(setOff, null, null); }

//--------------------------------------------------------------------------------
// Type
//--------------------------------------------------------------------------------

  public Type getType() { return TYPE; }

  /**
   * These casts assume the extension sits under a Z-Wave device and network.
   */
  public final BZWaveNetwork getZWaveNetwork() { return (BZWaveNetwork)getNetwork(); }
  public final BZWaveDevice getZWaveDevice() { return (BZWaveDevice)getDevice(); }

  public final BZWavePointDeviceExt getZWavePointDeviceExt()
  {
    return (BZWavePointDeviceExt)getDeviceExt();
  }

  /**
   * Get the type of the point device extension.
   */
  public Type getDeviceExtType() { return BZWavePointDeviceExt.TYPE; }

//--------------------------------------------------------------------------------
// BIBasicPollable
//--------------------------------------------------------------------------------

  //
  // Poll interface
  //

  public BReadWriteMode getMode() { return BReadWriteMode.readWrite; }

  /**
   * Forces a subscription while rewriting is enabled and the write status's activeLevel is 2 or
   * lower, so that readOk runs for emergency overrides. A missing facet reads as 17, which leaves
   * the decision to the superclass.
   */
  public boolean requiresPointSubscription()
  {
    if (getRewriteEmergencyCmds() && getWriteValue().getStatus().geti("activeLevel", 17) <= 2)
      return true;
    return super.requiresPointSubscription();
  }

  public void readSubscribed(Context cx)
    throws Exception
  {
    // The presence of a wakeUp slot on the device decides whether age and nextWakeUpIn get the
    // hidden flag cleared or set. Both properties always get the same change.
    if (((BZWaveDevice)getDevice()).get("wakeUp") != null)
    {
      setFlags(age, getFlags(age) & ~Flags.HIDDEN);
      setFlags(nextWakeUpIn, getFlags(nextWakeUpIn) & ~Flags.HIDDEN);
    }
    else
    {
      setFlags(age, getFlags(age) | Flags.HIDDEN);
      setFlags(nextWakeUpIn, getFlags(nextWakeUpIn) | Flags.HIDDEN);
    }
    // Flags are adjusted before the superclass read so the visibility matches the device at
    // subscribe time.
    super.readSubscribed(cx);
  }

  /**
   * Read acceptance.
   */
  public void readOk(BStatusValue updateValue)
  {
    // The superclass records the update first; the sync handling below works on the write value
    // only.
    super.readOk(updateValue);
    
    BPointCmdClassObject.ptLog.trace(((BZWaveDevice)getDevice()).getNodeId() + ": " +
        getParentPoint().getDisplayName(null) + " update = " + updateValue);

    // Read-only points have no write value to compare against.
    if (!getParentPoint().isWritablePoint())
      return;

    // If our write and the update values match, clear the sync flag.  Otherwise,
    // set the sync flag and, if enabled, and the difference is more than a
    // minor increment, attempt to rewrite the emergency command.
    if (updateValue.getValueValue().equivalent(getWriteValue().getValueValue()))
    {
      // The status is rebuilt with the same bits and facets, minus the sync facet.
      BStatus status = getWriteValue().getStatus();
      getWriteValue().setStatus(BStatus.make(status.getBits(), 
        BFacets.makeRemove(status.getFacets(), "sync")));
    }
    else
    {
      // Marks the write value as out of sync with the device until a matching update arrives.
      getWriteValue().setStatus("sync", BBoolean.TRUE);
      if (getRewriteEmergencyCmds())
      {
        // Check for differences of at most 1
        if (updateValue instanceof BStatusNumeric)
        {
          // Both values are truncated to int before subtracting. For example, update 50.7 against
          // write 50.2 gives 0 and no resend, while 52 against 50 gives 2 and goes on to the level
          // check.
          int delta = (int)((BStatusNumeric)updateValue).getValue() -
            (int)((BStatusNumeric)getWriteValue()).getValue();
          if (delta <= 1 && delta >= -1)
          {
            // rewrite not necessary
            return;
          }  
        }
        
        // This only works for control points in emergency override level
        if (getWriteValue().getStatus().geti("activeLevel", 17) <= 2)
        {
          wrLog.trace(((BZWaveDevice)getDevice()).getNodeId() +
              ": rewrite emergency level command: " + getWriteValue());
          try
          {
            // Resends the current write value; failures are ignored and the next mismatching
            // update tries again.
            write(null);
          }
          catch (Exception e)
          {
          }
        }
      }
    }
  }

  /**
   * Polling entry point.
   */
  public void poll()
  {
    // update age
    final Tuning tuning = getTuning();
    // Age is refreshed before the operational check, so it keeps counting while the point is down.
    long readTicks = tuning.getLastReadTicks();
    if (readTicks != 0) setAge(BRelTime.make(Clock.ticks() - readTicks));
    if (isUnoperational()) return;
    BZWaveDevice device = (BZWaveDevice)getDevice();
    // Fetched before the listening check because only the sleeping-node branch uses it.
    BCcWakeUp wakeUp = device.getWakeUpClass();
    // If the node is not listening, don't poll, but update
    // the nextWakeUpIn property
    if (!device.isNodeListening())
    {
      if (wakeUp != null)
      {
        // Counts down to the next wake-up, and is clamped to zero once that time is reached.
        if (BAbsTime.now().isBefore(wakeUp.getNextWakeUp()))
          setNextWakeUpIn(BAbsTime.now().delta(wakeUp.getNextWakeUp()));
        else  
          setNextWakeUpIn(BRelTime.make(0));
      }  
      else
        setNextWakeUpIn(BRelTime.make(0));
      return;
    }
    // Check if we need to poll, based on the
    // min-read-time tuning policy.
    BTuningPolicy policy = tuning.getPolicy();
    // Only a Z-Wave tuning policy carries a minimum read time; any other policy polls on every
    // call.
    if (policy.getType().is(BZWaveTuningPolicy.TYPE))
    {
      long readTime = ((BZWaveTuningPolicy)policy).getMinReadTime().getMillis();
      long now = Clock.ticks();
      // With a 10000 ms minimum and a last read 4 s ago, the poll is skipped. A zero minimum
      // always polls.
      if (readTime == 0 || (now - readTicks > readTime))
        pollForData();
    }
    else
      pollForData();
  }

  public void pollForData()
  {
    // A poll makes any pending read-back redundant, so its ticket is dropped first.
    cancelReadBackTimer();

    BZWaveNetwork network = (BZWaveNetwork)getNetwork();

    // No frames are sent while replication is running.
    if (network.isReplicationInProcess())
      return;

    BZWaveDevice device = (BZWaveDevice)getDevice();

    byte[] commandFrame = null;
    BCmdClassObject cmdClass =
      network.getCommandClassInstance(getCommandClass());
    if (cmdClass != null && cmdClass instanceof BPointCmdClassObject)
    {
      // The command class object builds the frame from this extension's properties; null means it
      // could not, and fails the read.
      commandFrame = ((BPointCmdClassObject)cmdClass).getReadFrame(this);
      if (commandFrame == null)
      {
        readFail("null command frame");
        return;
      }
      else
      {
        try
        {
          BPointCmdClassObject.ptLog.trace(device.getNodeId() + ": polling - " +
             getParentPoint().getDisplayName(null));
          SerialSendData sendData =
            new SerialSendData(device.getNodeId(), commandFrame, 5);
          // A send result of 0 means transmitted. The reply value itself arrives later through
          // readOk, not from this call.
          int rc = network.sendDataReq(sendData);
          if (rc != 0)
          {
            // retry while the result code is 0x80
            if (rc == 0x80)
            {
              int retries = 20;
              // Up to 20 further attempts, 500 ms apart, while the code stays 0x80. That blocks
              // the polling thread for about 10 s at most.
              while (retries-- > 0 && rc == 0x80)
              {
                try { Thread.sleep(500); } catch (Exception e) {}
                BPointCmdClassObject.ptLog.trace(device.getNodeId() + ": retrying poll - " +
                            getParentPoint().getDisplayName(null));
                rc = network.sendDataReq(sendData);
              }
            }
          }
          // Transmit errors are only logged here; the read is not failed, so the point keeps its
          // last status.
          if (rc != 0)
            BPointCmdClassObject.ptLog.trace(device.getNodeId() + ": transmit error: " +
                        BZWaveNetwork.getTxResultString(rc));
          else
            BPointCmdClassObject.ptLog.trace(device.getNodeId() + ": poll transmit OK");
        }
        catch (Exception e)
        {
          // Send exceptions are printed and the read status is left unchanged.
          e.printStackTrace();
        }
      }
    }
    else
    {
      readFail("could not get instance of command class: 0x" +
               Integer.toHexString(getCommandClass()));
    }
  }

  /**
   * Sends outValue as a write frame. Read-only or missing points and replication in progress
   * return without a writeOk or writeFail.
   */
  public void doWrite(BStatusValue outValue)
  {
    final BControlPoint point = getParentPoint();
    if (point == null || !point.isWritablePoint()) return;
    BZWaveNetwork network = (BZWaveNetwork)getNetwork();
    if (network.isReplicationInProcess())
      return;

    try
    {
      // Makes the point re-evaluate subscription needs, which here depend on the write value's
      // activeLevel; any failure is ignored so the write still goes out.
      getParentPoint().checkExtensionsRequireSubscription();
    }
    catch (Exception e)
    {
    }

    BZWaveDevice device = (BZWaveDevice)getDevice();

    byte[] commandFrame = null;
    BCmdClassObject cmdClass =
      network.getCommandClassInstance(getCommandClass());
    if (cmdClass != null && cmdClass instanceof BPointCmdClassObject)
    {
      // The frame is built from outValue rather than the current write value, so setOn and setOff
      // can send constants.
      commandFrame = ((BPointCmdClassObject)cmdClass).getWriteFrame(outValue, this);
      if (commandFrame == null)
      {
        // Prints the current stack to show which caller produced a value the command class could
        // not encode.
        Thread.dumpStack();
        writeFail("null command frame");
        return;
      }
      else
      {
        try
        {
          wrLog.trace(getDevice().getName() + '.' +
                      getParentPoint().getName() + " write value: " + outValue);
          wrLog.trace(ByteArrayUtil.toHexString(commandFrame));
          SerialSendData sendData =
            new SerialSendData(device.getNodeId(), commandFrame, 5, false);
          // A nonzero result code fails the write; writeOk and the read-back timer follow only a
          // send that the controller reports as transmitted.
          int rc = network.sendDataReq(sendData);
          if (rc != 0)
          {
            writeFail("transmit error: " + BZWaveNetwork.getTxResultString(rc));
            return;
          }
          // The write is reported OK once transmitted; whether the device applied it is checked by
          // the read-back poll.
          writeOk(outValue);
          // start the read back timer
          initReadBackTimer();
        }
        catch (Exception e)
        {
          writeFail(String.valueOf(e));
        }
      }
    }
  }

//--------------------------------------------------------------------------------
// Read Back Supervisor
//--------------------------------------------------------------------------------

  /**
   * Determine if the read back timer is active.
   */
  public boolean isReadBackTimerActive()
  {
    // Active means a ticket is held. It is cleared only by cancelReadBackTimer, not when the timer
    // fires.
    boolean active = false;
    if (readBackTimer != null)
      active = true;
    return active;
  }

  /**
   * If the network's read back time is greater than zero, start a
   * timer that invokes the readBackTimeout action when it expires.
   */
  public void initReadBackTimer()
  {
    // Cancelling first keeps at most one scheduled ticket, so back-to-back writes restart the
    // wait.
    cancelReadBackTimer();

    int readBackTime = getZWaveNetwork().getReadBackTime();
    // The network's read-back time is taken as milliseconds by BRelTime.make; zero or negative
    // schedules nothing.
    if (readBackTime > 0)
      readBackTimer = Clock.schedule(this,
        BRelTime.make(readBackTime), readBackTimeout, null);
  }

  /**
   * Cancel the read back timer.
   */
  private final void cancelReadBackTimer()
  {
    if (readBackTimer != null)
    {
      readBackTimer.cancel();
      readBackTimer = null;
    }
  }

  /**
   * Post the readBackTimeout action asynchronously through the network.
   */
  public IFuture post(Action action, BValue arg, Context cx)
  {
    // The timer's action is routed to the network's async queue so the poll and its retry sleeps
    // run there. Other actions, or a missing network, use the default post.
    if (action.equals(readBackTimeout))
    {
      BZWaveNetwork network = getZWaveNetwork();
      if (network != null)
      {
        return network.postAsync(new Invocation(this, action, arg, cx));
      }
    }
    return super.post(action, arg, cx);
  }

//--------------------------------------------------------------------------------
// Callbacks
//--------------------------------------------------------------------------------

  /**
   * The readBackTimeout action runs when the read back timer
   * expires and polls the point.
   */
  public void doReadBackTimeout()
  {
    // The poll cancels the timer ticket in pollForData, unless a non-listening node or the minimum
    // read time stops it earlier.
    poll();
  }

  /**
   * Set the value to ON.
   */
  public void doSetOn()
  {
    // Bypasses the point's priority array and writes the ON constant directly.
    doWrite(ON);
  }

  /**
   * Set the value to OFF.
   */
  public void doSetOff()
  {
    // Writes the OFF constant directly, like doSetOn.
    doWrite(OFF);
  }

//--------------------------------------------------------------------------------
// Miscellaneous
//--------------------------------------------------------------------------------

  public boolean isBoolean() { return getParentPoint().getOutStatusValue() instanceof BStatusBoolean; }
  /**
   * These checks test the type of the parent point's out status value; each needs a parent point.
   */
  public boolean isNumeric() { return getParentPoint().getOutStatusValue() instanceof BStatusNumeric; }
  public boolean isString()  { return getParentPoint().getOutStatusValue() instanceof BStatusString; }
  public boolean isEnum()    { return getParentPoint().getOutStatusValue() instanceof BStatusEnum; }



  /**
   * Registers this class with the type system; getType returns it.
   */
  public static final Type TYPE = Sys.loadType(BZWaveProxyExt.class);

  /**
   * Shared numeric constants for the setOn and setOff actions: 255 for on, 0 for off.
   */
  final static BStatusNumeric ON  = new BStatusNumeric(255.0);
  final static BStatusNumeric OFF = new BStatusNumeric(0.0);

//--------------------------------------------------------------------------------
// Attributes
//--------------------------------------------------------------------------------

  private Clock.Ticket readBackTimer;
  /**
   * Log used for write tracing and for emergency rewrites; polling traces go to the command class
   * point log.
   */
  public static Log wrLog = Log.getLog("zwave.wr");


}
