package com.tridium.knxnetIp.comms;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.addresses.BKnxAddressStyle;
import com.tridium.knxnetIp.comms.cemi.CemiMessage;
import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.comms.enums.BSendTunnelRequestResultEnum;
import com.tridium.knxnetIp.comms.frames.ConnectedRequestIpFrame;
import com.tridium.knxnetIp.driver.BKnxDevice;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;
import com.tridium.knxnetIp.knxSpec.BApciCodesEnum;
import com.tridium.knxnetIp.knxSpec.BCemiMessageCodesEnum;
import com.tridium.knxnetIp.point.BKnxProxyExt;
import com.tridium.knxnetIp.util.BKnxWorker;
import com.tridium.knxnetIp.util.CatchAll;
import com.tridium.knxnetIp.util.Constants;

import java.util.Iterator;
import java.util.Vector;

import javax.baja.driver.BDeviceExt;
import javax.baja.nre.util.IntHashMap;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ICoalesceable;
import javax.baja.util.IFuture;

/**
 * BGroupDataManager controls all of the Data access for the device it belongs to.
 *
 */

public final class BGroupDataManager
  extends BDeviceExt
  implements IConnectionClient
{ 
   
  /////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////

  /**--------------------------
    LDATA Worker
    -------------------------- */
  /**lDataWorker property*/
  public BKnxWorker getLDataWorker() { return (BKnxWorker)get(lDataWorker); }
  public void setLDataWorker(BKnxWorker v) { set(lDataWorker,v,null); }

  /**
   * All reads and writes from postRead and postWrite run on this hidden worker, whose name is
   * "LDataWorker". The facet keeps its setting at 2 or more.
   */
  public static final Property lDataWorker = newProperty(Flags.HIDDEN, BKnxWorker.make(BGroupDataManager.L_DATA_WORKER_NAME, Constants.L_DATA_MANAGER_QUEUE_SIZE_DEFAULT), BFacets.make("min", Constants.L_DATA_MANAGER_QUEUE_SIZE_MINIMUM));
  
  /**  
    * <p>
    * The destination address for <code>L_Data.req</code> is a Broadcast or System Broadcast address.
    * If the device that receives the <code>L_Data.req</code> is a router, the <code>hopCount</code> value 
    * determines the number of lines to which the frame is propagated. The
    * <code>hopCount</code> value is set from the <code>Routing_Count</code> field in the <code>cEMI</code> 
    * header each time that a KNXnet/IP router forwards a <code>cEMI routing indication</code> frame to a 
    * KNX subnetwork.
    * </p>
    *
   */
  public int getHopCount() { return getInt(hopCount); }
  public void setHopCount(int v) { setInt(hopCount,v,null); }
  
  /**
   * Passed as the hop count on every read and write request. Allowed range is 0 to 7, default 6.
   */
  public static final Property hopCount = newProperty(Flags.HIDDEN, 6, BFacets.makeInt(0, 7));
  
  public int getMaxPendingReads() { return getInt(maxPendingReads); }
  public void setMaxPendingReads(int v) { setInt(maxPendingReads, v, null); }
  
  /**
   * sendReadRequest blocks while this many reads still await a response. Allowed range is 1 to 10,
   * default 4.
   */
  public static final Property maxPendingReads = newProperty(0, 4, BFacets.make(BFacets.make(BFacets.MIN, 1), BFacets.make(BFacets.MAX, 10)));
  
  /**
   * How long sendWriteRequest waits for the read-back before a read-modify-write, from 100 ms to
   * 6000 ms, default 500 ms. sendRequestLock is held the whole time, so every other send waits as
   * well.
   */
  public BRelTime getReadBeforeWriteTimeout() { return ((BRelTime)get(readBeforeWriteTimeout)); }
  public void setReadBeforeWriteTimeout(BRelTime v) { set(readBeforeWriteTimeout, v, null); }
  
  /*
    <p>The maximum amount of time we will wait for the CONFirmation and  Data read after
    an invokeWrite (for Web). This must be long enough to accommodate the anticipated
    slowest responding device on the network, but cannot be too long to block the invokeWrite. </p>
  */
  public static final Property readBeforeWriteTimeout = newProperty(0, BRelTime.make(500L), 
    BFacets.make(
      BFacets.make(
        BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.TRUE),
      BFacets.make(BFacets.MIN, BRelTime.make(100L))), 
    BFacets.make(BFacets.MAX, BRelTime.make(6000L))));

  /////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////
  
  public void dumpObjectMap() { invoke(dumpObjectMap, null, null); }
  public static final Action dumpObjectMap = newAction(0, null);
  
  /**
   * Check the pending reads
   */
  public void checkPendingReads() { invoke(checkPendingReads, null, null); }
  /**
   * Hidden action that Clock.schedule fires to expire pending reads; it runs doPeriodicChecks.
   */
  public static final Action checkPendingReads = newAction(Flags.HIDDEN, null);
  
  /////////////////////////////////////////////////////////////////
  // Component
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  @Override
  public boolean isParentLegal(BComponent comp) { return comp instanceof BKnxDevice; }
  @Override
  public boolean isChildLegal(BComponent comp) {return false;}
  
  /**
   * Registers with the current connection only while the device is enabled and not in fault, and
   * unregisters otherwise. Holding dataConnectionLock keeps checkDataConnection from swapping the
   * connection midway.
   */
  public void updateStatus()
  {
    synchronized (dataConnectionLock)
    {
      if (dataConnection != null)
      {
        BKnxDevice device = (BKnxDevice)getDevice();
        if (device != null && !device.isDisabled() && !device.isFault())
        {
          dataConnection.registerClient(this);
        }
        else
        {
          dataConnection.unregisterClient(this);
        }
      } 
    } // end sync
  }
   
  /////////////////////////////////////////////////////////////////
  // IConnectionClient
  ////////////////////////////////////////////////////////////////

  @Override
  public void connectionOpened()
  {
    try
    {
      BKnxDevice knxDevice = (BKnxDevice)getDevice();
      
      if (knxDevice != null && knxDevice.isRunning())
      {
        knxDevice.pingOk();
      }
    }
    catch (Throwable t)
    {
      CatchAll.throwable(t);
    }
  }

  /**
   * Each step has its own try, so a failure in one still lets the others run.
   */
  @Override
  public void connectionClosing()
  {
    try
    {
      BKnxDevice knxDevice = (BKnxDevice)getDevice();
      
      if (knxDevice != null && knxDevice.isRunning())
      {
        knxDevice.pingFail("Connection closed.");
      }
    }
    catch (Throwable t)
    {
      CatchAll.throwable(t);
    }

    try
    {
      synchronized (writeMonitor)
      {
        // Wakes a read-modify-write blocked in sendWriteRequest. readBeforeWriteMsg is still null,
        // so it returns confirmTimedOut without waiting out the full timeout.
        writeMonitor.notifyAll();
      }
    }
    catch (Throwable t)
    {
      CatchAll.throwable(t);
    }

    try
    {
      synchronized (pendingReadsMapLock)
      {
        // Drops outstanding reads without calling readFail, which also frees readers throttled in
        // sendReadRequest.
        pendingReadsMap.clear();
      }
    }
    catch (Throwable t)
    {
      CatchAll.throwable(t);
    }
  } //end connectionClosing
  
  /**
   * Only L_Data.ind frames carrying a GroupValue Response or Write are handled; everything else is
   * ignored.
   */
  @Override
  public void processCemiMessage(ICommsConnection client, ConnectedRequestIpFrame frame)
  {
    int groupAddress;
    CemiMessage cemiMessage = frame.getCemi();

    // Process L_Data.ind messages with either "Response" or "Write" service codes. 
    if(!cemiMessage.getCemiMessageCode().equals(BCemiMessageCodesEnum.L_Data_ind) ||
      (!cemiMessage.getApciCode().equals(BApciCodesEnum.A_GroupValue_Response_PDU) &&
      !cemiMessage.getApciCode().equals(BApciCodesEnum.A_GroupValue_Write_PDU)))
    {
      return;
    }

    groupAddress = cemiMessage.getDestination().getAddress();
     
    // While a read-modify-write waits, the first frame for its group address is taken as its
    // read-back. It is cleared from pending reads but not delivered to proxy exts.
    synchronized (writeMonitor)
    {
      if (writeOperation != null && groupAddress == writeOperation.destination.getAddress())
      {
        readBeforeWriteMsg = cemiMessage;
        writeMonitor.notify();
        synchronized (pendingReadsMapLock)
        {
          pendingReadsMap.remove(groupAddress);
        }
        return;
      }
    }

    // Freeing the slot lets a reader throttled on maxPendingReads continue.
    synchronized (pendingReadsMapLock)
    {
      if (pendingReadsMap.containsKey(groupAddress))
      {
        pendingReadsMap.remove(groupAddress);
        pendingReadsMapLock.notify();
      }
    } // end sync

    
    // Every ext on the address gets the value. One ext throwing does not stop the rest, though
    // ThreadDeath is rethrown.
    Vector exts = getGroupedExtensions(groupAddress);
    if (exts != null)
    {
      for (int i = 0; i < exts.size(); i++)
      {
        BKnxProxyExt ext = ((BKnxProxyExt)(exts.elementAt(i)));
        try
        {
          ext.setValue(cemiMessage);
        }
        catch (Throwable t)
        {
          if (t instanceof ThreadDeath)
            throw (ThreadDeath)t;
        }
      }
    } // end if
  } //end processCemiMessage
  
  /////////////////////////////////////////////////////////////////
  // BKnxProxy Management
  ////////////////////////////////////////////////////////////////
   
  /**
    * Register a proxy Ext onto the device
    */
  public boolean registerProxyExt(BKnxProxyExt proxyExt)
  {
    int groupAddress;
    boolean status = false;
    
    // Taking the lock around lookup and put stops two registrations from each creating a list for
    // the same address. The monitor is reentrant, so the nested lock in getGroupedExtensions is
    // harmless.
    synchronized(groupAddressMapLock)
    {
      IntHashMap.Iterator iterator = proxyExt.getGroupAddresses().getGroups().iterator();
      
      while(iterator.hasNext())
      {
        iterator.next();
        groupAddress = iterator.key();
        
        // Address 0 is skipped. The result is true only if at least one non-zero address was
        // registered.
        if (groupAddress != 0)
        {
          Vector exts = getGroupedExtensions(groupAddress);
          if (exts == null)
          {
            exts = new Vector();
            groupAddressMap.put(groupAddress, exts);
          }
          
          // Registering the same ext twice leaves a single entry per address.
          if (!exts.contains(proxyExt))
          {
            exts.add(proxyExt);
          }
          
          status = true;
        } // end if
      } // end while 
    } // end sync
    
    return status;
  } // end registerProxyExt

  /**
    * UnRegister a proxy Ext onto the device
    */
  public void unregisterProxyExt(BKnxProxyExt proxyExt)
  {
    int groupAddress;

    synchronized(groupAddressMapLock)
    {
      groupAddress = 0;
      // Scans every address rather than the ext's current ones, so the ext is removed even if its
      // addresses changed after it registered.
      IntHashMap.Iterator iterator = groupAddressMap.iterator();
      
      while(iterator.hasNext())
      {
        iterator.next();
        groupAddress = iterator.key();
        
        // non-zero entries must go
        if (groupAddress != 0)
        {
          Vector exts = getGroupedExtensions(groupAddress);
          if (exts != null)
          {
            while (exts.contains(proxyExt))
            {
              exts.removeElement(proxyExt);
            }
    
            // An address with no exts left is dropped from the map.
            if (exts.isEmpty())
            {
              groupAddressMap.remove(groupAddress);
            }
          } // end if
        } // end if != 0
      } // end while
    } // end sync
  } // end unregisterProxyExt

  /**
    * Get the proxy exts registered for a group address, or null if none.
    */
  public Vector getGroupedExtensions(int groupAddress)
  {
    try
    { 
      synchronized (groupAddressMapLock)
      {
        // Returns the list held in the map itself; registerProxyExt relies on this when it adds to
        // an existing list. Gives null when the address has none.
        return (Vector)(groupAddressMap.get(groupAddress));
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
      
    return null;
  }
  
  /**
    * doDumpObjectMap  Diagnostic
    */
  public void doDumpObjectMap()
  {
    // prepare to enumerate the hash table
    IntHashMap.Iterator iterator = groupAddressMap.iterator();
    
    StringBuffer sb = new StringBuffer();
    sb.append("---ALL GROUPS---\n");
    
    while(iterator.hasNext())
    {
      Vector exts = (Vector)(iterator.next());
      // Keys are shown in 3-level group address style.
      sb.append("  group key:").append(BKnxAddressStyle.kas3LevelGroup.getFriendlyAddress(new BGroupAddress(iterator.key()))).append(' ');
     
      // get the internal vector -- it is a vector of proxy exts sharing that group address
      for (int i=0; i < exts.size(); i++)
      {
        sb.append(((BKnxProxyExt)exts.get(i)).getParent().getDisplayName(null)).append("  ");
      }
      
      sb.append("\n");
    } 
    
    System.out.println(sb.toString());
  }// end dumpObjectMap
  
  /////////////////////////////////////////////////////////////////
  // LData Requests
  /////////////////////////////////////////////////////////////////

  /**
   * Post a read operation to the "LDataWorker" thread.
   */
  public IFuture postRead(BKnxProxyExt originator, BGroupAddress sourceGroupAddress)
  {
    // Reads to the same group address are equal, so they coalesce in the worker queue.
    LDataReadOperation readOperation = new LDataReadOperation(originator, sourceGroupAddress);
    return getLDataWorker().post(readOperation);
  }
  
  /**
   * Post a write operation to the "LDataWorker" thread.
   * @return the future returned by the worker.
   */
  public IFuture postWrite(BKnxProxyExt originator, BStatusValue out, BGroupAddress destination, 
                           BDataValueTypeDef dataDef, CemiMessageData cemiDataToWrite)
  {
    LDataWriteOperation writeOperation;
    writeOperation = new LDataWriteOperation(originator, out, destination, dataDef, cemiDataToWrite);
    
    return getLDataWorker().post(writeOperation);
  }

  /**
   * Replaces the current LData connection with the one passed (unregistering
   * from the old one) and registers this client with it when the device is
   * enabled and not in fault.
   * 
   * @param connection ILDataConnection
   */
  public void checkDataConnection(ILDataConnection connection)
  {
    synchronized (dataConnectionLock)
    {
      // A null connection, or a different one, unregisters from the old connection. finally clears
      // the reference even if unregisterClient throws.
      if (dataConnection != null && (connection == null || !dataConnection.equals(connection)))
      {
        try
        {
          dataConnection.unregisterClient(this);
        }
        finally
        {
          dataConnection = null;
        }
      }
      
      if (dataConnection == null)
      {
        dataConnection = connection;
      }
      
      if (dataConnection != null)
      {
        BKnxDevice knxDevice = (BKnxDevice)getDevice();
        if (knxDevice != null && !knxDevice.isDisabled() && !knxDevice.isFault())
        {
          dataConnection.registerClient(this);
        }
      }
    }
  } //end checkDataConnection
  
  /**
   * Check if we are connected
   * @return true if we are connected.
   */
  public boolean isConnected()
  {
    synchronized (dataConnectionLock)
    {
      if (dataConnection != null)
      {
        return dataConnection.isConnected();
      }
    }   
    return false;
  }

  /**
   * Send a LDATA read request
   */
  
  BSendTunnelRequestResultEnum sendReadRequest(BGroupAddress sourceGroupAddress)
  {
    // Holds sendRequestLock for the whole send, throttle wait included, so reads and writes go out
    // one at a time. Returns null when not connected.
    synchronized (sendRequestLock)
    {
      if (!isConnected())
      {
        return null;
      }
      
      // Throttle read requests. A finite number of read requests may be pending at the same time
      // (according to the workbench configuration).
      synchronized (pendingReadsMapLock)
      {
        // Polls every 100 ms. A slot frees when a response arrives, an entry expires in
        // doPeriodicChecks, or the connection closes. An interrupt is printed and the loop goes on
        // waiting.
        while(pendingReadsMap.size() >= getMaxPendingReads())
        {
          try
          {
            pendingReadsMapLock.wait(100);
          }
          catch (InterruptedException e)
          { e.printStackTrace();}
          catch (Throwable t)
          { CatchAll.throwable(t); }
        } //end while
      }

      // The read is recorded before it is sent, as the answer can arrive before the send returns.
      // A repeat read on the same address keeps the earlier deadline: sent at 10,000 ticks, the
      // deadline is 13,000. Only a good send stays tracked.
      int groupAddress = sourceGroupAddress.getAddress();
      boolean added = false;
      synchronized(pendingReadsMapLock)
      {
        if(!pendingReadsMap.containsKey(groupAddress))
        {
          pendingReadsMap.put(groupAddress, new PendingRead(groupAddress, Clock.ticks() + PENDING_READS_TIMEOUT));
          added = true;

          // At most one ticket is scheduled; doPeriodicChecks schedules the next one.
          if(pendingReadsTicket == null)
          {
            pendingReadsTicket = Clock.schedule(this, BRelTime.make(PENDING_READS_TIMEOUT), checkPendingReads, null);
          }
        }
      }

      BSendTunnelRequestResultEnum status = dataConnection.sendLDataReadRequest(getHopCount(), sourceGroupAddress);

      if(added && !status.equals(BSendTunnelRequestResultEnum.good))
      {
        synchronized(pendingReadsMapLock)
        {
          pendingReadsMap.remove(groupAddress);
          pendingReadsMapLock.notify();
        }
      }
      
      return status;
    }
  }

  /**
   * Send LDATA write request
   */
  BSendTunnelRequestResultEnum sendWriteRequest(LDataWriteOperation writeOp, BGroupAddress destAddress, CemiMessageData cemiDataToWrite)
  {
    // Lock order here is sendRequestLock, then writeMonitor, then pendingReadsMapLock inside
    // sendReadRequest. processCemiMessage takes writeMonitor and pendingReadsMapLock one after the
    // other, never nested.
    synchronized (sendRequestLock)
    {
      if (!isConnected())
      {
        return null;
      }
      else if (writeOp.readModifyWrite)
      {
        // Wait for a free read slot before taking writeMonitor, so incoming responses can still
        // free slots. sendRequestLock is held, so no other read can take the slot meanwhile.
        synchronized (pendingReadsMapLock)
        {
          while (pendingReadsMap.size() >= getMaxPendingReads())
          {
            try
            {
              pendingReadsMapLock.wait(100);
            }
            catch (InterruptedException e)
            { e.printStackTrace(); }
          }
        }
        synchronized (writeMonitor)
        {
          BSendTunnelRequestResultEnum result = BSendTunnelRequestResultEnum.notSent;
          try
          {
            // Setting writeOperation diverts incoming frames to this writer. Clearing
            // readBeforeWriteMsg keeps an older frame from being taken as the read-back.
            writeOperation = writeOp;
            readBeforeWriteMsg = null;

            result = sendReadRequest(destAddress);

            if (result.equals(BSendTunnelRequestResultEnum.good))
            { 
              try 
              {
                // wait releases writeMonitor so processCemiMessage can deliver the read-back, but
                // sendRequestLock stays held. Waking with no message counts as confirmTimedOut.
                writeMonitor.wait(getReadBeforeWriteTimeout().getMillis());
  
                try
                {
                  if (readBeforeWriteMsg != null)
                  {
                    // The merged bytes are written into the received frame's own data array. Read
                    // 0xAC, mask 0x0F, data 0x05 gives (0xAC & 0xF0) | 0x05 = 0xA5. A read-back
                    // shorter than the write data throws and yields exception.
                    CemiMessageData msgData = readBeforeWriteMsg.getData();
                    //turn off bits the mask defines and turn on the bits which are set to 1's
                    for (int j = 0; j < writeOp.msgData.data.length; j++)
                    {
                      msgData.data[j] &= ~writeOp.msgData.mask[j];
                      msgData.data[j] |= writeOp.msgData.data[j];
                    }
                    writeOp.writtenData = msgData;
                    return dataConnection.sendLDataWriteRequest(getHopCount(), destAddress, msgData);
                  }
                  else
                    return BSendTunnelRequestResultEnum.confirmTimedOut;
                }
                catch (Exception ex)
                {
                  ex.printStackTrace();
                  return BSendTunnelRequestResultEnum.exception;
                }
              }
              catch (Exception ex)
              {
                ex.printStackTrace();
                return BSendTunnelRequestResultEnum.exception;
              }
            } // end 1st if
            else
            {
              return result; //return read result failure code
            }
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
            return result;
          }
          finally
          {
            // Always cleared, even on early return, so later frames go back to the normal path.
            writeOperation = null;
          }
        } // end sync
      } // end if readModifyWrite
      
      // Send cemi data without Masking / Read Before Write
      return dataConnection.sendLDataWriteRequest(getHopCount(), destAddress, cemiDataToWrite);
    }
  }

  public void doCheckPendingReads()
  {
    doPeriodicChecks();
  }
  
  protected void doPeriodicChecks()
  {
    // The existing ticket is cancelled because one is rescheduled at the end from the entries that
    // remain.
    synchronized (pendingReadsMapLock)
    {
      if (pendingReadsTicket != null)
      {
        pendingReadsTicket.cancel();
        pendingReadsTicket = null;
      }
        
      IntHashMap.Iterator iterator = pendingReadsMap.iterator();
      long now = Clock.ticks();

      // Fail all expired read requests.
      while(iterator.hasNext())
      {
        PendingRead pendingRead = ((PendingRead)iterator.next());

        // Entries past their deadline fail every ext registered on that address, not only the one
        // that asked.
        if(now > pendingRead.ticks)
        {
          Vector exts = getGroupedExtensions(pendingRead.key);

          if(exts != null)
          {
            for(int i = 0; i < exts.size(); i++)
            {
              BKnxProxyExt ext = ((BKnxProxyExt)(exts.elementAt(i)));
              try
              {
                ext.readFail("no Data following CONfirmation");
              }
              catch (Throwable t)
              {
                if (t instanceof ThreadDeath)
                  throw (ThreadDeath)t;
              }
            }
          }
          pendingReadsMap.remove(pendingRead.key);
        }
      }
      iterator = null;

      // Now schedule the next task run for the first remaining pendingRead. 
      iterator = pendingReadsMap.iterator();

      // Takes the first entry in map order, not necessarily the earliest deadline. With a deadline
      // of 13,000 and now at 11,500, the next run is in 1,500 ms. Remaining entries have deadline
      // ≥ now, so the delay is never negative. An empty map schedules nothing until the next good
      // read.
      if(iterator.hasNext())
      {
        PendingRead pendingRead = ((PendingRead)iterator.next());
        pendingReadsTicket = Clock.schedule(this, BRelTime.make(pendingRead.ticks-now), checkPendingReads, null);
      }
    } // end sync
  }
    
  /**
   * Structure to describe one cemi read.
   */
  class PendingRead
  {
    int key;
    /**
     * Deadline in Clock.ticks milliseconds, set to send time plus PENDING_READS_TIMEOUT.
     */
    long ticks;

    PendingRead(int key, long ticks)
    {
      this.key = key;
      this.ticks = ticks;
    }
  } // end PendingRead class
  
  /**
   * A class which represents all the data necessary to perform a
   *  CEMI read operation (as part of a LDataWorker operation list).
   */
  private final class LDataReadOperation 
    implements Runnable, ICoalesceable
  {
    protected BKnxProxyExt originator;
    protected BGroupAddress sourceGroupAddress;
    protected int hashCode;
    
    LDataReadOperation(BKnxProxyExt originator, BGroupAddress sourceGroupAddress)
    {
      init();
      
      this.originator = originator;
      this.sourceGroupAddress = sourceGroupAddress;
      // The hash comes from the address, matching equals, which compares address values.
      this.hashCode = sourceGroupAddress.hashCode();
    }
    
    /**
     * Read a single value from the device; this is defined by one proxy, in one task.
     */
    public void run()
    {
      try
      {
        BSendTunnelRequestResultEnum status = sendReadRequest(sourceGroupAddress);
        // null means not connected. On good the value arrives later through processCemiMessage, or
        // the read fails when it expires.
        if(status == null)
          originator.readFail("Connection is closed.");
        else if(status.equals(BSendTunnelRequestResultEnum.good))
          ; // the value arrives later through processCemiMessage
        else
          originator.readFail("confirmation - " + status.getDisplayTag(null));
      }
      catch(Throwable t)
      {
        CatchAll.throwable(t);
        originator.readFail(t.toString());
        if(t instanceof ThreadDeath)
        {
          throw (ThreadDeath)t;
        }
      }
    }
    
    /////////////////////////////////////////////////////////////////
    // Coalesceing code.
    /////////////////////////////////////////////////////////////////
    
    // This is used to locate something to coalese with.
    public Object getCoalesceKey()
    {
      return sourceGroupAddress;
    }

    // If we determine we could coalese with this, then take the queued one
    // out.
    public ICoalesceable coalesce(ICoalesceable queued)
    {
      LDataReadOperation queuedReadOperation = (LDataReadOperation)queued;
      // When the queued read has the same address, this one is returned in its place; only this
      // originator hears of a send failure.
      if (queuedReadOperation.equals(this))
      {
        return this;
      }
      else
      {
        return queued;
      }
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    public boolean equals(Object obj)
    {
      if (obj instanceof LDataReadOperation)
      {
        LDataReadOperation other = (LDataReadOperation)obj;
        return (sourceGroupAddress.getAddress() == other.sourceGroupAddress.getAddress());
      }
      return false;
    }

    /**
     * Return a string representation of this object.
     */
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("LDataReadOperation (originator=").append(originator).append(", sourceGroupAddress=").append(sourceGroupAddress).append(')');
      return sb.toString();
    }
    
    private void init()
    {
      sourceGroupAddress = null;
    }
  } // end LDataReadOperation Class

  /**
   * A class which represents all the data necessary to perform a
   * CEMI write (as part of a LDataWorker operation list).
   */
  final class LDataWriteOperation
    implements Runnable, ICoalesceable
  {
    LDataWriteOperation(BKnxProxyExt originator, BStatusValue out, BGroupAddress destination, BDataValueTypeDef dataDef, CemiMessageData cemiDataToWrite)
    {
      init();

      this.originator = originator;
      this.out = out;
      this.destination = destination;
      
      // Bit-field data types need read-modify-write and are matched by destination. All other
      // types are matched by originator identity.
      if(dataDef.isAField())
      {
        readModifyWrite = true;
        this.hashCode = destination.hashCode();
      }
      else
      {
        this.hashCode = originator.hashCode();
      }

      this.msgData = cemiDataToWrite;
    }

    /**
     * Command only one value to the device; this is defined by one proxy, in one task.
     */
    public void run()
    {
      try
      {
        BSendTunnelRequestResultEnum status = sendWriteRequest(this, destination, msgData);
        CemiMessageData dataSent = msgData;
        // For read-modify-write, writtenData is what went out; it stays null when no read-back
        // arrived.
        if(readModifyWrite)
          dataSent = writtenData;

        originator.writeCompleted(status, out, dataSent);
        
        // Writes folded in by coalesce get the same status and data as this one.
        if (mergedWrites != null)
        {
          for (Iterator i = mergedWrites.iterator(); i.hasNext();)
          {
            LDataWriteOperation write = (LDataWriteOperation)i.next();
            write.originator.writeCompleted(status, write.out, dataSent);
          }
        }
      }
      catch(Throwable t)
      {
        // Only this originator gets writeFail; merged writes are not told.
        originator.writeFail(t.toString());
        if(t instanceof ThreadDeath)
        {
          throw (ThreadDeath)t;
        }
      }
    }

    /////////////////////////////////////////////////////////////////
    // Coalesceing code.
    /////////////////////////////////////////////////////////////////
    
    // This is used to locate something to coalese with.
    public Object getCoalesceKey()
    {
      // The key is the operation itself, so hashCode and equals decide which queued writes match.
      return this;
    }

    // If we determine we could coalese with this, then take the queued one
    // out.
    public ICoalesceable coalesce(ICoalesceable queued)
    {
      if (readModifyWrite)
      {
        LDataWriteOperation queuedWriteOperation = (LDataWriteOperation)queued;
        // Queued bits are applied over this operation's data and the masks are joined, so the
        // queued value wins where masks overlap. Data 0x03 with mask 0x03 and queued 0x10 with
        // mask 0x30 gives data 0x13, mask 0x33.
        if(msgData.data.length == queuedWriteOperation.msgData.data.length && msgData.shouldOptimize() == queuedWriteOperation.msgData.shouldOptimize()) // same format
        {
          //turn off bits the mask defines and turn on the bits which are set to 1's
          for (int j = 0; j < msgData.data.length; j++)
          {
            msgData.data[j] &= ~queuedWriteOperation.msgData.mask[j];
            msgData.data[j] |= queuedWriteOperation.msgData.data[j];
            msgData.mask[j] |= queuedWriteOperation.msgData.mask[j];
          }
          if (mergedWrites == null)
            mergedWrites = new Vector(1, 1) ;
          
          mergedWrites.add(queuedWriteOperation);
          return this;
        }
        else
          return this;
      }
      else
         return queued;
    }
    
    public int hashCode()
    {
      return hashCode;
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof LDataWriteOperation)
      {
        LDataWriteOperation other = (LDataWriteOperation)obj;
        if (readModifyWrite)
          return (other.destination.getAddress() == destination.getAddress() && other.readModifyWrite == readModifyWrite 
                  && other.msgData.data.length == msgData.data.length && other.msgData.shouldOptimize()== msgData.shouldOptimize()); 
        else
          return other.originator == originator;
      }
      return false;
    }

    public String toString()
    {
      return "LDataWriteOperation (originator=" + originator + ", writeValue=" + out + ')';
    }
    
    protected BKnxProxyExt originator;
    protected BStatusValue out;
    protected BGroupAddress destination;
    protected CemiMessageData msgData;
    protected boolean readModifyWrite; //if true we must read before write
    protected CemiMessageData writtenData;
    private Vector mergedWrites;
    protected int hashCode;

    private void init()
    {
      destination = null;
      readModifyWrite = false;
      mergedWrites = null;
    }
  } // end LDataWriteOperation

  private void init()
  {
    groupAddressMapLock = new Object();
    groupAddressMap = new IntHashMap(100);
    dataConnectionLock = new Object();
    sendRequestLock = new Object();
    writeMonitor = new Object();
    pendingReadsMapLock = new Object();
    pendingReadsMap = new IntHashMap();
  }
  
  public BGroupDataManager() { init(); }
  
  /////////////////////////////////////////////////////////////////
  // Attributes
  /////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BGroupDataManager.class);

  /**
   * How long a read waits for its response, in milliseconds. Also the delay of the first check
   * ticket.
   */
  private static final long PENDING_READS_TIMEOUT = 3000L;
  private static final String L_DATA_WORKER_NAME = "LDataWorker"; 
  
  //proxyExt handling lock / map
  private Object groupAddressMapLock;
  private IntHashMap groupAddressMap;
  
  //Data connection
  private Object dataConnectionLock;
  private ILDataConnection dataConnection;
  
  /**
   * Serializes every read and write request on the data connection.
   */
  private Object sendRequestLock;

  // read-before-write handling
  private Object writeMonitor;
  /**
   * Non-null only while sendWriteRequest waits for a read-back; guarded by writeMonitor.
   */
  private LDataWriteOperation writeOperation;
  private CemiMessage readBeforeWriteMsg;

  // pending Reads handling
  private Object pendingReadsMapLock;
  private IntHashMap pendingReadsMap;
  /**
   * Guarded by pendingReadsMapLock; null when no check is scheduled.
   */
  private Clock.Ticket pendingReadsTicket;

}
