/*
 * Polls a fuel tank for delivery variance records and keeps each new one in a table property, a
 * history log and a report job. It also copies the newest record's fields into the demuxed points.
 * started rebuilds dVHashtable from the saved table, so records seen before a restart are not
 * taken again, and then subscribes to the poll scheduler. Each poll that passes the interval check
 * runs pollForDataNow, which drops stale and already-seen records and hands the rest to setValue.
 * A midnight clock ticket only raises a flag. The stale-key purge then runs at the end of a later
 * pollForDataNow that gets that far.
 */
package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BDelVarHistoryRecord;
import com.tridium.tls.datatypes.BDeliveryVarianceEntry;
import com.tridium.tls.datatypes.BDeliveryVarianceTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350DeliveryVarianceReport;
import com.tridium.tls.messages.Tls350DeliveryVarianceReportResponse;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.util.TlsHistoryHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTls350DelVarProxyExt extends BTls350StringProxyExt implements TlsMessageConst {


////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the minimumPollInterval property.
   * represents minimum time before allowed to do another poll.
   */
  public static final Property minimumPollInterval = newProperty(0, BRelTime.makeMinutes(2), null);
  /**
   * Get the minimumPollInterval property.
   * represents minimum time before allowed to do another poll.
   */
  public BRelTime getMinimumPollInterval() {
    return (BRelTime) get(minimumPollInterval);
  }

  /**
   * Set the minimumPollInterval property.
   * represents minimum time before allowed to do another poll.
   */
  public void setMinimumPollInterval(BRelTime v) {
    set(minimumPollInterval, v, null);
  }

  ///////////////////////////////////////////////////////////////
  // DeliveryVarianceTable
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the DeliveryVarianceTable property.
   * In-memory table of delivery variance entries.
   */
  public static final Property deliveryVarianceTable = newProperty(0, new BDeliveryVarianceTable(), null);
  /**
   * Get the deliveryVarianceTable property.
   * In-memory table of delivery variance entries.
   */
  public BDeliveryVarianceTable getDeliveryVarianceTable() {
    return (BDeliveryVarianceTable) get(deliveryVarianceTable);
  }

  /**
   * Set the deliveryVarianceTable property.
   * In-memory table of delivery variance entries.
   */
  public void setDeliveryVarianceTable(BDeliveryVarianceTable v) {
    set(deliveryVarianceTable, v, null);
  }

  ///////////////////////////////////////////////////////////////
  // Displayed History of Delivery Variations
  ///////////////////////////////////////////////////////////////
  /**
   * Slot for the MaxOldEntriesSaved property.
   */
  public static final Property maxOldEntriesSaved = newProperty(
          0, 8, BFacets.make("precision", BInteger.make(0)));
  /**
   * Get the MaxOldEntriesSaved property.
   */
  public int getMaxOldEntriesSaved() {
    // Limit used by setValue when trimming deliveryVarianceTable; with the default of 8, a ninth
    // stored entry causes the oldest one to be removed.
    return getInt(maxOldEntriesSaved);
  }

  /**
   * Set the MaxOldEntriesSaved property.
   */
  public void setMaxOldEntriesSaved(int v) {
    setInt(maxOldEntriesSaved, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /**
   * Slot for the purgeHashtable action.
   */
  public static final Action purgeHashtable = newAction(4, null);


  /**
   * Invoke the purgeHashtable action.
   */
  public void purgeHashtable() {
    // Invoking this only reaches doPurgeHashtable, which sets a flag; no keys are removed until a
    // later pollForDataNow reaches its purge check.
    invoke(purgeHashtable, null, null);
  }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Type accessor.
   */
  public Type getType() {
    return TYPE;
  }

  /**
   * Device ext type accessor.
   */
  public Type getDeviceExtType() {
    return BTls350FuelTankPointDeviceExt.TYPE;
  }

  /**
   * One-shot clock ticket for the next midnight purgeHashtable action; started and
   * purgeOldHashtableValues re-arm it, and stopped cancels it.
   */
  private  Clock.Ticket purgeHashtableValuesTicket;
  /**
   * Raised by doPurgeHashtable and lowered by reschedPurgeHashtable; while true, the next
   * pollForDataNow that reaches its end runs purgeOldHashtableValues.
   */
  private boolean purgeHashtableValuesFlag;



////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////


  /**
   * Started.
   */
  public void started()
          throws Exception {
    super.started();
    if (isRunning()) {
      BDeliveryVarianceEntry[] values = getDeliveryVarianceTable().getEntries();
      // The capacity is twice the number of saved entries; an empty table gives 0, which Hashtable
      // accepts. Entries with equal keys leave only the last one mapped.
      dVHashtable = new Hashtable(2 * values.length);
      for (int i = 0; i < values.length; i++) {
        Long key = values[i].getHTKey();
        dVHashtable.put(key, values[i]);
      }

      // The history store for delivery variance records is set up before any poll can append to it
      // in setValue.
      TlsHistoryHelper.initHistory(BDelVarHistoryRecord.TYPE);

      reschedPurgeHashtable();
      // Subscribing comes last, so the duplicate table and purge ticket exist before the first
      // poll.
      network().getPollScheduler().subscribe(this);
    }
  }

  public void stopped()
          throws Exception {
    // Unsubscribing first stops further polls before the ticket and the duplicate table are
    // cleared.
    network().getPollScheduler().unsubscribe(this);
    if (purgeHashtableValuesTicket != null) {
      purgeHashtableValuesTicket.cancel();
      purgeHashtableValuesTicket = null;
    }
    // With the table null, pollForDataNow and setValue skip duplicate checks, so every non-stale
    // record counts as new.
    dVHashtable = null;
    super.stopped();
  }


////////////////////////////////////////////////////////////////
// Poll
////////////////////////////////////////////////////////////////

  /**
   * Periodic poll callback.
   */
  public void poll() {
    // The interval comes from minimumPollInterval in milliseconds, 120000 by default;
    // pollIntervalCheck decides whether this call may go on.
    if (!pollIntervalCheck(getMinimumPollInterval().getMillis())) {
      return;
    }
    pollForDataNow();
  }

  /**
   * Polls the tank for delivery variance entries.
   */
  public void pollForDataNow() {
    // Trace output is written only when tracing is on and the device's user data contains "poll".
    boolean trace = false;
    if (isTraceOn()) {
      String debugPoint = device().getUserData();
      if (debugPoint.indexOf("poll") != -1) {
        trace = true;
      }
    }
    BTls350FuelTankDevice dev = (BTls350FuelTankDevice) device();
    int tankNum = dev.getTankNumber();
    // With no tank number yet, no message is sent and the read status is left unchanged.
    if (tankNum <= 0) {
      if (trace) {
        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit ... tank number not initialized");
      }
      return;
    }

    Tls350DeliveryVarianceReport msg = new Tls350DeliveryVarianceReport(tankNum, this);
    // sendSync blocks for the reply; null means the send failed and is handled in the final else
    // branch.
    Tls350DeliveryVarianceReportResponse response = (Tls350DeliveryVarianceReportResponse) network().sendSync(msg);
    if (response != null) {
      if (response.getSuccessfulResponse()) {
        // A successful reply counts as contact with the device, so a separate ping is not needed.
        device().setPollSinceLastPingFlag(); //poll success doesn't require ping
        Tls350DeliveryVarianceReportResponse.DeliveryVariance[] de = response.getDeliveryVariances();
        if (de != null && de.length > 0) {
          if (trace) {
            getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow continue... process " + de.length + " entries");
          }
        } else {
          if (trace) {
            getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit... response has no entries");
          }
          // An empty reply returns here without touching the read status or the purge flag.
          return;
        }
        // Only the first record's tank number is compared; a mismatch drops the whole reply.
        if (tankNum != de[0].getTankNumber()) {
          if (trace) {
            getLog().trace(device().getName() + " : " + getParentPoint().getName() +
                    "... WARNING!!! poll response with entries has wrong tank number... entry for tankNumber=" +
                    de[0].getTankNumber() + " may be lost\n\n");
          }
          return;
        }

        // Holds only the records that are new in this poll.
        dVEntriesVector = new Vector();
        for (int i = 0; i < de.length; i++) {
          BDeliveryVarianceEntry myDVEntry = new BDeliveryVarianceEntry();
          // Each record is stamped with the station name and the tank number, not with values from
          // the reply.
          myDVEntry.setStore(Sys.getStation().getStationName());
          myDVEntry.setTank(tankNum);
          myDVEntry.setProduct(de[i].getProduct());
          myDVEntry.setProbe(de[i].getProbe());
          myDVEntry.setDeliveryTime(de[i].getDeliveryTime());
          myDVEntry.setTicketVolume(de[i].getTicketVolume());
          myDVEntry.setGuagedVolume(de[i].getGuagedVolume());
          myDVEntry.setDeliveryVariance(de[i].getDeliveryVarance());
          // Records delivered before now minus the network's stale data time are skipped and not
          // remembered. For example, with a 24 hour stale time, a record delivered 30 hours ago is
          // ignored on every poll.
          BAbsTime tooOld = BAbsTime.now().subtract(network().getStaleDataTime());
          if (myDVEntry.getDeliveryTime().isBefore(tooOld)) {
            if (trace) {
              getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + myDVEntry.toDebugString() + " for " + getName());
            }
            continue;
          }
          Long Key = myDVEntry.getHTKey();
          // A record whose key was already seen, from the saved table or an earlier poll, is
          // skipped.
          if (dVHashtable != null && dVHashtable.get(Key) != null) {
            if (trace) {
              getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + myDVEntry.toDebugString() + " for " + getName());
            }
          } else {
            // The key is stored before setValue runs; if setValue then fails on that record, it
            // removes the key so a later poll retries it.
            if (dVHashtable != null) dVHashtable.put(Key, myDVEntry);
            dVEntriesVector.addElement(myDVEntry);
            if (trace) {
              getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow add... new entry = " + myDVEntry.toDebugString() + " for " + getName());
            }
          }
        }
        if (dVEntriesVector.size() > 0) {
          // Returning here after new records skips the purge check below, so a pending purge waits
          // for a poll with no new records.
          setValue(dVEntriesVector);
          return;
        } else {
          // When nothing was new, the current value is confirmed as read OK and the demuxed points
          // are refreshed from the table.
          readOk((BStatusString) getReadValue().newCopy());
          updateDemuxedProxyPoints();
        }

      } else {
        if (trace) {
          getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... response is error!");
        }
        readFail("Error Response");
      }
    } else { //null response, send message failed
      if (trace) {
        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... no response!");
      }
      readFail("No Response");
      // After a failed send the device is pinged to check whether it can be reached.
      device().ping();
    }
    // Purge of old duplicate keys runs only when a poll reaches this point with the midnight flag
    // set.
    if (purgeHashtableValuesFlag) {
      purgeOldHashtableValues();
    }
  }

  /**
   * Writes each new record to the string point as comma-delimited text, adds it to
   * deliveryVarianceTable and history, then trims the table and posts a report job. With several
   * records, the point ends on the last one in the Vector.
   */
  public void setValue(Vector deVector) {
    BDeliveryVarianceEntry[] values = new BDeliveryVarianceEntry[deVector.size()];
    deVector.copyInto(values);
    BDeliveryVarianceTable logTable = new BDeliveryVarianceTable();
    String failure = null;

    for (int index = 0; index < values.length; index++) {
      try {
        // A failure on one entry marks the read failed and is retried on a later poll, but does
        // not stop the rest.
        BStatusString t = (BStatusString) getReadValue().newCopy();
        String newVal = values[index].createCommaDelimitedString();
        if (isTraceOn()) {
          String debugPoint = device().getUserData();
          if (debugPoint.indexOf("poll") != -1) {
            getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = " + newVal);
          }
        }
        t.setValue(newVal);
        readOk(t);
        // The trailing "?" lets the framework choose a unique slot name for each added entry.
        getDeliveryVarianceTable().add("deliveryVarianceEntry?", values[index]);
        // A copy goes into logTable because the original entry is now a child of
        // deliveryVarianceTable. logTable holds only this call's records for the report job.
        logTable.add("deliveryVarianceEntry?", (BDeliveryVarianceEntry) values[index].newCopy());
        TlsHistoryHelper.appendTlsHistory(
                new BDelVarHistoryRecord(
                        BAbsTime.make(System.currentTimeMillis()), values[index]));
      } catch (Exception ex) {
        failure = ex.toString();
        if (dVHashtable != null) dVHashtable.remove(values[index].getHTKey());
      }
    }
    // Only the last exception text is kept. A failure here overrides the OK status set by earlier
    // records in the same call.
    if (failure != null) readFail(failure);
    updateDemuxedProxyPoints();

    BDeliveryVarianceEntry[] sortedValues = getDeliveryVarianceTable().getSortedCopy();
    // When the table ends up empty, the method returns before the report job is posted.
    if (sortedValues == null || sortedValues.length == 0) return;
    int maxEntries = getMaxOldEntriesSaved();
    // For example, 10 stored entries with a limit of 8 gives 2, so sortedValues[0] and
    // sortedValues[1] are removed.
    int numExtraEntries = sortedValues.length - maxEntries;
    if (isTraceOn()) {
      String debugPoint = device().getUserData();
      if (debugPoint.indexOf("poll") != -1) {
        getLog().trace("BTls350DelVarProxyExt setValue sortedValues.length=" + sortedValues.length +
                " | getMaxOldEntriesSaved()=" + maxEntries);
      }
    }
    // drop the oldest entries beyond maxOldEntriesSaved
    if (numExtraEntries > 0) {
      // The doomed entries are collected first, so the removals do not run against the array being
      // walked.
      Vector oldValues1 = new Vector();
      for (int i = 0; i < numExtraEntries; i++) {
        oldValues1.addElement(sortedValues[i]);
      }
      Enumeration oldValuesEnum1 = oldValues1.elements();
      BDeliveryVarianceEntry oldValue1;
      while (oldValuesEnum1.hasMoreElements()) {
        oldValue1 = (BDeliveryVarianceEntry) oldValuesEnum1.nextElement();
        if (isTraceOn()) {
          String debugPoint = device().getUserData();
          if (debugPoint.indexOf("poll") != -1) {
            getLog().trace("BTls350DelVarProxyExt setValue  maxEntriesForView=" + maxEntries +
                    " exceeded...remove oldest value = " + oldValue1.createCommaDelimitedString());
          }
        }
        getDeliveryVarianceTable().remove(oldValue1);
      }
    }
    // The report job gets only this call's new records, not the whole table.
    network().postWrite(new BTlsReportToCsMgrJob(this, logTable));
  }

  /**
   * Spreads the newest stored record, the last in the sorted copy, to the demuxed points. The
   * record's comma-delimited text is split into an array, and each demuxed point picks its own
   * field from that array.
   */
  private final void updateDemuxedProxyPoints() {
    BDeliveryVarianceEntry[] currentEntry = getDeliveryVarianceTable().getSortedCopy();
    if (currentEntry == null || currentEntry.length == 0) return;
    String[] newValues = CsMgrBaseUtil.createStringArrayOfAllNames(currentEntry[currentEntry.length - 1].createCommaDelimitedString());
    if (newValues == null || newValues.length <= 0) {
      return;
    }
    BTls350DvDemuxedPointDeviceExt demuxedDevExt = null;
    // Only the first BTls350DvDemuxedPointDeviceExt on the device is used; without one nothing is
    // updated.
    BDeviceExt[] exts = getDevice().getDeviceExts();
    for (int i = 0; i < exts.length; i++) {
      if (exts[i] instanceof BTls350DvDemuxedPointDeviceExt) {
        demuxedDevExt = (BTls350DvDemuxedPointDeviceExt) exts[i];
        break;
      }
    }
    if (demuxedDevExt == null) return;
    BControlPoint[] points = demuxedDevExt.getPoints();
    if (points == null || points.length <= 0) return;
    for (int i = 0; i < points.length; i++) {
      // The type is compared exactly, so subclasses of BTls350DemuxedProxyExt are not updated.
      if (points[i].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE) {
        ((BTls350DemuxedProxyExt) points[i].getProxyExt()).updateValueFrom(newValues);
      }
    }
  }

///////////////////////////////////////////////////////////////
// read/clear data data
///////////////////////////////////////////////////////////////

  public void readDataNow() {
    // Runs a poll at once, bypassing the minimumPollInterval check in poll.
    pollForDataNow();
  }


  public void clearDataNow() {
    // Leases the table two levels deep before reading its child entries.
    getDeliveryVarianceTable().lease(2);
    BDeliveryVarianceEntry[] entries = (BDeliveryVarianceEntry[])
            getDeliveryVarianceTable().getChildren(BDeliveryVarianceEntry.class);
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++)
        getDeliveryVarianceTable().remove(entries[i]);
    }
    // The duplicate table is emptied as well, so records still inside the stale window will be
    // accepted again on the next poll.
    dVHashtable = new Hashtable(20);
  }


