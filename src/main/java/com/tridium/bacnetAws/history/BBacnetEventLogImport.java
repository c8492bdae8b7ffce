/*
 * Imports a remote BACnet event log into a local history by paging through the device's log buffer
 * with ReadRange requests. doExecute checks that the device supports readRange and finds or
 * creates the local history through getOrCreateHistory. It then loops: each response's item data
 * is parsed into BBacnetEventLogRecord objects, which are converted and appended one at a time
 * while the reference time and last processed sequence number advance. The loop ends when the
 * device reports no further items, or when a response is null, repeated or empty.
 */
package com.tridium.bacnetAws.history;

import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.history.BBacnetHistoryImport;
import com.tridium.bacnet.history.BacnetTrendLogUtil;
import com.tridium.bacnet.services.confirmed.ReadRangeAck;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BacnetConst;
import javax.baja.bacnet.datatypes.BBacnetDateTime;
import javax.baja.bacnet.io.RangeData;
import javax.baja.bacnetAws.datatypes.BBacnetEventLogRecord;
import javax.baja.driver.history.ArchiveException;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.log.Log;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public class BBacnetEventLogImport extends BBacnetHistoryImport
  implements BacnetConst
{

  public String getLocalHistoryNames() { return getString(localHistoryNames); }

  public void setLocalHistoryNames(String v) { setString(localHistoryNames, v, null); }

  private AsnInputStream asnIn;
  public static final Property localHistoryNames = newProperty(1, "", null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetEventLogImport.class);    

  /**
   * Gives each new instance a fresh ASN input stream, which doExecute reuses by resetting its
   * buffer for every response.
   */
  private final void initFields()
  {
      asnIn = new AsnInputStream();
      prev = null; prevNams = null;
      oprChange = true;
  }

  public BBacnetEventLogImport()
  {
    initFields();
  }

  public void doExecute() throws ArchiveException
  {
    // These early returns come before the try block, so the finally that resets the state to idle
    // does not run for them.
    if (!isRunning())
      return;

    BBacnetDevice device = device();
    if (!device.isServiceSupported("readRange"))
    {
      executeFail(lex.getText("serviceNotSupported.readRange"));
      return;
    }

    BHistoryDatabase hdb = getHistoryDb();

    verifyLocalNameFormat();

    BIHistory history = getOrCreateHistory(hdb);
    if (history == null)
      return;

    long index = -1;
    long seq;
    BBacnetDateTime refTime;
    // The range type is kept in a local so the failure log can report the exact request that was
    // sent.
    int rangeType = 6;
    int count;
    
    refTime = getReferenceTime(); 
    count = getMaxRecordsPerRequest();
    // A zero limit is replaced with 10 records per request.
    if (count == 0)
        count = 10;

    try
    { 
      ReadRangeAck prevAck = null;
      RangeData  response  = null;

      // A negative index ends the run without executeOk; the finally block still sets the state
      // back to idle.
      index = determineNextIndex();
      if (index < 0) 
        return;

      boolean more = true;

      while (more)
      {
        // 131 = log-buffer property
        response = client().readRange(device.getAddress(),
                                 getObjectId(),
                                 131, -1, 
                                 rangeType, index, 
                                 refTime, count);

        if (response == null)
        {
          log.message(
              "Error importing history data for " + this + ": null response from device!");
          break;
        }
        else if (response.equals(prevAck))
        {
          log.message(
              "Error importing history data for " + this + ": duplicate response (loop?):\n" +
              "Response:" + response);
          break;
        }
        prevAck = (ReadRangeAck)response;

        byte[] buffer = response.getItemData();

        if (buffer == null || buffer.length == 0)
          break;

        // Paging continues if the device flags more items or if the returned range does not yet
        // reach the last item.
        more = (response.isMoreItems() || 
                !response.includesLastItem());

        asnIn.setBuffer(buffer);

        seq = response.getFirstSequenceNumber();
        // A response without a first sequence number continues from the last processed number plus
        // one.
        if (seq == -1)
        {
          seq = BacnetTrendLogUtil.incrementSequenceNumber(getLastSequenceNumberProcessed());
        }

        // Parse the item data into event log records
        Array recs = new Array( BBacnetEventLogRecord.class );
        // Records are decoded until peekTag reports -1, which ends the loop for this buffer.
        while ( asnIn.peekTag() != -1 )
        {
            BBacnetEventLogRecord rec = new BBacnetEventLogRecord();
            rec.readAsn(asnIn);
            recs.add(rec);
        }

        BBacnetEventLogRecord[] trendRecords = (BBacnetEventLogRecord[])recs.trim();

        BBacnetEventLogRecord tr = trendRecords[trendRecords.length - 1];
        // The cursor moves after each appended record, so records skipped by a failed append
        // are requested again. Example: seq 100 with 5 records sets the last processed number
        // to 104.

        for (int i = 0; i < trendRecords.length; ++i)
        {
          tr = trendRecords[i];
          try
          {
            //Try to save the history record...
            history.append(correctTimestamp(tr.initializeNiagaraRecord(history.getConfig().makeRecord(), seq)));
            // The reference time and sequence number are updated only after a successful append,
            // so the next request starts after the last stored record.
            getReferenceTime().copyFrom(tr.getTimestamp());
            setLastSequenceNumberProcessed(seq);
          }
          catch (Exception e)
          {
              // Stop at the first record that could not be saved.
              log.error("Ignore trend record " + seq + ':' +  e.toString());
              // The first failed append ends this run as failed; the next run starts again at
              // this record.
              throw e;
          }
          seq = BacnetTrendLogUtil.incrementSequenceNumber(seq);
        }
        if (more)
        {
          // The next request starts one past the last stored record, and it also uses the
          // timestamp of that record as its reference time.
          index = BacnetTrendLogUtil.incrementSequenceNumber(getLastSequenceNumberProcessed());
          refTime = getReferenceTime();
        }
      }
      // Breaks for a null, duplicate or empty response still reach this point, so those runs end
      // as successful.
      executeOk();
    }
    catch (Exception e)
    {
      // The failure is recorded on the descriptor, logged with the full request parameters, and
      // then rethrown as an ArchiveException.
      executeFail(e);
      log.error("Asn Exception reading range (device " + device.getAddress() + 
                ", id " + getObjectId() +
                ", rangeType " + rangeType + 
                ", referenceIndex "+ index +   
                ", referenceTime "+ refTime +  
                ", count " + count + ')', e);

      throw new ArchiveException(e);
    }
    finally
    {
      setState(BDescriptorState.idle);
    }
  }  



  // Returns the local history, creating it if it does not exist yet
  private final BIHistory getOrCreateHistory(BHistoryDatabase hdb)
  {
      String localName = getLocalHistoryName();
      // The history id combines the device name with the configured local history name.
      BHistoryId historyId = BHistoryId.make(device().getName(), localName);
      BIHistory history = null;
      BTypeSpec recordType = (BTypeSpec.make( "bacnetAws", "BacnetEventRecord"));

      if (historyId == null)
      {       
        return null;
      }

      history = hdb.getHistory(historyId);
      if (history != null) return history;

      // A new history uses the bacnetAws BacnetEventRecord type, so records later made by
      // history.getConfig().makeRecord() have that type.
      history = createHistory(hdb, recordType, historyId);

      return history;

  }


  String[] prevNams;
 
  byte[] prev;
  boolean oprChange;

  
  /**
   * BACnet application tag numbers for the primitive data types, from NULL at 0 to object
   * identifier at 12.
   */
  public static final int ASN_NULL              =  0;
  public static final int ASN_BOOLEAN           =  1;
  public static final int ASN_UNSIGNED          =  2;
  public static final int ASN_INTEGER           =  3;
  public static final int ASN_REAL              =  4;
  public static final int ASN_DOUBLE            =  5;
  public static final int ASN_OCTET_STRING      =  6;
  public static final int ASN_CHARACTER_STRING  =  7;
  public static final int ASN_BIT_STRING        =  8;
  public static final int ASN_ENUMERATED        =  9;
  public static final int ASN_DATE              = 10;
  public static final int ASN_TIME              = 11;
  public static final int ASN_OBJECT_IDENTIFIER = 12;

  /**
   * One shared log serves every instance; the lexicon below supplies the localized text for the
   * missing readRange service.
   */
  public static final Log log = Log.getLog("bacnet.history");

  public static final Lexicon lex = Lexicon.make("bacnet");

}
