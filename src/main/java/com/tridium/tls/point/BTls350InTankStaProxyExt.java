package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BInTankStaHistoryRecord;
import com.tridium.tls.datatypes.BInTankStatusEntry;
import com.tridium.tls.datatypes.BInTankStatusTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350StatusReport;
import com.tridium.tls.messages.Tls350StatusReportResponse;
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
 * Proxy extension that polls a TLS350 fuel tank with the in tank status report
 * command. It is composed of a BRelTime Property defining the minimum time between
 * polls, and a BInTankStatusTable Property holding the most recent in tank status
 * entries read into this proxy Ext.
 *
 */
//-----------------------------------------------------------------------------------------
//# BTls350InTankStaProxyExt
//-----------------------------------------------------------------------------------------
public class BTls350InTankStaProxyExt
    extends BTls350StringProxyExt
    implements TlsMessageConst
{
//-----------------------------------------------------------------------------------------
// Property (slots) 
//-----------------------------------------------------------------------------------------
/**
 * Property for the minimum time between polls
 */
  public static final Property minimumPollInterval = newProperty
    (0, BRelTime.makeSeconds(30), null);
  public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }
  public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval, v, null); }

  /**
   * Instance of BInTankStatusTable set in/retrieved from this class 
   * to contain the recent in tank status entries
   */
  public static final Property inTankStatusTable = newProperty
    (0, new BInTankStatusTable(), null);
  public BInTankStatusTable getInTankStatusTable() { return (BInTankStatusTable)get(inTankStatusTable); }
  public void setInTankStatusTable(BInTankStatusTable v) { set(inTankStatusTable, v, null); }

  /**
   * Maximum number of entries retained in the in tank status table
   */
  public static final Property maxOldEntriesSaved = newProperty
    (0, 8, BFacets.make("precision", BInteger.make(0)));
  public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }
  public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved, v, null); }
  
//-----------------------------------------------------------------------------------------
// Action (slots) 
//-----------------------------------------------------------------------------------------
  public static final Action purgeHashtable = newAction(4, null);
  public void purgeHashtable() { invoke(purgeHashtable, null, null); }

//-----------------------------------------------------------------------------------------
// Type 
//-----------------------------------------------------------------------------------------
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350InTankStaProxyExt.class);

  public Type getDeviceExtType() 
   { return BTls350FuelTankPointDeviceExt.TYPE; }

//-----------------------------------------------------------------------------------------
// Lifecycle 
//-----------------------------------------------------------------------------------------

  /* 
   * This method is called when the proxy point is created, or loaded from 
   * the station db at station start.
   */
  public void started() throws Exception
  {
    super.started();

    // If the proxy is running, initialize the extra variables.
    if (isRunning())
    {
      // Extract the array of current in tank status entries from the property.
      BInTankStatusEntry[] inTankStatusEntrys = getInTankStatusTable().getEntries();

      // Preallocate the hashtable holding the current entries based on the 
      // number of stored in tank status entries.
      iTSHashtable = new Hashtable(inTankStatusEntrys.length * 2);

      // Create hashtable entries for each of the stored entries
      for ( int i = 0 ; i < inTankStatusEntrys.length ; i++ )
      {
        // Entries are keyed by their value hash code, so two entries with equal hashes count as
        // one. Reloading the stored table here means entries saved before a restart are not
        // recorded again on the first poll.
        Long keyVal = new Long(inTankStatusEntrys[i].getValueHashCode());
        iTSHashtable.put(keyVal, inTankStatusEntrys[i]);
      }
      
      // History setup comes before subscribing, so the history appends made by setValue on the
      // first poll happen after it.
      TlsHistoryHelper.initHistory(BInTankStaHistoryRecord.TYPE);
      
      // Clears any pending purge flag and schedules the purgeHashtable action on the clock.
      reschedPurgeHashtable();

      // Subscribing last means poll() is only called after the hashtable has been filled from the
      // stored entries.
      network().getPollScheduler().subscribe(this);
    }
  }
  
  public void stopped() throws Exception
  {
    // Polling stops before the hashtable is dropped.
    network().getPollScheduler().unsubscribe(this);
    if (purgeHashtableValuesTicket != null) purgeHashtableValuesTicket.cancel();
    purgeHashtableValuesTicket = null;
    iTSHashtable = null;
    super.stopped();
  }
  