////////////////////////////////////////////////
// Hashtable purge
////////////////////////////////////////////////

  public void doPurgeHashtable(Context context) throws Exception {
    // Only sets the flag; the purge runs inside pollForDataNow.
    purgeHashtableValuesFlag = true;
  }

  public void purgeOldHashtableValues() {
    // Removes keys whose record was delivered before now minus the stale data time. Newer keys
    // stay, so recent records are still seen as duplicates.
    Enumeration keysEnum = dVHashtable.keys();
    Long k = null;
    BDeliveryVarianceEntry ent = null;
    while (keysEnum.hasMoreElements()) {
      k = (Long) keysEnum.nextElement();
      ent = (BDeliveryVarianceEntry) dVHashtable.get(k);
      BAbsTime tooOld = BAbsTime.now().subtract(network().getStaleDataTime());
      if (ent.getDeliveryTime().isBefore(tooOld))
        dVHashtable.remove(k);
    }
    // Re-arms the next midnight ticket and lowers the flag.
    reschedPurgeHashtable();
  }

  // schedules the purgeHashtable action at midnight
  private final void reschedPurgeHashtable() {
    // Lowering the flag here also means a purge request raised before a restart is dropped.
    purgeHashtableValuesFlag = false;
    if (purgeHashtableValuesTicket != null) {
      purgeHashtableValuesTicket.cancel();
    }

    // Fire time is built from the next day's date and BTime.MIDNIGHT.
    purgeHashtableValuesTicket = Clock.schedule(this, BAbsTime.make(BAbsTime.now().nextDay(), BTime.MIDNIGHT), purgeHashtable, null);

  }



////////////////////////////////////////////////////////////////
// Attribute
////////////////////////////////////////////////////////////////

  private Vector dVEntriesVector;
  /**
   * Keys come from each entry's getHTKey; it is null while the ext is stopped.
   */
  private Hashtable dVHashtable;


  public static final Type TYPE;
  static Class proxyExtClass;

  /**
   * With array false, the component type of the named array class is returned. Given "[L…;" this
   * is the class itself.
   */
  static Class loadClass(String s, boolean array) {
    try {
      Class klass = Class.forName(s);
      return array ? klass : klass.getComponentType();
    } catch (ClassNotFoundException ex) {
      String s1 = ex.getMessage();
      throw new NoClassDefFoundError(s1);
    }
  }

  static {
    Class klass = proxyExtClass;
    // The class is looked up once and cached in proxyExtClass.
    if (klass == null) klass = proxyExtClass = loadClass("[Lcom.tridium.tls.point.BTls350DelVarProxyExt;", false);
    // Registers this class with the framework's type system; getType returns the result.
    TYPE = Sys.loadType(klass);
  }


}
