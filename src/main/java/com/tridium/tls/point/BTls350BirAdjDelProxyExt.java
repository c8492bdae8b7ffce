/*
 * Polls a tank gauge for adjusted delivery reports and keeps each delivery entry only once. New
 * entries from a poll are checked against a hashtable of already-seen entry keys and a stale-data
 * cutoff. Survivors go into the birAdjustedDeliveryTable property, the history and a report job,
 * and their fields are pushed to demuxed points. The hashtable is rebuilt from the table in
 * started() and dropped in stopped(). A daily scheduled action only raises a flag; a later poll
 * that reaches its end does the actual purge of stale keys and schedules the next one.
 */
package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BBirAdjDelHistoryRecord;
import com.tridium.tls.datatypes.BBirAdjustedDeliveryEntry;
import com.tridium.tls.datatypes.BBirAdjustedDeliveryTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350BirAdjustedDeliveryReport;
import com.tridium.tls.messages.Tls350BirAdjustedDeliveryReportResponse;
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
 * String proxy extension for one tank's delivery report; the read value holds the most recently
 * written entry as a comma-delimited string.
 */
public class BTls350BirAdjDelProxyExt
    extends BTls350StringProxyExt
	implements TlsMessageConst
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "minimumPollInterval"

    /**
     * Slot for the {@code minimumPollInterval} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#getMinimumPollInterval
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#setMinimumPollInterval
     */
    public static final Property minimumPollInterval = newProperty(0, BRelTime.makeMinutes(2), null);

    /**
     * Get the {@code minimumPollInterval} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#minimumPollInterval
     */
    public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }

    /**
     * Set the {@code minimumPollInterval} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#minimumPollInterval
     */
    public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval, v, null); }

    //endregion Property "minimumPollInterval"

    //region Property "birAdjustedDeliveryTable"

    /**
     * Slot for the {@code birAdjustedDeliveryTable} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#getBirAdjustedDeliveryTable
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#setBirAdjustedDeliveryTable
     */
    public static final Property birAdjustedDeliveryTable = newProperty(0, new com.tridium.tls.datatypes.BBirAdjustedDeliveryTable(), null);

    /**
     * Get the {@code birAdjustedDeliveryTable} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#birAdjustedDeliveryTable
     */
    public BBirAdjustedDeliveryTable getBirAdjustedDeliveryTable() { return (BBirAdjustedDeliveryTable)get(birAdjustedDeliveryTable); }

    /**
     * Set the {@code birAdjustedDeliveryTable} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#birAdjustedDeliveryTable
     */
    public void setBirAdjustedDeliveryTable(BBirAdjustedDeliveryTable v) { set(birAdjustedDeliveryTable, v, null); }

    //endregion Property "birAdjustedDeliveryTable"

    //region Property "maxOldEntriesSaved"

    /**
     * Slot for the {@code maxOldEntriesSaved} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#getMaxOldEntriesSaved
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#setMaxOldEntriesSaved
     */
    public static final Property maxOldEntriesSaved = newProperty(0, 8, BFacets.make("precision", BInteger.make(0)));

    /**
     * Get the {@code maxOldEntriesSaved} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#maxOldEntriesSaved
     */
    public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }

    /**
     * Set the {@code maxOldEntriesSaved} property.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#maxOldEntriesSaved
     */
    public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved, v, null); }

    //endregion Property "maxOldEntriesSaved"

    //region Action "purgeHashtable"

    /**
     * Slot for the {@code purgeHashtable} action.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#purgeHashtable()
     */
    public static final Action purgeHashtable = newAction(4, null);

    /**
     * Invoke the {@code purgeHashtable} action.
     * @see com.tridium.tls.point.BTls350BirAdjDelProxyExt#purgeHashtable
     */
    public void purgeHashtable() { invoke(purgeHashtable, null, null); }

    //endregion Action "purgeHashtable"

    //region Type

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTls350BirAdjDelProxyExt.class);

    //endregion Type

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public Type getDeviceExtType(){
        // Ties this proxy to points under the fuel tank point device extension.
        return BTls350FuelTankPointDeviceExt.TYPE;
    }

    /**
     * Setup happens only when the component is running, so nothing is scheduled or subscribed for
     * a stopped station.
     */
    public void started() throws Exception{
        super.started();
        if(isRunning())
        {
            BBirAdjustedDeliveryEntry[] entries = getBirAdjustedDeliveryTable().getEntries();
            // Sized at twice the stored entry count, so 8 saved entries give an initial capacity
            // of 16.
            bADHashtable = new Hashtable(entries.length * 2);
            for (int i = 0; i < entries.length; i++)
            {
                // Keys come from the entries themselves, so entries already saved in the table are
                // not added again after a restart; two entries with the same key leave only the
                // later one.
                Long htKey = entries[i].getHTKey();
                bADHashtable.put(htKey, entries[i]);
            }
            TlsHistoryHelper.initHistory(BBirAdjDelHistoryRecord.TYPE);
            reschedPurgeHashtable();
            // Subscribing comes last, so any poll that follows finds the hashtable already filled.
            network().getPollScheduler().subscribe(this);
        }
    }

    public void stopped()
            throws Exception
    {
        // Unsubscribes before the hashtable is cleared, so scheduled polls stop before their state
        // goes away.
        network().getPollScheduler().unsubscribe(this);
        if(purgeHashtableValuesTicket != null) purgeHashtableValuesTicket.cancel();
        purgeHashtableValuesTicket = null;
        bADHashtable = null;
        super.stopped();
    }

    public void poll()
    {
        // When the check with the interval in milliseconds (120000 for the default two minutes)
        // returns false, this poll does nothing.
        if(!pollIntervalCheck(getMinimumPollInterval().getMillis())) {
            return;
        }

        pollForDataNow();
    }

    /**
     * Sends one synchronous report request for this tank. It turns each returned record into an
     * entry and drops those that are stale or already known, then hands the rest to setValue. With
     * no new entries, it refreshes the current value and demuxed points instead.
     */
    public void pollForDataNow()
    {
        boolean traceLevel = false;
        // Tracing happens only when trace is on and the device's user data contains the text
        // "poll".
        if(isTraceOn()){
            if(device().getUserData().indexOf("poll") != -1)
                traceLevel = true;
        }
        int tankNumber = ((BTls350FuelTankDevice)device()).getTankNumber();
        // A tank number of zero or below means the device is not set up yet, so no request is
        // sent.
        if(tankNumber <= 0)
        {
            if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow exit ... tank number not initialized");
            return;
        }
        Tls350BirAdjustedDeliveryReport msg = new Tls350BirAdjustedDeliveryReport(tankNumber,this);
        Tls350BirAdjustedDeliveryReportResponse response =
                (Tls350BirAdjustedDeliveryReportResponse)
                        network().sendSync(msg);

        // A null from sendSync is handled as no response, and is the only case that pings the
        // device.
        if (response != null)
        {
            if (response.getSuccessfulResponse())
            {
                device().setPollSinceLastPingFlag();
                Tls350BirAdjustedDeliveryReportResponse.BirAdjustedDelivery[] entries = response.getBirAdjustedDeliveryEntries();
                if(entries == null || entries.length <= 0)
                {
                    if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow exit... response has no entries");
                    return;
                }
                if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow continue... process "+entries.length+" entries");
                // Only the first record's tank number is checked; a mismatch discards the whole
                // response without marking the read failed.
                if(tankNumber != entries[0].getTankNumber())
                {
                    if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+"... WARNING!!! poll response with entries has wrong tank number... entry for tankNumber="+entries[0].getTankNumber()+" may be lost\n\n");
                    return;
                }
                // Rebuilt on each successful poll, so it holds only the entries new to this poll.
                bADEntriesVector = new Vector();
                for(int i=0;i<entries.length;i++)
                {
                    BBirAdjustedDeliveryEntry entry = new BBirAdjustedDeliveryEntry();
                    // Store is taken from the station name, not from the response.
                    entry.setStore(Sys.getStation().getStationName());
                    entry.setTank(tankNumber);
                    entry.setStartDateTime(entries[i].getDeliveryStartDateTime());
                    entry.setEndDateTime(entries[i].getDeliveryEndDateTime());
                    entry.setStartVolume(entries[i].getStartVolume());
                    entry.setEndVolume(entries[i].getEndVolume());
                    entry.setAdjustedDelVolume(entries[i].getAdjustedDelivery());
                    entry.setAdjustedTcDelVolume(entries[i].getAdjustedTcDelivery());
                    entry.setStartFuelHeight(entries[i].getStartFuelHeight());
                    entry.setStartFuelTemp1(entries[i].getStartFuelTemp1());
                    entry.setStartFuelTemp2(entries[i].getStartFuelTemp2());
                    entry.setStartFuelTemp3(entries[i].getStartFuelTemp3());
                    entry.setStartFuelTemp4(entries[i].getStartFuelTemp4());
                    entry.setStartFuelTemp5(entries[i].getStartFuelTemp5());
                    entry.setStartFuelTemp6(entries[i].getStartFuelTemp6());
                    entry.setEndFuelHeight(entries[i].getEndFuelHeight());
                    entry.setEndFuelTemp1(entries[i].getEndFuelTemp1());
                    entry.setEndFuelTemp2(entries[i].getEndFuelTemp2());
                    entry.setEndFuelTemp3(entries[i].getEndFuelTemp3());
                    entry.setEndFuelTemp4(entries[i].getEndFuelTemp4());
                    entry.setEndFuelTemp5(entries[i].getEndFuelTemp5());
                    entry.setEndFuelTemp6(entries[i].getEndFuelTemp6());
                    entry.setTotDispensedDurDel(entries[i].getTotDispensedDurDel());
                    entry.setStartFuelTempAvg(entries[i].getStartFuelTempAvg());
                    entry.setEndFuelTempAvg(entries[i].getEndFuelTempAvg());

                    // The cutoff is now minus the network's stale data time; with a 24 hour stale
                    // time, an entry that ended 25 hours ago is skipped.
                    BAbsTime earliestYouCare = BAbsTime.now().subtract(network().getStaleDataTime());
                    if (entry.getEndDateTime().isBefore(earliestYouCare))
                    {
                        if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow skip... old entry = "+entry.toDebugString()+" for "+getName());
                        continue;
                    }
                    Long htKey = entry.getHTKey();
                    // With no hashtable there is no duplicate check, and every non-stale entry
                    // counts as new.
                    if(bADHashtable != null && bADHashtable.get(htKey) != null)
                    {
                        if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow skip... old entry = "+entry.toDebugString()+" for "+getName());
                        continue;
                    }
                    // The key is recorded before the entry is stored; setValue removes it again if
                    // storing that entry fails.
                    if(bADHashtable != null) bADHashtable.put(htKey,entry);
                    bADEntriesVector.addElement(entry);
                    if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow add... new entry = "+entry.toDebugString()+" for "+getName());
                }
                if (bADEntriesVector.size() > 0)
                {
                    setValue(bADEntriesVector);
                    // Returning here means a poll that found new entries never reaches the purge
                    // check below.
                    return;
                }
                else
                {
                    // No new entries: the current read value is written back as a fresh good read,
                    // so the status stays ok between deliveries.
                    readOk((BStatusString) getReadValue().newCopy());
                    updateDemuxedProxyPoints();
                }
            }
            else
            {
                if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow... response is error!");
                readFail("Error Response");
            }
        }
        else
        {
            if (traceLevel) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow... no response!");
            readFail("No Response");
            device().ping();
        }
        // The purge runs only when the scheduled action has raised the flag and this poll reached
        // this point.
        if(purgeHashtableValuesFlag) purgeOldHashtableValues();
    }

    /**
     * Each new entry is written in turn as the read value, so the last one in the vector is the
     * value left showing. A failure on one entry marks the read failed, forgets that entry so a
     * later poll retries it, and moves on to the next.
     */
    public void setValue(Vector valuesVector)
    {
        BBirAdjustedDeliveryEntry[] values =
                new BBirAdjustedDeliveryEntry[valuesVector.size()];
        valuesVector.copyInto(values);
        // Collects copies of only the entries stored in this call, for the report job posted at
        // the end.
        BBirAdjustedDeliveryTable histTbl = new BBirAdjustedDeliveryTable();
        String failure = null;
        for (int i = 0; i < values.length; i++)
        {
            try
            {
                // A fresh copy of the current read value is taken for each entry, so the earlier
                // status fields carry over and only the string changes.
                BStatusString statusCopy = (BStatusString)getReadValue().newCopy();
                String val = values[i].createCommaDelimitedString();
                if(isTraceOn()){
                    if(device().getUserData().indexOf("poll") != -1)
                        getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :setValue... newest value = "+val);
                }
                statusCopy.setValue(val);
                readOk(statusCopy);

                // The trailing "?" lets the framework pick a unique slot name for each added
                // entry.
                getBirAdjustedDeliveryTable().add("birAdjustedDeliveryEntry?",values[i]);
                // A copy is needed because the original entry is now a child of the property
                // table.
                histTbl.add("birAdjustedDeliveryEntry?",(BBirAdjustedDeliveryEntry)values[i].newCopy());


                // The history timestamp is the time of storing, not the delivery's start or end
                // time.
                BAbsTime ts = BAbsTime.make(System.currentTimeMillis());
                BBirAdjDelHistoryRecord nextRecord = new BBirAdjDelHistoryRecord(ts,values[i]);
                TlsHistoryHelper.appendTlsHistory(nextRecord);
            }
            catch (Exception e)
            {
                failure = e.toString();
                // Forgetting the key lets a later poll pick up this entry again.
                if(bADHashtable != null) bADHashtable.remove(values[i].getHTKey());
            }
        }
        // When several entries fail, only the last exception's text is reported.
        if(failure != null) readFail(failure);
        updateDemuxedProxyPoints();
            // Sorted oldest first, as the newest is read from the end in updateDemuxedProxyPoints;
            // so the first removeCount entries are the oldest. With 10 entries and the default
            // limit of 8, the first 2 are removed.
            BBirAdjustedDeliveryEntry[] sortedValues = getBirAdjustedDeliveryTable().getSortedCopy();
            if (sortedValues == null || sortedValues.length==0)
            {
                return;
            }
            // drop the oldest entries beyond maxOldEntriesSaved
            int removeCount = sortedValues.length - getMaxOldEntriesSaved();
            if(isTraceOn()){
                if(device().getUserData().indexOf("poll") != -1)
                getLog().trace("BTls350BirAdjDelProxyExt setValue sortedValues.length="+sortedValues.length+" | getMaxOldEntriesSaved()="+getMaxOldEntriesSaved());
            }
            if (removeCount > 0)
            {
                // The oldest entries are gathered first and then removed from the table one by
                // one.
                Vector removedValuesVector = new Vector();
                for (int i = 0;i < removeCount; i++)
                {
                    removedValuesVector.addElement(sortedValues[i]);
                }
                Enumeration rmvals = removedValuesVector.elements();
                while (rmvals.hasMoreElements())
                {
                    BBirAdjustedDeliveryEntry oldestValue = (BBirAdjustedDeliveryEntry)rmvals.nextElement();
                    if(isTraceOn()){
                        if(device().getUserData().indexOf("poll") != -1)
                        getLog().trace("BTls350BirAdjDelProxyExt setValue "+" maxEntriesForView="+getMaxOldEntriesSaved()+" exceeded...remove oldest value = "+ oldestValue.createCommaDelimitedString());
                    }
                    getBirAdjustedDeliveryTable().remove(oldestValue);
                }
            }
            // The report job gets only the entries stored in this call. It is posted after
            // trimming, and only when the table still holds at least one entry.
            network().postWrite(new BTlsReportToCsMgrJob(this,histTbl));
    }

    /**
     * Takes the newest entry in the table and turns its comma-delimited string into a string array
     * through the helper. It then passes that array to every demuxed proxy point under the
     * device's first BTls350BadDemuxedPointDeviceExt. With an empty table, an empty array or no
     * such extension, no point is changed.
     */
    private final void updateDemuxedProxyPoints(){
            BBirAdjustedDeliveryEntry[] sortedValues = getBirAdjustedDeliveryTable().getSortedCopy();
            if (sortedValues == null || sortedValues.length==0) {
                return;
            }
            //last one in array is the most current value
            String mostCurrentValue = sortedValues[sortedValues.length-1].createCommaDelimitedString();
            String[] demuxedValue = CsMgrBaseUtil.createStringArrayOfAllNames(mostCurrentValue);
            if(demuxedValue != null && demuxedValue.length > 0){
                BDeviceExt[] extensions = null;
                BTls350BadDemuxedPointDeviceExt ext = null;
                // Only the first matching extension is used; any later ones are ignored.
                extensions = getDevice().getDeviceExts();
                for(int i=0;i<extensions.length;i++){
                    if(extensions[i] instanceof BTls350BadDemuxedPointDeviceExt){
                        ext = (BTls350BadDemuxedPointDeviceExt)extensions[i];
                        break;
                    }
                }
                if(ext == null) return;
                BControlPoint[] points = ext.getPoints();
                if(points != null && points.length > 0){
                    for(int i=0;i<points.length;i++){
                        // The type is compared for exact equality, so points whose proxy is a
                        // subtype of BTls350DemuxedProxyExt are not updated.
                        if ((points[i].getProxyExt().getType()) == BTls350DemuxedProxyExt.TYPE) {
                            ((BTls350DemuxedProxyExt)points[i].getProxyExt()).updateValueFrom(demuxedValue);
                        }
                    }
                }
            }
    }


    /**
     * Runs a poll at once, skipping the minimum poll interval check.
     */
    public void readDataNow(){ pollForDataNow(); }

    public void clearDataNow(){
        // Leases the table to depth 2 so its entry children are loaded before they are listed and
        // removed.
        getBirAdjustedDeliveryTable().lease(2);
        BBirAdjustedDeliveryEntry[] array = (BBirAdjustedDeliveryEntry[])(getBirAdjustedDeliveryTable().getChildren(BBirAdjustedDeliveryEntry.class));
        if(array != null && array.length > 0){
            for(int i=0;i<array.length;i++){
                getBirAdjustedDeliveryTable().remove(array[i]);
            }
        }
        // A new empty table of keys means any non-stale entry still in the gauge's report is
        // stored again on the next poll.
        bADHashtable = new Hashtable(20);
    }

    private Vector bADEntriesVector = null;
    /**
     * Maps each entry's Long key to that entry; it is shared by started, stopped, the poll,
     * setValue, the purge and clearDataNow, and is null while stopped.
     */
    private Hashtable bADHashtable = null;
    private Clock.Ticket purgeHashtableValuesTicket = null;
    /**
     * Raised by the purge action and cleared when the next purge is scheduled.
     */
    private boolean purgeHashtableValuesFlag = false;

    /**
     * The action only raises the flag, so the purge itself runs inside a later poll rather than on
     * the clock's callback.
     */
    public void doPurgeHashtable(Context cx)throws Exception{
        purgeHashtableValuesFlag = true;
    }
    public void purgeOldHashtableValues(){
        // Removes each key whose entry ended before the stale data cutoff, so the table of keys
        // does not grow without bound.
        for (Enumeration e = bADHashtable.keys(); e.hasMoreElements();)
        {
            Long htKey = (Long)e.nextElement();
            BBirAdjustedDeliveryEntry bADEntry = (BBirAdjustedDeliveryEntry)bADHashtable.get(htKey);
            // The cutoff is recomputed for each key, using the same rule as the stale check in
            // pollForDataNow.
            BAbsTime earliestYouCare = BAbsTime.now().subtract(network().getStaleDataTime());
            if (bADEntry.getEndDateTime().isBefore(earliestYouCare))
            {
                bADHashtable.remove(htKey);
            }
        }
        reschedPurgeHashtable();
    }

    /**
     * Clears the flag and cancels any earlier ticket so only one purge is pending. The new one is
     * set for BTime.MIDNIGHT on the next date.
     */
    private final void reschedPurgeHashtable(){
        purgeHashtableValuesFlag = false;
        if(purgeHashtableValuesTicket != null) purgeHashtableValuesTicket.cancel();
        purgeHashtableValuesTicket = Clock.schedule(this,BAbsTime.make(BAbsTime.now().nextDay(), BTime.MIDNIGHT),purgeHashtable,null);
    }

}
