package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BPriAlmHisHistoryRecord;
import com.tridium.tls.datatypes.BPriorityAlarmHistoryEntry;
import com.tridium.tls.datatypes.BPriorityAlarmHistoryTable;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.TlsConsolePriorityAlarmHistoryReport;
import com.tridium.tls.messages.TlsConsolePriorityAlarmHistoryReportResponse;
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

/**
 * This proxy point requests all of the priority alarm history entries from
 * the console.  A calculated hashcode is used to determine if the priority
 * alarm history entry has been seen before.  Only new records are saved.
 *
 */
public class BTls350PriAlmHisProxyExt
    extends BTls350StringProxyExt
    implements TlsMessageConst
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "minimumPollInterval"
////////////////////////////////////////////////////////////////
  
  /*
   * the minimum interval between poll cycles for this point,
expressed as a Time
   */
  public static final Property minimumPollInterval = newProperty(0, BRelTime.makeMinutes(2), null);
  public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }
  public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval,v,null); }

////////////////////////////////////////////////////////////////
// Property "priorityAlarmHistoryTable"
////////////////////////////////////////////////////////////////
  
  /*
   * This property stores all of the priority alarm history records
   */
  public static final Property priorityAlarmHistoryTable = newProperty(257, new BPriorityAlarmHistoryTable(), null);
  public BPriorityAlarmHistoryTable getPriorityAlarmHistoryTable() { return (BPriorityAlarmHistoryTable)get(priorityAlarmHistoryTable); }
  public void setPriorityAlarmHistoryTable(BPriorityAlarmHistoryTable v) { set(priorityAlarmHistoryTable,v,null); }

////////////////////////////////////////////////////////////////
// Property "maxOldEntriesSaved"
////////////////////////////////////////////////////////////////
  
  /*
   * Stores the number of old entries to keep
   */
  public static final Property maxOldEntriesSaved = newProperty(0, 16, BFacets.make("precision", BInteger.make(0)));
  public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }
  public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved,v,null); }

////////////////////////////////////////////////////////////////
// Action "purgeHashtable"
////////////////////////////////////////////////////////////////
  
  /**
   * Purge the Hashtable of old values.
   * @see com.tridium.tls.point.BTls350PriAlmHisProxyExt#purgeHashtable
   */
  public static final Action purgeHashtable = newAction(4, null);
  public void purgeHashtable() { invoke(purgeHashtable,null,null); }

