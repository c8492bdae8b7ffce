package com.tridium.bacnetAws.job;

import com.tridium.bacnet.BacnetClient;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.history.BBacnetHistoryImport;
import com.tridium.bacnet.history.BBacnetTrendLogImport;
import com.tridium.bacnetAws.history.BBacnetAwsHistoryDeviceExt;
import com.tridium.bacnetAws.history.BBacnetEventLogImport;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.job.BJob;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Discovers the TrendLog and EventLog objects of a device from its Object_List and offers an import
 * for each, as a child of the job named after the object: a BBacnetEventLogImport for an event log,
 * the host's trend-log import for a trend log.
 */
public class BBacnetAwsDiscoverTrendLogsJob
  extends BJob
{
  public BBacnetAwsDiscoverTrendLogsJob() {}

  public BBacnetAwsDiscoverTrendLogsJob(BBacnetAwsHistoryDeviceExt ext)
  {
    this.ext = ext;
  }

  public void doRun(Context cx)
    throws Exception
  {
    BBacnetDevice device = ext.device();
    BacnetClient client = ((BBacnetNetwork)device.getNetwork()).client();
    // Object_List (76) of the Device object
    AsnInputStream list = new AsnInputStream(client.readProperty(device.getAddress(), BBacnetDevice.DEVICE, 76));
    while (list.peekTag() != -1)
    {
      BBacnetObjectIdentifier id = list.readObjectIdentifier();
      int type = id.getObjectType();
      if (type != BBacnetObjectIdentifier.TREND_LOG && type != BBacnetObjectIdentifier.EVENT_LOG) continue;
      // Object_Name (77)
      String name = new AsnInputStream(client.readProperty(device.getAddress(), id, 77)).readCharacterString();
      BBacnetHistoryImport offer = type == BBacnetObjectIdentifier.EVENT_LOG ? new BBacnetEventLogImport() : new BBacnetTrendLogImport();
      offer.setObjectId(id);
      add(SlotPath.escape(name) + "?", offer);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAwsDiscoverTrendLogsJob.class);

  private BBacnetAwsHistoryDeviceExt ext;
}
