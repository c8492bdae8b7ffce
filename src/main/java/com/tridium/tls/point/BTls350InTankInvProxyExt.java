package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BInTankInvHistoryRecord;
import com.tridium.tls.datatypes.BInTankInventoryEntry;
import com.tridium.tls.datatypes.BInTankInventoryTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350InventoryReport;
import com.tridium.tls.messages.Tls350InventoryReportResponse;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.util.TlsHistoryHelper;

import java.util.Enumeration;
import java.util.Vector;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350InTankInvProxyExt polls the tank for its in-tank inventory and
 * publishes each response to a CsMgr station through a queued job.
 */
public class BTls350InTankInvProxyExt extends BTls350StringProxyExt implements TlsMessageConst
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /*
  Minimum interval between automatic polls (checked on each PollScheduler
  callback).
  */
  public static final Property minimumPollInterval = newProperty(0,BRelTime.makeMinutes(30),null);
  public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }
  public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval,v,null); }

  /*
  inTankInventoryTable
  */
  public static final Property inTankInventoryTable = newProperty(0,new BInTankInventoryTable(),null);
  public BInTankInventoryTable getInTankInventoryTable() { return (BInTankInventoryTable)get(inTankInventoryTable); }
  public void setInTankInventoryTable(BInTankInventoryTable v) { set(inTankInventoryTable,v,null); }

  /*
  max number of old entries to save in the inTankInventoryTable property
  object.
  */
  public static final Property maxOldEntriesSaved = newProperty(0,8,BFacets.make("precision", BInteger.make(0)));
  public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }
  public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350InTankInvProxyExt.class);
  public Type getDeviceExtType() {return BTls350FuelTankPointDeviceExt.TYPE;}

  /**
   * Replaced with a new vector on each successful poll that passes the tank and product checks.
   */
  private Vector iTIEntriesVector;

////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////

  /**
   * Subscribe to poll scheduler.
   */
  public void started()
    throws Exception
  {
    super.started();
    // Subscribes only when the component is running after start.
    if (isRunning())
    {
      // The history is initialised before subscribing, so the first poll can append records to it.
      TlsHistoryHelper.initHistory(BInTankInvHistoryRecord.TYPE);
      network().getPollScheduler().subscribe(this);
    }
  }

  public void stopped()
    throws Exception
  {
    // Unsubscribes before the parent's stop so that no further poll callbacks arrive.
    network().getPollScheduler().unsubscribe(this);
    super.stopped();
  }
  