//////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350PriAlmHisProxyExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getDeviceExtType() { return BTls350ConsoleDevicePointDeviceExt.TYPE; }

  /**
   * Rebuilds the seen-entry table from the persisted history so entries saved before a restart are
   * not added again. Polling is subscribed last, so no poll runs before the table exists.
   */
  @Override
  public void started() throws Exception
  {
    super.started();
    if (!isRunning())
    {
      return;
    }
    BPriorityAlarmHistoryEntry[] pAHistoryEntries = getPriorityAlarmHistoryTable().getEntries();
    // Capacity is twice the saved entry count. With no saved entries this is zero, which Hashtable
    // accepts.
    pAHHashtable = new Hashtable(pAHistoryEntries.length * 2);
    for (int i=0; i < pAHistoryEntries.length; i++)
    {
      // Entries with equal value hash codes share one key, so the later entry replaces the earlier
      // one.
      Long hashCode = new Long(pAHistoryEntries[i].getValueHashCode());
      pAHHashtable.put(hashCode, pAHistoryEntries[i]);
    }

    // Initialize the history for the exsiting alarm entries
    TlsHistoryHelper.initHistory(BPriAlmHisHistoryRecord.TYPE);

    // Clears any pending purge request and schedules the next purgeHashtable action.
    reschedPurgeHashtable();

    network().getPollScheduler().subscribe(this);
  }

  @Override
  public void stopped() throws Exception
  {
    //Stop polling
    network().getPollScheduler().unsubscribe(this);
    if (purgeHashtableValuesTicket != null)
    {
      purgeHashtableValuesTicket.cancel();
      purgeHashtableValuesTicket = null;
    }
    //Purge the hashtable
    pAHHashtable = null;
    super.stopped();
  }

  /**
   * Put it on the PollScheduler.  Poll for data if the poll interval
   * time has expired.
   */
  @Override
  public void poll()
  {
    // Polls are skipped until minimumPollInterval, two minutes by default, has passed.
    if (!pollIntervalCheck(getMinimumPollInterval().getMillis()))
    {
      return;
    }
    pollForDataNow();
  }

  /**
   * Poll for data now.
   */
  @Override
  public void pollForDataNow()
  {
    // Tracing needs both trace on and "poll" somewhere in the device's user data.
    boolean doSysTrace = (((isTraceOn()) && (device().getUserData().indexOf("poll") != -1)));

    TlsConsolePriorityAlarmHistoryReport pahRep;
    pahRep = new TlsConsolePriorityAlarmHistoryReport(this);
    TlsConsolePriorityAlarmHistoryReportResponse rep;
    // Blocks until the console answers. A null result means no response arrived.
    rep = (TlsConsolePriorityAlarmHistoryReportResponse) network().sendSync(pahRep);

    if (rep == null)
    {
      if (doSysTrace)
      {
        getLog().trace("" + device().getName() + " : " +
                       getParentPoint().getName() + " :pollForDataNow... no response!");
      }
      // The point goes to fault before the device is pinged.
      readFail("No Response");
      //Let's be a little proactive here, if we can't get information
      // let the device have a heart beat check!
      device().ping();
    }
    else
    {
      if (rep.getSuccessfulResponse())
      {
        device().setPollSinceLastPingFlag();
        //Set the value from the current value
        TlsConsolePriorityAlarmHistoryReportResponse.PriorityAlarmHistory pAHistoryEntries[] =
                                                             rep.getPriorityAlarmHistoryEntries();

        // A null or empty list returns at 261 without changing the point status. Like the return
        // at 248, it also skips the purge check at the end of this method.
        if ((pAHistoryEntries != null) && (pAHistoryEntries.length > 0))
        {
          if (doSysTrace)
          {
            getLog().trace("" + device().getName() + " : " +
                           getParentPoint().getName() + " :pollForDataNow continue... process " +
                           pAHistoryEntries.length + " entries");
          }
          // Holds only the entries first seen in this poll.
          pAHEntriesVector = new Vector();
          for (int i=0; i < pAHistoryEntries.length; i++ )
          {
            // Create a BPriorityAlarmHistoryEntry for the current value
            String stationName = Sys.getStation().getStationName();
            BAbsTime time = pAHistoryEntries[i].getDateTimeRetrieved();
            int alarmWarningCategory = pAHistoryEntries[i].getAlarmWarningCategory();
            int sensorCategory = pAHistoryEntries[i].getSensorCategory();
            int alarmTypeNumber = pAHistoryEntries[i].getAlarmTypeNumber();
            int tankSensorNumber = pAHistoryEntries[i].getTankSensorNumber();
            int alarmState = pAHistoryEntries[i].getAlarmState();
            BAbsTime dateTimeOccurred = pAHistoryEntries[i].getDateTimeOccurred();
            BPriorityAlarmHistoryEntry pah = new BPriorityAlarmHistoryEntry(
                                        stationName, time, alarmWarningCategory, sensorCategory,
                                        alarmTypeNumber, tankSensorNumber,
                                        alarmState, dateTimeOccurred);
            // Entries older than the stale data time are skipped
            BAbsTime olderThan = BAbsTime.now().subtract(network().getStaleDataTime());
            // The cutoff is now minus the network's stale data time. Older entries are neither
            // hashed nor stored, so they can never be added later.
            if (pah.getDateTimeOccurred().isBefore(olderThan))
            {
              if (doSysTrace)
              {
                getLog().trace("" + device().getName() + " : " +
                               getParentPoint().getName() + " :pollForDataNow skip... old entry = " +
                               pah.toDebugString() +  " for " + getName());
              }
            }
            else
            {
              // The value hash code is the duplicate key, so an entry the console reports again is
              // recognized and skipped.
              Long hashCode = new Long(pah.getValueHashCode());
              Hashtable seen = pAHHashtable;
              if (seen == null || seen.get(hashCode) != null)
              {
                if (doSysTrace)
                {
                  getLog().trace("" + device().getName() + " : " +
                                 getParentPoint().getName() + " :pollForDataNow skip... old entry = " +
                                 pah.toDebugString());
                }
              }
              else
              {
                // Recording the key here also keeps a duplicate later in the same response from
                // being added twice.
                seen.put(hashCode,pah);
                pAHEntriesVector.addElement(pah);
                if (doSysTrace)
                {
                  getLog().trace("" + device().getName() + " : " +
                                 getParentPoint().getName() + " :pollForDataNow add... new entry = " +
                                 pah.toDebugString());
                }
              }
            }
          }
          // setValue updates the status, the demuxed points and the report itself, so this method
          // returns here.
          if (pAHEntriesVector.size() > 0)
          {
            setValue(pAHEntriesVector);
            return;
          }
          // With no new entries, the current read value is re-marked ok unchanged.
          readOk((BStatusString)getReadValue().newCopy());
          // Update the data in all demuxed points
          updateDemuxedProxyPoints();
        }
        else
        {
          if (doSysTrace)
          {
            getLog().trace("" + device().getName() + " : " +
                           getParentPoint().getName() + " :pollForDataNow exit... response has no entries");
          }
          return;
        }
      }
      else
      {
        if (doSysTrace)
        {
          getLog().trace("" + device().getName() + " : " +
                         getParentPoint().getName() + " :pollForDataNow... response is error!");
        }
        readFail("Error Response");
      }
    }
    //Check for purging old hashtable values
    if (purgeHashtableValuesFlag)
    {
      purgeOldHashtableValues();
    }
  }

  /**
   * Set the value from the current value and update the history
   */
  public void setValue(Vector vector)
  {
    // Each new entry in turn becomes the read value, so the point ends up showing the last entry
    // in the vector.
    BPriorityAlarmHistoryEntry[] pAHEntryList = new BPriorityAlarmHistoryEntry[vector.size()];
    vector.copyInto(pAHEntryList);
    BPriorityAlarmHistoryTable pahTableChanges = new BPriorityAlarmHistoryTable();
    String failure = null;
    boolean doSysTrace = (((isTraceOn()) && (device().getUserData().indexOf("poll") != -1)));
    for (int i=0; i < pAHEntryList.length; i++ )
    {
      // Update the history...set the status and value of the proxy point
      BStatusString sVal;
      try
      {
        sVal = (BStatusString)getReadValue().newCopy();
        String pAHe = pAHEntryList[i].createCommaDelimitedString();
        if (doSysTrace)
        {
          getLog().trace("" + device().getName() + " : " +
                         getParentPoint().getName() + " :setValue... newest value = " + pAHe);
        }
        sVal.setValue(pAHe);
        readOk(sVal);
        // The trailing "?" lets the table create a unique slot name for every entry.
        getPriorityAlarmHistoryTable().add("priorityAlarmHistoryEntry?",pAHEntryList[i]);
        //Collect a copy of the new entry for the report
        pahTableChanges.add("priorityAlarmHistoryEntry?", (BPriorityAlarmHistoryEntry)pAHEntryList[i].newCopy());
        TlsHistoryHelper.appendTlsHistory(new BPriAlmHisHistoryRecord(BAbsTime.make(System.currentTimeMillis()), pAHEntryList[i]));
      }
      catch (Exception e)
      {
        // A failing entry faults the point, and the loop moves on to the next entry.
        failure = e.toString();
        readFail(failure);
        Hashtable seen = pAHHashtable;
        if (seen != null)
        {
          seen.remove(new Long(pAHEntryList[i].getValueHashCode()));
        }
      }
    }
    if (failure != null)
    {
      readFail(failure);
    }
    //Update all demuxed points
    updateDemuxedProxyPoints();
    //See if the MaxOldEntriesSaved has been exceeded for this entry
    BPriorityAlarmHistoryEntry[] sortedValues = getPriorityAlarmHistoryTable().getSortedCopy();
    // If the table is empty, no change report is posted.
    if ( (sortedValues == null) || (sortedValues.length == 0) )
    {
      return;
    }
    // Gives the number of the oldest entries to drop, taken from the start of the sorted copy. For
    // example, 20 entries with 16 allowed removes the first 4, and 10 entries removes none.
    int countToRemove = sortedValues.length - getMaxOldEntriesSaved();
    if ((doSysTrace))
    {
      getLog().trace("BTls350PriAlmHisProxyExt setValue sortedValues.length="
                     + sortedValues.length + " | getMaxOldEntriesSaved()="
                     +getMaxOldEntriesSaved());
    }
    if ( countToRemove > 0)
    {
      // Pruned entries stay in the seen-entry table, so a console that reports them again does not
      // cause them to be re-added.
      Vector aVector = new Vector();
      for (int i=0; i < countToRemove; i++)
      {
        aVector.addElement(sortedValues[i]);
      }
      Enumeration e = aVector.elements();
      while (e.hasMoreElements())
      {
        BPriorityAlarmHistoryEntry tlshe = (BPriorityAlarmHistoryEntry) e.nextElement();
        if ((doSysTrace))
        {
          getLog().trace("BTls350PriAlmHisProxyExt setValue  maxEntriesForView="
                         + getMaxOldEntriesSaved() + " exceeded...remove oldest value = "
                         + tlshe.createCommaDelimitedString());
        }
        getPriorityAlarmHistoryTable().remove(tlshe);
      }
    }
    //Report the changes to the CsMgrBase View
    network().postWrite(new BTlsReportToCsMgrJob(this, pahTableChanges));
  }

  /**
   * Update the data in all demuxed points
   */
  private final void updateDemuxedProxyPoints()
  {
    BPriorityAlarmHistoryEntry[] sortedPriEntries;
    // The last element of the sorted copy is taken as the newest entry.
    sortedPriEntries = getPriorityAlarmHistoryTable().getSortedCopy();
    if ( (sortedPriEntries == null) || (sortedPriEntries.length == 0) )
    {
      return;
    }
    // Only want to display the newest entries
    String[] currentPriValues = CsMgrBaseUtil.createStringArrayOfAllNames(
                                 sortedPriEntries[sortedPriEntries.length -1].createCommaDelimitedString());
    if ( (currentPriValues == null) || (currentPriValues.length <= 0) )
    {
      return;
    }
    BTls350PahDemuxedPointDeviceExt pahDeviceExt = null;
    // Only the first BTls350PahDemuxedPointDeviceExt on the device is used.
    BDeviceExt[] deviceExts = getDevice().getDeviceExts();
    for (int i=0; i < deviceExts.length; i++)
    {
      if (deviceExts[i] instanceof BTls350PahDemuxedPointDeviceExt)
      {
        pahDeviceExt = (BTls350PahDemuxedPointDeviceExt)deviceExts[i];
        break;
      }
    }
    //See if the pahDeviceExt was found, if not there are no pahPoints
    if (pahDeviceExt == null)
    {
      return;
    }
    BControlPoint[] pahPoints = (pahDeviceExt).getPoints();
    if ( (pahPoints == null) || (pahPoints.length <= 0) )
    {
      return;
    }
    //For each demuxed proxy point update the value
    for (int i=0; i < pahPoints.length; i++ )
    {
      // Only an exact type match is updated. Subclasses of BTls350DemuxedProxyExt are not updated.
      if (pahPoints[i].getProxyExt().getType() ==
          BTls350DemuxedProxyExt.TYPE)
      {
        BTls350DemuxedProxyExt tlsDemuxedProxyExt =
          (BTls350DemuxedProxyExt) pahPoints[i].getProxyExt();
        tlsDemuxedProxyExt.updateValueFrom(currentPriValues);
      }
    }
    return;
  }

  /**
   * Wrapper around pollForDataNow.
   */
  @Override
  public void readDataNow()
  {
    pollForDataNow();
  }

  /**
   * Clear the data
   */
  @Override
  public void clearDataNow()
  {
    // Leased to depth 2 so the entry children are loaded before they are listed.
    getPriorityAlarmHistoryTable().lease(2);
    BPriorityAlarmHistoryEntry[] priEntries =
      (BPriorityAlarmHistoryEntry[]) getPriorityAlarmHistoryTable().getChildren(BPriorityAlarmHistoryEntry.class);
    if ( (priEntries != null) && (priEntries.length > 0) )
    {
      for (int j=0; j < priEntries.length; j++ )
      {
        getPriorityAlarmHistoryTable().remove(priEntries[j]);
      }
    }
    // With the seen keys forgotten, the next poll re-adds every console entry that is newer than
    // the stale data time.
    pAHHashtable = new Hashtable(20);
  }

  /**
   * Flag the hashtable to be purged of old values on the next poll.
   */
  public void doPurgeHashtable(Context context) throws Exception
  {
    // Only sets the flag. The purge itself runs at the end of the next pollForDataNow that reaches
    // it.
    purgeHashtableValuesFlag = true;
  }

  /**
   * Purge the hashtable values older than the network's stale data time.
   */
  public void purgeOldHashtableValues()
  {
    Enumeration pAHnum = pAHHashtable.keys();
    while (pAHnum.hasMoreElements())
    {
      Long key = (Long)pAHnum.nextElement();
      BPriorityAlarmHistoryEntry pah = (BPriorityAlarmHistoryEntry)pAHHashtable.get(key);
      // This is the same cutoff polling uses. Entries that old are skipped before hashing, so
      // dropping their keys cannot let them be re-added.
      BAbsTime olderThan = BAbsTime.now().subtract(network().getStaleDataTime());
      if (pah.getDateTimeOccurred().isBefore(olderThan))
      {
        pAHHashtable.remove(key);
      }
    }
    reschedPurgeHashtable();
  }

  /**
   * Reschedule the purgeHashtable job.
   */
  private final void reschedPurgeHashtable()
  {
    // Cancelling the previous ticket keeps a single purge schedule pending.
    purgeHashtableValuesFlag = false;
    if (purgeHashtableValuesTicket != null)
    {
      purgeHashtableValuesTicket.cancel();
    }
    purgeHashtableValuesTicket = Clock.schedule(
      this,
      BAbsTime.make(BAbsTime.now(), BTime.MIDNIGHT).nextDay(),
      purgeHashtable,
      null);
  }
 /**
   * A hashtable that contains all of the hashcode for all
   * of the polled values.
   * This way when a value is polled in it is only successfully added
   * if it has not yet been seen.
   */
  private Hashtable pAHHashtable = null;

  /**
   * Rebuilt on every poll that returns entries, then passed to setValue.
   */
  private Vector pAHEntriesVector = null;

 /*
  * Schedule to purge the Hashtable of old values
  */
  private Clock.Ticket purgeHashtableValuesTicket;
  //Set by the purgeHashtable action; the purge runs on the next poll
  private boolean purgeHashtableValuesFlag = false;

}
