// Stand-in for the host BACnet driver's import of a device's log into a local history: the log object,
// the local history name, where the last import ended, and the execute action with its outcome.
package com.tridium.bacnet.history;

import com.tridium.bacnet.BacnetClient;
import com.tridium.bacnet.asn.AsnInputStream;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetDateTime;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.driver.history.ArchiveException;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public abstract class BBacnetHistoryImport
  extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);
  public static final Property localHistoryName = newProperty(0, "", null);
  public static final Property referenceTime = newProperty(0, new BBacnetDateTime(), null);
  public static final Property maxRecordsPerRequest = newProperty(0, 0, null);
  public static final Property lastSequenceNumberProcessed = newProperty(0, 0L, null);
  public static final Property state = newProperty(0, BDescriptorState.idle, null);
  public static final Property lastSuccess = newProperty(0, BAbsTime.NULL, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Action execute = newAction(0, null);

  public void execute() { invoke(execute, null, null); }

  public abstract void doExecute() throws ArchiveException;

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public String getLocalHistoryName() { return getString(localHistoryName); }
  public BBacnetDateTime getReferenceTime() { return (BBacnetDateTime)get(referenceTime); }
  public int getMaxRecordsPerRequest() { return getInt(maxRecordsPerRequest); }
  public void setMaxRecordsPerRequest(int v) { setInt(maxRecordsPerRequest, v, null); }
  public long getLastSequenceNumberProcessed() { return getLong(lastSequenceNumberProcessed); }
  public void setLastSequenceNumberProcessed(long v) { setLong(lastSequenceNumberProcessed, v, null); }
  public void setState(BDescriptorState v) { set(state, v, null); }

  public BBacnetDevice device()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BBacnetDevice)) c = c.getParent();
    return (BBacnetDevice)c;
  }

  public BacnetClient client() { return ((BBacnetNetwork)device().getNetwork()).client(); }

  public BHistoryDatabase getHistoryDb() { return ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase(); }

  /**
   * Name the local history after this import where no name is set.
   */
  public void verifyLocalNameFormat()
  {
    if (getLocalHistoryName().length() == 0) setString(localHistoryName, getName(), null);
  }

  public BIHistory createHistory(BHistoryDatabase db, BTypeSpec recordType, BHistoryId id)
  {
    db.createHistory(new BHistoryConfig(id, recordType));
    return db.getHistory(id);
  }

  /**
   * The sequence number of the next record to read: one past the last processed, or -1 when the
   * log's Total_Record_Count (137) shows no newer record.
   */
  public long determineNextIndex()
    throws Exception
  {
    long total = new AsnInputStream(client().readProperty(device().getAddress(), getObjectId(), 137)).readUnsigned();
    long next = BacnetTrendLogUtil.incrementSequenceNumber(getLastSequenceNumberProcessed());
    return getLastSequenceNumberProcessed() == total ? -1 : next;
  }

  public BHistoryRecord correctTimestamp(BHistoryRecord record) { return record; }

  public void executeOk()
  {
    set(lastSuccess, BAbsTime.now(), null);
    setString(faultCause, "", null);
  }

  public void executeFail(String cause) { setString(faultCause, cause, null); }
  public void executeFail(Throwable cause) { executeFail(cause.toString()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetHistoryImport.class);
}