////////////////////////////////////////////////////////////////
// Poll
////////////////////////////////////////////////////////////////
  
  /**
   * Callback from scheduler poll.  Only polls once the minimum poll
   * interval has elapsed.
   */
  public void poll()
  {
    // Scheduler callbacks that arrive before the minimum interval has passed send no request.
    if (!pollIntervalCheck(getMinimumPollInterval().getMillis()))
    {
      return;
    }
    //Make Poll request.
    pollForDataNow();  
  }
  

  /**
   * Poll for Data Now, as distiguished from getting data allready set.
   */
  public void pollForDataNow()
  {
    boolean traceFlag = false;
    if(isTraceOn())
    {
      // Poll tracing needs trace enabled and the device user data to contain "poll".
      if(device().getUserData().indexOf("poll") != -1)
      {
        traceFlag=true;
      }
    }  
    int tankNumber = ((BTls350FuelTankDevice)device()).getTankNumber();
    // Tank numbers of zero or less are never polled. The status is not changed.
    if(tankNumber <= 0)
    {
      if(traceFlag) 
        getLog().trace(device().getName()+" : "+getParentPoint().getName()+" "
          +":pollForDataNow exit ... tank number not initialized");
      return;   //since no way to get record for a tank number <=0    
    }
    Tls350InventoryReport msg = new Tls350InventoryReport(tankNumber,this);
    
    Tls350InventoryReportResponse tlsResponse = (Tls350InventoryReportResponse)(network().sendSync(msg));
    if (tlsResponse != null)
    {
      if(tlsResponse.getSuccessfulResponse())
      {
        // Only a successful response sets this flag.
        device().setPollSinceLastPingFlag();

        // A response for another tank is dropped without readOk or readFail, so the point keeps
        // its previous value and status.
        if (tankNumber != tlsResponse.getMessageTank())
        { // response is for a different tank
          if (traceFlag) 
          {
            getLog().trace(device().getName()+" : "+getParentPoint().getName()
              +"... WARNING!!! poll response with entries has wrong tank number... entry for "
              + "tankNumber="+tlsResponse.getMessageTank()+" may be lost\n\n");
          }
          return;
        }
        // Product code 0 marks a blank record. Nothing is stored or published, and the status is
        // left unchanged.
        if(tlsResponse.getProduct() == 0)
        { // response holds a blank data record
          if (traceFlag) 
          {
            getLog().trace(device().getName()+" : "+getParentPoint().getName()
              +"... poll response contains no productCode... nothing to record "
              + "tankNumber="+tlsResponse.getMessageTank());
          }
          return;
        }
        //one report 
        BAbsTime readTime = tlsResponse.getReadTime();
        // Falls back to the current time when the response carries no read time.
        if(readTime == null)readTime = BAbsTime.make();
        int product = tlsResponse.getProduct();
        boolean deliveryInProcess = tlsResponse.isDeliveryInProcess();               
        boolean leakTestInProcess = tlsResponse.isLeakTestInProcess(); 
        boolean invalidFuelHeight = tlsResponse.isInvalidFuelHeight(); 
        float volume = tlsResponse.getVolume();
        float tcVolume = tlsResponse.getTcVolume();
        float ullage = tlsResponse.getUllage();
        float fuelLevel = tlsResponse.getFuelLevel();
        float waterLevel = tlsResponse.getWaterLevel();
        float temperature = tlsResponse.getTemperature();
        float waterVolume = tlsResponse.getWaterVolume();
        /* Create a vector of inventory entries for the tank request.
        */
        iTIEntriesVector  = new Vector();
        BInTankInventoryEntry entry = new BInTankInventoryEntry();
        // the store name is the name of the station
        BStation station = Sys.getStation();
        String stationName = station.getStationName();
        entry.setStore(stationName); 
        entry.setTank(tankNumber);
        entry.setReadTime(readTime);
        entry.setProductCode(product);
        entry.setDelInProgress(deliveryInProcess);
        entry.setLeakTestInProg(leakTestInProcess);
        entry.setInvlFuelHgtAlm(invalidFuelHeight);
        entry.setVolume(volume);
        entry.setTcVolume(tcVolume);
        entry.setUllage(ullage);
        entry.setFuelLevel(fuelLevel);
        entry.setWaterLevel(waterLevel);
        entry.setTemperature(temperature);
        entry.setWaterVolume(waterVolume);
        iTIEntriesVector.addElement(entry);

        if (iTIEntriesVector.size() > 0)
        { // publish the entries one by one
          setValue(iTIEntriesVector);
        }
        else
        { // read succeeds but with no data
          BStatusString statusString = null;
          statusString = (BStatusString)getReadValue().newCopy();
          readOk(statusString);
          updateDemuxedProxyPoints();
        }
      }
      else
      {
        if (traceFlag) 
        {
          getLog().trace(device().getName()+" : "+getParentPoint().getName()+" "
            +":pollForDataNow... response is error!");
        }
        readFail("Error Response");
      }
    }
    else
    { //no response
      if (traceFlag) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" "
        +":pollForDataNow... no response!");
      // No response at all marks the read as failed and pings the device. An error response only
      // marks the read as failed.
      readFail("No Response");
      device().ping();    
    }
  }
    
  /**
   * setValue 
   * Publishes each inventory entry as the proxy point value (a csv string
   * like: tank1,31576,T), stores it in the inventory table and the history,
   * trims the table to the maximum number of old entries and posts the
   * new entries to the CsMgr station.
   * @see javax.baja.driver.point.BProxyExt
  */
  public void setValue(Vector valueArray)
  {
    Object[] array = new Object[valueArray.size()];
    valueArray.copyInto(array);
    BInTankInventoryEntry[] values = new BInTankInventoryEntry[array.length];
    // Throws ArrayStoreException if the vector holds anything other than BInTankInventoryEntry.
    System.arraycopy(array,0,values,0,values.length);
    
    BInTankInventoryTable batchTable = new BInTankInventoryTable();
    String failure = null;

    for (int i = 0; i < values.length; i++)
    {
      // A failure on one entry marks the read as failed, but the loop goes on with the remaining
      // entries.
      try
      {
        BStatusString statusString = null;
        // Works on a copy of the read value so that readOk receives a new status value.
        statusString = (BStatusString)getReadValue().newCopy();

        String strLine = values[i].createCommaDelimitedString();
        if(isTraceOn())
        {
          if(device().getUserData().indexOf("poll") != -1)
          {
            getLog().trace(device().getName()+" : "+getParentPoint().getName()+" "
              +":setValue... newest value = "+strLine);
          }
        }
        statusString.setValue(strLine);
        readOk(statusString);

        // The trailing '?' lets the table generate a unique slot name for each added entry.
        getInTankInventoryTable().add("inTankInventoryEntry?" , values[i]);
        // The batch gets a copy because the original entry now belongs to the inventory table. The
        // batch holds only this poll's entries, so trimming the table never changes what is
        // posted.
        batchTable.add("inTankInventoryEntry?" , (BInTankInventoryEntry)values[i].newCopy());

        // add new record for entry to history
        BInTankInvHistoryRecord hrec
        = new BInTankInvHistoryRecord(BAbsTime.make(System.currentTimeMillis()), values[i]);
        TlsHistoryHelper.appendTlsHistory(hrec);    

      }
      catch (Exception e)
      {
        failure = e.toString();
      }
    }
    if (failure != null) readFail(failure);
    /* Push the newest entry to the demuxed points.
    */
    updateDemuxedProxyPoints();
    
    BInTankInventoryEntry[] sortedValues = getInTankInventoryTable().getSortedCopy();
    if ((sortedValues == null) || (sortedValues.length == 0))
    {
      return;
    }
    // Counts how many entries exceed the limit: 11 stored with a maximum of 8 removes 3. A maximum
    // of 0 removes every entry, including the one just added.
    int countToRemove = sortedValues.length - getMaxOldEntriesSaved();
    boolean traceFlag = false;
    if(isTraceOn())
    {
      if(device().getUserData().indexOf("poll") != -1)
      {
        traceFlag=true;
      }
    }  
    if (traceFlag) getLog().trace("BTls350InTankInvProxyExt setValue" 
      +" sortedValues.length="+ sortedValues.length+" | getMaxOldEntriesSaved()="+getMaxOldEntriesSaved());

    if (countToRemove > 0)
    {
      // remove oldest entries 
      Vector removeVector = new Vector();
      // Takes the first entries of the sorted copy as the oldest. This matches
      // updateDemuxedProxyPoints, which treats the last element as the newest.
      for (int i = 0; i < countToRemove; i++)
      {
        removeVector.addElement(sortedValues[i]);
      }
      Enumeration e = removeVector.elements();
      while(e.hasMoreElements())
      {
        BInTankInventoryEntry entry = (BInTankInventoryEntry)e.nextElement();
        if (traceFlag) getLog().trace("BTls350InTankInvProxyExt setValue "+" maxEntriesForView="
        +getMaxOldEntriesSaved()+" exceeded...remove oldest value = "+entry.createCommaDelimitedString());       

        getInTankInventoryTable().remove(entry);
      }
    }

    // add a posted job to update any CsMgr Station....
    BTlsReportToCsMgrJob reportJob 
      = new BTlsReportToCsMgrJob(this , batchTable);
    // The job carries only the batch table and is queued on the network rather than sent here. It
    // is not reached when the table is empty after the loop.
    network().postWrite(reportJob); 

  }

  /**
   * updateDemuxedProxyPoints
   * For the Inventory Response use the last entry 
   * pass this as a StringVector to a demuliplexed proxy
   * found in the device's demuxed point extension.
   */
  private final void updateDemuxedProxyPoints()
  {

      BInTankInventoryEntry[] sortedValues = getInTankInventoryTable().getSortedCopy();
      if ((sortedValues == null) || (sortedValues.length == 0))
      {
        return;
      }

    /* For the Inventory Response use the last entry 
    *...pass this as a StringVector to a demuliplexed proxy
    */
    BInTankInventoryEntry value = sortedValues[sortedValues.length-1];
    String str = value.createCommaDelimitedString();
    String[] values = CsMgrBaseUtil.createStringArrayOfAllNames(str);

    // An entry string that yields no fields updates no points.
    if(values == null || values.length < 1) return;

    BTls350ItiDemuxedPointDeviceExt demuxedDevExt = null;
    // Only the first demuxed point device extension found is updated. Any others are ignored.
    BDeviceExt[] deviceExts = getDevice().getDeviceExts();
    for (int k=0; k<deviceExts.length; k++)
    {
      if (deviceExts[k] instanceof BTls350ItiDemuxedPointDeviceExt)
      {
        demuxedDevExt = (BTls350ItiDemuxedPointDeviceExt)deviceExts[k];
        break;
      }
    }
    if (demuxedDevExt == null)return;

    BControlPoint[] points = demuxedDevExt.getPoints();
    if (points == null || points.length < 1)return;

    for (int j=0; j<points.length; j++)
    {
      // Exact type comparison, so proxies of a subclass of BTls350DemuxedProxyExt are not updated.
      if( points[j].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE)
      {
        BTls350DemuxedProxyExt pex = ((BTls350DemuxedProxyExt)points[j].getProxyExt());    
        pex.updateValueFrom(values);
      }
    }    

  }



 /**
  * Read Data Now
  * Will get the latest values from the device.
  */
  public void readDataNow()
  {
    // Polls immediately, bypassing the minimum poll interval check in poll().
    pollForDataNow();
  }


  /*
  * Clear all entries stored in the in-tank inventory table.
  */
  public void clearDataNow()
  {
    // Leases the table to depth 2 so its child entries are loaded before they are listed.
    getInTankInventoryTable().lease(2);
    BInTankInventoryEntry[] entries 
      = (BInTankInventoryEntry[])getInTankInventoryTable().getChildren(BInTankInventoryEntry.class);
    if (entries == null || entries.length < 1) return;

    for(int i=0; i<entries.length; i++)
    {
      getInTankInventoryTable().remove(entries[i]);
    }                
  }
   
}
