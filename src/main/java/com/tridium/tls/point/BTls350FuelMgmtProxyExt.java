/*
 * Polls a fuel tank device for fuel management reports and turns each report row into a fuel
 * management entry. Rows that are stale, or whose key is already in a hashtable of seen entries,
 * are dropped. The remaining rows are added to the stored table, written to history, and sent as
 * one batch in a report job, and the table is then trimmed to its newest maxOldEntriesSaved
 * entries. The newest stored entry is split into values for the demultiplexed points. The
 * seen-entry hashtable is rebuilt from the table on start; a daily midnight action sets a flag,
 * and a later poll that reaches its last step then removes stale keys.
 */
package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BFuelManagementEntry;
import com.tridium.tls.datatypes.BFuelManagementTable;
import com.tridium.tls.datatypes.BFuelMgmtHistoryRecord;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350FuelManagementReport;
import com.tridium.tls.messages.Tls350FuelManagementReportResponse;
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
 * BTls350FuelMgmtProxyExt is a FuelMgmt proxy extension.
 */
public class BTls350FuelMgmtProxyExt
        extends BTls350StringProxyExt
        implements TlsMessageConst
{
    /*-
  class BTls350FuelMgmtProxyExt
  {
    properties
    {
      minimumPollInterval: BRelTime
        default { @BRelTime.makeMinutes(30) }

      fuelManagementTable: BFuelManagementTable
        default { new BFuelManagementTable() }

      maxOldEntriesSaved : int
        default { 8 }
        facets { Facets.make("precision", BInteger.make(0)) }

    }
    actions
    {
      purgeHashtable()
    }
  }

   */

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "minimumPollInterval"

    /**
     * Slot for the {@code minimumPollInterval} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#getMinimumPollInterval
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#setMinimumPollInterval
     */
    public static final Property minimumPollInterval =
            newProperty(0, BRelTime.makeMinutes(30), null);

    /**
     * Get the {@code minimumPollInterval} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#minimumPollInterval
     */
    public BRelTime getMinimumPollInterval()
    {
        return (BRelTime)get(minimumPollInterval);
    }

    /**
     * Set the {@code minimumPollInterval} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#minimumPollInterval
     */
    public void setMinimumPollInterval(BRelTime v)
    {
        set(minimumPollInterval, v, null);
    }

    //endregion Property "minimumPollInterval"

    //region Property "fuelManagementTable"

    /**
     * Slot for the {@code fuelManagementTable} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#getFuelManagementTable
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#setFuelManagementTable
     */
    public static final Property fuelManagementTable =
            newProperty(0, new BFuelManagementTable(), null);

    /**
     * Get the {@code fuelManagementTable} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#fuelManagementTable
     */
    public BFuelManagementTable getFuelManagementTable()
    {
        return (BFuelManagementTable)get(fuelManagementTable);
    }

    /**
     * Set the {@code fuelManagementTable} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#fuelManagementTable
     */
    public void setFuelManagementTable(BFuelManagementTable v)
    {
        set(fuelManagementTable, v, null);
    }

    //endregion Property "fuelManagementTable"

    //region Property "maxOldEntriesSaved"

    /**
     * Slot for the {@code maxOldEntriesSaved} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#getMaxOldEntriesSaved
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#setMaxOldEntriesSaved
     */
    public static final Property maxOldEntriesSaved =
            newProperty(0, 8, BFacets.make("precision", BInteger.make(0)));

    /**
     * Get the {@code maxOldEntriesSaved} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#maxOldEntriesSaved
     */
    public int getMaxOldEntriesSaved()
    {
        // Limits how many entries setValue keeps in the table; after each batch, the oldest
        // entries beyond this count are removed.
        return getInt(maxOldEntriesSaved);
    }

    /**
     * Set the {@code maxOldEntriesSaved} property.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#maxOldEntriesSaved
     */
    public void setMaxOldEntriesSaved(int v)
    {
        setInt(maxOldEntriesSaved, v, null);
    }

    //endregion Property "maxOldEntriesSaved"

    //region Action "purgeHashtable"

    /**
     * Slot for the {@code purgeHashtable} action.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#purgeHashtable()
     */
    public static final Action purgeHashtable = newAction(4, null );

    /**
     * Invoke the {@code purgeHashtable} action.
     *
     * @see com.tridium.tls.point.BTls350FuelMgmtProxyExt#purgeHashtable
     */
    public void purgeHashtable() { invoke(purgeHashtable, null, null); }

    //endregion Action "purgeHashtable"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTls350FuelMgmtProxyExt.class);

    //endregion Type

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


    //////////////////////////////////////////////////////////////////
    // Object Identity/Type
    //////////////////////////////////////////////////////////////////

    @Override
    public Type getDeviceExtType()
    {
        // Points carrying this extension belong under the fuel tank point device extension.
        return BTls350FuelTankPointDeviceExt.TYPE;
    }

    //////////////////////////////////////////////////////////////////
    // Component
    //////////////////////////////////////////////////////////////////

    /**
     *Method called when point extension is started.
     */
    @Override
    public void started()
            throws Exception
    {
        super.started();
        // Startup state is built only when the component is actually running, so a stopped parent
        // leaves the hashtable null.
        if (isRunning()) {
            BFuelManagementEntry[] entries = getFuelManagementTable().getEntries();
            // Sized at twice the entry count so loading the stored table does not force a rehash.
            fMHashtable = new Hashtable(entries.length * 2);
            for (int i = 0; i < entries.length; i++) {
                // Entries whose keys are equal collapse into one slot, and the later entry
                // replaces the earlier one.
                Long htKey = entries[i].getHTKey();
                fMHashtable.put(htKey, entries[i]);
            }
            // The history for this record type must be ready before setValue starts appending
            // records.
            TlsHistoryHelper.initHistory(BFuelMgmtHistoryRecord.TYPE);
            // Arms the first purge at the coming midnight.
            reschedPurgeHashtable();
            // Subscribing last means the first scheduled poll runs against an already seeded
            // hashtable.
            network().getPollScheduler().subscribe(this);
        }
    }

    @Override
    public void stopped()
            throws Exception
    {
        // Scheduled polls are stopped before the purge ticket is cancelled and the seen-entry
        // table is released.
        network().getPollScheduler().unsubscribe(this);
        if (purgeHashtableValuesTicket != null) {
            purgeHashtableValuesTicket.cancel();
            purgeHashtableValuesTicket = null;
        }
        // While this is null, pollForDataNow and setValue skip every hashtable step, so entries
        // are not checked for duplicates.
        fMHashtable = null;
        super.stopped();
    }
    ////////////////////////////////////////////////////////////////
    // Polling
    ////////////////////////////////////////////////////////////////

    /**
     * Execute a poll cycle if the minimum poll interval has elapsed.
     */
    public void poll()
    {
        // pollIntervalCheck is given the interval in milliseconds; the default of 30 minutes
        // becomes 1,800,000 ms.
        if (!pollIntervalCheck(getMinimumPollInterval().getMillis())) {
            return;
        }
        pollForDataNow();
    }

    /**
     * Poll the device for fuel management data now.
     */
    public void pollForDataNow()
    {
        // Detailed tracing needs both the trace setting and the text "poll" somewhere in the
        // device's user data.
        boolean traceOnIfTraceIsOn = isTraceOn()
                && device().getUserData().indexOf("poll") != -1;
        int tankNum = ((BTls350FuelTankDevice) device()).getTankNumber();
        // A tank number of zero or less means it is not yet set, so no request is sent and the
        // read status is left unchanged.
        if (tankNum <= 0) {
            if (traceOnIfTraceIsOn) {
                getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit ... tank number not initialized");
            }
            return;
        }
        Tls350FuelManagementReport rReport = new Tls350FuelManagementReport(tankNum, this);
        // The request is sent synchronously; a null result means the device did not answer.
        Tls350FuelManagementReportResponse response = (Tls350FuelManagementReportResponse) network().sendSync(rReport);
        if (response != null) {
            if (response.getSuccessfulResponse()) {
                device().setPollSinceLastPingFlag();
                Tls350FuelManagementReportResponse.FuelManagement[] fuelMgr = response.getFuelManagementEntries();
                // An empty or missing entry list ends the poll without touching the read status
                // and without running a pending purge.
                if (fuelMgr == null || fuelMgr.length <= 0) {
                    if (traceOnIfTraceIsOn) {
                        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit... response has no entries");
                    }
                    return;
                } else {
                    if (traceOnIfTraceIsOn) {
                        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow continue... process " + fuelMgr.length + " entries");
                    }
                    // Only the first row's tank number is compared; a mismatch discards the whole
                    // response.
                    if (tankNum != fuelMgr[0].getTankNumber()) {
                        if (traceOnIfTraceIsOn) {
                            getLog().trace(device().getName() + " : " + getParentPoint().getName() + "... WARNING!!! poll response with entries has wrong tank number... entry for tankNumber=" + fuelMgr[0].getTankNumber() + " may be lost\n\n");
                        }
                        return;
                    }
                    // A fresh vector each poll holds only this poll's new entries, which are the
                    // batch handed to setValue.
                    fMEntriesVector = new Vector();
                    for (int i = 0; i < fuelMgr.length; i++) {
                        BFuelManagementEntry fmEntry = new BFuelManagementEntry();
                        fmEntry.setStore(Sys.getStation().getStationName());
                        fmEntry.setTank(tankNum);
                        fmEntry.setCurrentDateTime(fuelMgr[i].getCurrentDateTime());
                        fmEntry.setProductCode(fuelMgr[i].getProductCode());
                        fmEntry.setDaysRemaining(fuelMgr[i].getDaysRemaining());
                        fmEntry.setPresentInventory(fuelMgr[i].getPresentInventory());
                        fmEntry.setPresentUllage(fuelMgr[i].getPresentUllage());
                        fmEntry.setSundaySales(fuelMgr[i].getSundaySales());
                        fmEntry.setMondaySales(fuelMgr[i].getMondaySales());
                        fmEntry.setTuesdaySales(fuelMgr[i].getTuesdaySales());
                        fmEntry.setWednesdaySales(fuelMgr[i].getWednesdaySales());
                        fmEntry.setThursdaySales(fuelMgr[i].getThursdaySales());
                        fmEntry.setFridaySales(fuelMgr[i].getFridaySales());
                        fmEntry.setSaturdaySales(fuelMgr[i].getSaturdaySales());
                        // The cutoff is now minus the network stale-data time; with a stale time
                        // of 2 hours at 10:00, a row dated 7:30 is skipped and one dated 8:30 is
                        // kept.
                        BAbsTime oldestTimeForNotStaleData = BAbsTime.now().subtract(network().getStaleDataTime());
                        if (fmEntry.getCurrentDateTime().isBefore(oldestTimeForNotStaleData)) {
                            if (traceOnIfTraceIsOn) {
                                getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + fmEntry.toDebugString() + " for " + getName());
                            }
                        } else {
                            Long entryKey = fmEntry.getHTKey();
                            // A key already in the hashtable means the row was handled on an
                            // earlier poll, or earlier in this same response, so it is skipped.
                            if (fMHashtable != null && fMHashtable.get(entryKey) != null) {
                                if (traceOnIfTraceIsOn) {
                                    getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + fmEntry.toDebugString() + " for " + getName());
                                }
                            } else {
                                if (fMHashtable != null) {
                                    // The key is recorded before setValue runs, so a repeated row
                                    // later in the response is also treated as seen.
                                    fMHashtable.put(entryKey, fmEntry);
                                }
                                fMEntriesVector.addElement(fmEntry);
                                if (traceOnIfTraceIsOn) {
                                    getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow add... new entry = " + fmEntry.toDebugString() + " for " + getName());
                                }
                            }
                        }
                    }
                    // When new entries exist, setValue updates the status and the demultiplexed
                    // points, and the return skips any pending purge.
                    if (fMEntriesVector.size() > 0) {
                        setValue(fMEntriesVector);
                        return;
                    } else {
                        //We didn't get back any new value so we should respond
                        readOk((BStatusString) getReadValue().newCopy());
                        updateDemuxedProxyPoints();
                    }

                }
            } else {
                if (traceOnIfTraceIsOn) {
                    getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... response is error!");
                }
                // An error reply marks the read failed but leaves the table and the hashtable
                // unchanged.
                readFail("Error Response");
            }
        } else {
            if (traceOnIfTraceIsOn) {
                getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... no response!");
            }
            readFail("No Response");
            // A missing reply also pings the device so its communication status is checked.
            device().ping();
        }
        // A purge requested by the midnight action runs here, on the polling thread, and only on
        // polls that reach this line.
        if (purgeHashtableValuesFlag) {
            purgeOldHashtableValues();
        }
    }


    ////////////////////////////////////////////////////////////////
    // Proxy
    ////////////////////////////////////////////////////////////////


    public void setValue(Vector v)
    {
        // The vector is copied into an array so entries can be indexed alongside the table
        // updates.
        BFuelManagementEntry[] values = new BFuelManagementEntry[v.size()];
        v.copyInto(values);
        // Holds copies of only this batch's entries; it becomes the payload of the report job
        // posted at the end.
        BFuelManagementTable newestValue = new BFuelManagementTable();
        String failure = null;

        for (int i = 0; i < values.length; i++) {

            try {
               
                // Each entry reports OK with its own comma-delimited string, so the read value
                // ends up holding the last entry processed successfully.
                BStatusString value = (BStatusString) getReadValue().newCopy();           
                String newValue = values[i].createCommaDelimitedString();
                if(isTraceOn() && device().getUserData().indexOf("poll") != -1){
                   getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = "+newValue);
                }  
              value.setValue(newValue);
              readOk(value);
                // The entry itself becomes a child of the stored table, so the batch table
                // receives a copy instead.
                getFuelManagementTable().add("fuelManagementEntry?", values[i]);
                newestValue.add("fuelManagementEntry?", (BFuelManagementEntry)values[i].newCopy());
                // The history record is stamped with the current time, not with the entry's own
                // date and time.
                TlsHistoryHelper.appendTlsHistory(new BFuelMgmtHistoryRecord(BAbsTime.make(System.currentTimeMillis()), 
                                                                             values[i])); 

            } catch (Exception ex) {
                // A failure on one entry marks the read failed, but the loop goes on. The entry
                // is forgotten so a later poll retries it.
                failure = ex.toString();
                if (fMHashtable != null) fMHashtable.remove(values[i].getHTKey());
            }
        }
        // Only the last exception text is reported, and because it comes after the readOk calls,
        // the failure status is what remains.
        if (failure != null) readFail(failure);
        
        // Refreshes the demultiplexed points from whatever is now newest in the stored table.
        updateDemuxedProxyPoints();

        // The code treats the sorted copy as oldest first: the first items are removed and the
        // last one is taken as newest.
        BFuelManagementEntry[] sortedValues = getFuelManagementTable().getSortedCopy();
        if (sortedValues == null || sortedValues.length == 0) {
            return;
        }
        int maxEntriesForView = getMaxOldEntriesSaved();
        // For example, 11 stored entries with a limit of 8 gives 3, so the three oldest are
        // removed.
        int numberEntriesToRemove = sortedValues.length - maxEntriesForView;
        if(isTraceOn() && device().getUserData().indexOf("poll") != -1){
             getLog().trace("BTls350FuelMgmtProxyExt setValue"
                                  +" sortedValues.length="+sortedValues.length
                                  +" | getMaxOldEntriesSaved()="+ getMaxOldEntriesSaved());
                 
          
        }
        if (numberEntriesToRemove > 0) {
            Vector removeThese = new Vector();
            for (int i = 0; i < numberEntriesToRemove; i++) {
                removeThese.addElement(sortedValues[i]);
            }
            Enumeration reme = removeThese.elements();
            while (reme.hasMoreElements()) {
                BFuelManagementEntry r = (BFuelManagementEntry) reme.nextElement();
                if(isTraceOn() && device().getUserData().indexOf("poll") != -1){
                     getLog().trace( "BTls350FuelMgmtProxyExt setValue "
                        +" maxEntriesForView="+getMaxOldEntriesSaved()+" exceeded...remove oldest value = "+ r.createCommaDelimitedString() );                 
                    } 
           
                // Removed entries keep their hashtable keys, so a later poll that reports them
                // again does not add them back until a purge drops the keys.
                getFuelManagementTable().remove(r);
            }
        }
      // The batch job is posted after each call whether or not some entries failed.
      network().postWrite(new BTlsReportToCsMgrJob(this,newestValue));

    }
    
   /**
    * Takes the newest stored entry's comma-delimited string, splits it into values, and passes
    * them to every demultiplexed point on the device whose proxy extension has exactly the
    * demultiplexed proxy type.
    */
   private final void updateDemuxedProxyPoints(){
        BFuelManagementEntry[] sortedValues = getFuelManagementTable().getSortedCopy();
        if (sortedValues == null || sortedValues.length == 0) {
            return;
        }
    
        BFuelManagementEntry newestValue = sortedValues[sortedValues.length - 1]; // always last  
        String csv = newestValue.createCommaDelimitedString();
        String[] demuxedValues = CsMgrBaseUtil.createStringArrayOfAllNames(csv);
        if (demuxedValues == null || demuxedValues.length <= 0) {
            return;
        }
    
        BTls350FmDemuxedPointDeviceExt demuxedPointExt = null;
        // Only the first demultiplexed device extension found on the device is used.
        BDeviceExt[] devExt = getDevice().getDeviceExts();
        for (int i = 0; i < devExt.length; i++) {
            if (devExt[i] instanceof BTls350FmDemuxedPointDeviceExt) {
                demuxedPointExt = (BTls350FmDemuxedPointDeviceExt) devExt[i];
            
                break;
            }
        }
                   
        if (demuxedPointExt == null) {
            return;
        }
        BControlPoint[] demuxedPoints = demuxedPointExt.getPoints();
        if (demuxedPoints == null || demuxedPoints.length <= 0)
            return;
        for (int i = 0; i < demuxedPoints.length; i++) {
            // The match is on the exact type, so subclasses of BTls350DemuxedProxyExt are not
            // updated.
            if (demuxedPoints[i].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE) {
                ((BTls350DemuxedProxyExt) demuxedPoints[i].getProxyExt()).updateValueFrom(demuxedValues);
            }
        }
    } 
  
   
    /**
     * Reads immediately and ignores the minimum poll interval.
     */
    public void readDataNow()
    {

        pollForDataNow();

    }

    public void clearDataNow()
    {

        // Leases the table two levels deep before its entry children are listed and removed.
        getFuelManagementTable().lease(2);
        BFuelManagementEntry[] entries = (BFuelManagementEntry[]) getFuelManagementTable().getChildren(BFuelManagementEntry.class);
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                getFuelManagementTable().remove(entries[i]);
            }
        }
        // With the seen keys reset, any reported entry that is not stale counts as new on the next
        // poll.
        fMHashtable = new Hashtable(20);
    }

   
    /**
     * The action handler only raises the flag, which keeps hashtable changes on the polling
     * thread.
     */
    public void doPurgeHashtable(Context cx)
            throws Exception
    {
        // Until a poll reaches its purge step, no next midnight ticket is scheduled, so repeated
        // requests collapse into one purge.
        purgeHashtableValuesFlag = true; //Purge is done in poll thread   
    }


    /**
     * Uses the same stale cutoff as the poll, so a dropped key belongs to an entry the poll would
     * skip anyway, and the entry cannot return as new.
     */
    public void purgeOldHashtableValues()
    {
        Enumeration enumh = fMHashtable.keys();
        while (enumh.hasMoreElements()) {
            Long key = (Long) enumh.nextElement();
            BFuelManagementEntry myEntry = (BFuelManagementEntry) fMHashtable.get(key);
            // The cutoff is recomputed for each key, so it moves forward slightly as the loop
            // runs.
            BAbsTime cutOffDate = BAbsTime.now().subtract(network().getStaleDataTime());
            if (myEntry.getCurrentDateTime().isBefore(cutOffDate)) {
                fMHashtable.remove(key);
            }
        }
        // Clears the flag and arms the next midnight purge.
        reschedPurgeHashtable();
    }

    private final void reschedPurgeHashtable()
    {
        purgeHashtableValuesFlag = false;
        // Cancelling any earlier ticket leaves at most one purge scheduled.
        if (purgeHashtableValuesTicket != null) {
            purgeHashtableValuesTicket.cancel();
        }
        // Fires the purgeHashtable action at midnight on the day after now.
        purgeHashtableValuesTicket = Clock.schedule(this,
                BAbsTime.make(BAbsTime.now().nextDay(), BTime.MIDNIGHT),
                purgeHashtable, null);
    }
    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    private Vector fMEntriesVector;
    /**
     * Maps each entry's key to its entry for every entry already seen; it is seeded from the
     * stored table on start and is null while stopped.
     */
    private Hashtable fMHashtable;
    /**
     * Pending midnight purge action; it is replaced on each reschedule and cancelled on stop.
     */
    private Clock.Ticket purgeHashtableValuesTicket;
    /**
     * Set by the purge action and cleared when the purge is rescheduled; the poll reads it to
     * decide whether to purge.
     */
    private boolean purgeHashtableValuesFlag;
}