//-----------------------------------------------------------------------------------------
// Fields 
//-----------------------------------------------------------------------------------------

  private Vector iTSEntriesVector;
  private Hashtable iTSHashtable;
  private Clock.Ticket purgeHashtableValuesTicket = null;
  private boolean purgeHashtableValuesFlag = false;

//-----------------------------------------------------------------------------------------
// Methods 
//-----------------------------------------------------------------------------------------
  
  /**
   * Called by the Framework's PollScheduler .. down here
   * we don't poll unless the minimum poll interval expires, which is 30 second default
   */
  public void poll()
  { 
    // If is not time for us to poll because we have had new data more recently 
    // than the minimum poll interval, don't poll...
    if (!pollIntervalCheck(getMinimumPollInterval().getMillis())) return;   

    // Issue the message and get the response in the implementation specific extension...
    pollForDataNow();

  } // poll() method...
  
  /**
   * Send an in tank status report request for this tank and record any new entries.
   */
  public void pollForDataNow() 
  { 
    // Poll tracing needs both trace on and the word "poll" in the device's user data string.
    boolean trace = isTraceOn() && (device().getUserData().indexOf("poll") != -1);
    
 	int tankNumber = ((BTls350FuelTankDevice)device()).getTankNumber();
    // A tank number of zero or below means the device is not set up. Nothing is sent, and the read
    // status stays as it was.
    if (tankNumber <= 0)
    {
    	if (trace)
   		{
   			getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit ... tank number not initialized");
    	}
    	
    	return;
    }

    // Get the response from the device, which, for good or bad, is a
    // Tls350StatusReportResponse object
    Tls350StatusReportResponse tMsgResp;

    // Create a request message object from the values stored as slots in this proxy.
    // A proxyExt is restricted to requesting a single message / message type.
    Tls350StatusReport tStaRepMsg = new Tls350StatusReport(tankNumber, this);

    // Send the request synchronously and wait for the response...
    tMsgResp = (Tls350StatusReportResponse)network().sendSync(tStaRepMsg);

    // If we got a response ... 
    if (tMsgResp != null)
    {
      // If it is a good/valid response ...
      if (tMsgResp.getSuccessfulResponse())
      {
        // Mark the device's cached 'poll since last ping' flag.
        device().setPollSinceLastPingFlag();

        // Perform a consistency check - Verify the message's tank number 
        // matches the tank number we sent out with the request...
        if (tankNumber != tMsgResp.getMessageTank())
        {
        	if (trace)
        	{
        		getLog().trace(device().getName() + " : " + getParentPoint().getName() + "... WARNING!!! poll response with entries has wrong tank number... entry for tankNumber=" + (tMsgResp.getMessageTank()) + " may be lost\n\n");	
        	}
        	// A mismatched tank number returns without readOk or readFail, so the point status is
        	// unchanged and any pending purge waits for a later poll.
        	return;
        }

        // The response contains a single Time followed by the alarm types. Each
        // alarm type is composed into a BInTankStatusEntry object with that Time...

        // Get the Tank's UTC Time at the time the the TLS reads this data. This Time value
        // gets embedded into the BInTankStatusEntry object with the value of this alarm.
        BAbsTime tlsReadTime = tMsgResp.getReadTime();
        
        // Fall back to a default time if the response has no read time
        if (tlsReadTime == null)
        {
        	// A response without a read time still gets a timestamp, so the stale check below
        	// always has a time to compare.
        	tlsReadTime = BAbsTime.make();
        }
        
        // Get the alarm status data values to craft into BInTankStatusEntry objects
        int[] alarmTypeValues = tMsgResp.getAlarmTypes();
        if (alarmTypeValues.length == 0)
        {
          if (trace) {getLog().trace(device().getName() + " : " + getParentPoint().getName() + "... poll response contains no alarm entries... nothing to record tankNumber=" + (tMsgResp.getMessageTank()) + " alarmTypes.length=" + alarmTypeValues.length);}
          // An empty alarm list records nothing and skips readOk, the demuxed update and any
          // pending purge.
          return;
        }
        else // otherwise, add what we've got to the table
        {
          // A vector we can toss a single entry or multiple enties into
          iTSEntriesVector = new Vector();

          // Get the station name for this object to add as the station name of the  
          // local network name for this message response.  
          String stationName = Sys.getStation().getStationName();

          // For each of the alarm type data values, craft an BInTankStatusEntry object
          // and add it to the vector of entries sent in to setValue()...
          for (int iter = 0; iter < alarmTypeValues.length; iter++)
          {
            // Craft a single BInTankStatusEntry object from this alarm type's data
            // and the Readtime ....
            BInTankStatusEntry stEntry = 
              new BInTankStatusEntry(stationName, tankNumber, tlsReadTime, alarmTypeValues[iter]);

            // If this Time value is older than our no-faith age, don't set it.
            BAbsTime noFaithTime = BAbsTime.now().subtract(network().getStaleDataTime());
            // For example, with a stale data time of 10 minutes, an entry read 15 minutes ago is
            // dropped and one read 5 minutes ago is kept.
            if (stEntry.getReadTime().isBefore(noFaithTime))
            {
              if (trace) {getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + stEntry.toDebugString() + " for " + getName());}
            	continue;
            }

            // If this entry has already been used, don't add it again ...
            Long keyVal = new Long(stEntry.getValueHashCode());
            // A value hash already seen in this poll, an earlier poll or the stored table is
            // skipped. A tank that reports the same alarm on every poll records it once, until the
            // purge drops its key.
            if ((iTSHashtable!=null)&&(iTSHashtable.get(keyVal)!=null))
            {
            	if (trace) {getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + stEntry.toDebugString());}
            	continue;
            }

          	// Add the valid/new entries into the local hashtable to check against next time
          	if (iTSHashtable!=null) iTSHashtable.put(keyVal,stEntry);

            // Add this BInTankStatusEntry to the return vector of entries
            iTSEntriesVector.addElement(stEntry);

          	if (trace) {getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow add... new entry = " + stEntry.toDebugString());}

          } // Create a BInTankStatusEntry for each of the enumerated entries loop ...


          // If we have data ... 
          if (iTSEntriesVector.size() > 0)
          {
            // Then set this proxy's value to this vector of data,
            // which handles copying them into the property table,
            // storing them into histories and so on...
            setValue(iTSEntriesVector);
            // This return also skips the pending purge check below. The purge therefore runs only
            // after a poll that ends with no new entries, an error response or no response.
            return;
          }
          else
          {
        	// nothing new to add, refresh the read value and demuxed points
    		readOk((BStatusString)getReadValue().newCopy());
        	updateDemuxedProxyPoints();
          }

        } // Else, loop through the entries and add what's there...
      }
      else // Else, is an error response ...
      {
      	if (trace) {getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... response is error!");}
        String details = "Error Response";
        readFail(details);
      }
    }
    else // Didn't get any response ... 
    {
    	if (trace) {getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... no response!");}
      String details = "No Response";
      readFail(details);

      // When we don't get anything back on a read, it is good to 
      // ping the device to see if it is still up!
      device().ping();
    }
    
    // The purgeHashtable action only sets this flag, so the purge itself runs here at the end of a
    // poll.
    if (purgeHashtableValuesFlag) purgeOldHashtableValues();

  } // BTls350InTankStaProxyExt pollForDataNow() method...

  /**
   * Set the entries contained in the input vector as the value of this proxy point's 
   * array of BInTankStatusEntry objects, limited in size by the maxOldEntriesSaved 
   * setting of this proxyExt object...
   */
  public void setValue(Vector iTStatusEntriesVector)
  {
    // Extract the Vector of BInTankStatusEntry objects into an array of BInTankStatusEntrys.
    BInTankStatusEntry[] inTankStatusValues = new BInTankStatusEntry[iTStatusEntriesVector.size()];
    // The array is sized exactly to the vector, as copyInto requires.
    iTStatusEntriesVector.copyInto(inTankStatusValues);
    
    // local variable for what we'll send to cs mgr
    BInTankStatusTable sendValues = new BInTankStatusTable();
    String failure = null;

    // Update our read value in our propertied Table of inTankStatusEntrys ...
    // (If the table exceeds the maximum number of entries for this proxy, 
    // the oldest entries are removed below ...
    for (int i = 0 ; i < inTankStatusValues.length ; i++)
    {
      // Each entry has its own try, so a failing entry is reported through readFail after the
      // loop, forgotten so a later poll retries it, and the remaining entries are still stored.
      try
      {
        // Update our _readValue_ to the a comma delimited string version 
        // of the last entry for debug purposes ...
        BStatusString replacementStatusValue = (BStatusString)(getReadValue().newCopy());
        String debugValueStr = inTankStatusValues[i].createCommaDelimitedString();
          
      	if (isTraceOn() && (device().getUserData().indexOf("poll") != -1)) {getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = " + debugValueStr);}

        // The read value ends up as the comma delimited string of the last entry handled.
        replacementStatusValue.setValue(debugValueStr);
        readOk(replacementStatusValue);

        // ... and then add the object to our embedded table of inTankStatusValue objects
        getInTankStatusTable().add("inTankStatusEntry?", inTankStatusValues[i]);
        // The report gets a copy because the original now belongs to the table.
        sendValues.add("inTankStatusEntry?", (BInTankStatusEntry)(inTankStatusValues[i].newCopy()));
        
        // Add an in tank sta history record for this newest value...
        BInTankStaHistoryRecord iTSHistRecord = 
          new BInTankStaHistoryRecord(BAbsTime.make(System.currentTimeMillis()), inTankStatusValues[i]);
        TlsHistoryHelper.appendTlsHistory(iTSHistRecord);
      }
      catch(Exception e)
      {
        failure = e.toString();
        if (iTSHashtable!=null) iTSHashtable.remove(new Long(inTankStatusValues[i].getValueHashCode()));
      }
    }
    if (failure != null) readFail(failure);

    // Demuxed points are updated once, after every entry in the vector has been added.
    updateDemuxedProxyPoints();
    
    BInTankStatusEntry[] sortedValues = getInTankStatusTable().getSortedCopy();

    if ((sortedValues == null) || (sortedValues.length == 0)) return;

    // Remove the BInTankStatusEntry objects from this view of table data interest
    // if there is more than the specified maximum number we capture retrieve...
    int excessEntriesCount = sortedValues.length - getMaxOldEntriesSaved();

    if (isTraceOn() && (device().getUserData().indexOf("poll") != -1)) getLog().trace("BTls350InTankStaProxyExt setValue sortedValues.length=" + sortedValues.length + " | getMaxOldEntriesSaved()=" + getMaxOldEntriesSaved());

    // If the table (and this view of it) now exceeds the size we're interested in having,
    // then trim back the table and view by removing some older entries.
    if (excessEntriesCount > 0)
    {
      // Collect the oldest entries to be removed.
      Vector olderThanItems = new Vector();

      // Gather the old entries from the front of the sorted copy ...
      for (int j = 0 ; j < excessEntriesCount ; j++)
      {
        // The front of the sorted copy is taken as oldest. updateDemuxedProxyPoints relies on the
        // same order and reads the last element as newest.
        olderThanItems.addElement(sortedValues[j]);
      }

      // Iterate the Vector from which we are to remove entries
      Enumeration olderEnum = olderThanItems.elements();

      // For each entry in the Vector, remove that entry ...
      while (olderEnum.hasMoreElements())
      {
        // Get the next element to be deleted ...
        BInTankStatusEntry oldestEntry = (BInTankStatusEntry)(olderEnum.nextElement());

    	if (isTraceOn() && (device().getUserData().indexOf("poll") != -1)) getLog().trace("BTls350InTankStaProxyExt setValue  maxEntriesForView=" + getMaxOldEntriesSaved() +
      				" exceeded...remove oldest value = " + oldestEntry.createCommaDelimitedString());

        // Now, remove the oldest entries from this table so it doesn't get too large.
        getInTankStatusTable().remove(oldestEntry);
      }

    } // If the number of stored entries is too long if loop ...
    
    // send new values to cs mgr
    network().postWrite(new BTlsReportToCsMgrJob(this, sendValues));

  } // BTls350InTankStaProxyExt void setValue(Vector) method...
  
  /**
   * Update any demuxed points of this device from the newest entry
   */
  private final void updateDemuxedProxyPoints()
  {
	// The newest entry is the last element of the sorted copy.
	BInTankStatusEntry[] sortedValues = getInTankStatusTable().getSortedCopy();
    if ((sortedValues == null) || (sortedValues.length == 0)) return;

	String tempStr = (sortedValues[sortedValues.length-1]).createCommaDelimitedString();
	
	// The newest entry's comma delimited string is split into values, which each demuxed point
	// picks from.
	String[] newValues = CsMgrBaseUtil.createStringArrayOfAllNames(tempStr);
	
	if ((newValues == null) || (newValues.length <= 0)) return;
	
	BTls350ItsDemuxedPointDeviceExt demuxedDevExt = null;
	BDeviceExt[] thisDevsExts = getDevice().getDeviceExts();
	for(int i = 0 ; i < thisDevsExts.length ; i++)
	{
		if (thisDevsExts[i] instanceof BTls350ItsDemuxedPointDeviceExt)
		{
			demuxedDevExt = (BTls350ItsDemuxedPointDeviceExt)thisDevsExts[i];
			// Only the first matching device extension is used.
			break;
		}
	}
	if (demuxedDevExt == null) return;
	
	BControlPoint[] controlPoints = demuxedDevExt.getPoints();
	if ((controlPoints != null) && (controlPoints.length > 0))
	{
		for (int i = 0; i < controlPoints.length; i++)
		{
			// An exact type match, so points whose proxy ext is a subclass of
			// BTls350DemuxedProxyExt are not updated.
			if ((controlPoints[i].getProxyExt()).getType() == BTls350DemuxedProxyExt.TYPE)
			{
				((BTls350DemuxedProxyExt)controlPoints[i].getProxyExt()).updateValueFrom(newValues);
			}
		}
	}
  }

  public void readDataNow()
  {
    // Unlike poll(), this ignores the minimum poll interval.
    pollForDataNow();
  }

  /**
   * Delete all the stored BInTankStatusEntry objects from an instance of this proxyExt.
   */
  public void clearDataNow()
  {
    // Lease the table two levels deep before reading its children...
    getInTankStatusTable().lease(2);

    // ... then Remove all of the existing table Inspectable objects...
    BInTankStatusEntry[] existingEntries = (BInTankStatusEntry[])getInTankStatusTable().getChildren(BInTankStatusEntry.class);
    if (existingEntries != null && existingEntries.length > 0)
      for ( int i = 0 ; i < existingEntries.length ; i++ )
        getInTankStatusTable().remove(existingEntries[i]);

	// Resetting the hashtable means values already seen are recorded again if the tank still
	// reports them.
	iTSHashtable = new Hashtable(20);

  }

  public void doPurgeHashtable(Context cx) throws Exception
  {
  	// Only sets the flag; the purge runs at the end of a later poll.
  	purgeHashtableValuesFlag = true;
  }

  /**
   * Drops keys whose entries are older than the stale data time. The stale check in pollForDataNow
   * would skip such entries anyway, so removing their keys does not let them be recorded again.
   */
  public void purgeOldHashtableValues()
  {
    // get an enumeration of the iTSHashtable keys
  	Enumeration keysEnum = iTSHashtable.keys();
  	while (keysEnum.hasMoreElements())
  	{
  		// get the next object
        Long keyVal = (Long)keysEnum.nextElement();
        BInTankStatusEntry stEntry = (BInTankStatusEntry)iTSHashtable.get(keyVal);

        // If this entry has expired then hose it
        BAbsTime noFaithTime = BAbsTime.now().subtract(network().getStaleDataTime());
        if (stEntry.getReadTime().isBefore(noFaithTime))
        {
        	iTSHashtable.remove(keyVal);
        }
  	} // entry while loop
  	// Clears the flag and sets up the next scheduled purge.
  	reschedPurgeHashtable();
  }
  
  private final void reschedPurgeHashtable()
  { 
  	// clear out previous
  	purgeHashtableValuesFlag = false;
  	// Cancelling the old ticket keeps at most one purge scheduled.
  	if (purgeHashtableValuesTicket != null) purgeHashtableValuesTicket.cancel();

  	// reset to next run
  	purgeHashtableValuesTicket = Clock.schedule(this, BAbsTime.make(BAbsTime.now().nextDay(), BTime.MIDNIGHT), purgeHashtable, null);
  }  

} // BTls350InTankStaProxyExt
