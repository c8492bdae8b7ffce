/*
 * Ords and object ids are split on ';', keeping empty entries, and paired by index. Each entry
 * sends DeleteObject, then resolves its ord against the device and removes that component from its
 * parent. Failures are logged and counted per entry, and the job fails at the end if there were
 * any.
 */
package com.tridium.bacnetAws.job;

import com.tridium.bacnet.BacnetClient;
import com.tridium.bacnetAws.BBacnetAwsDevice;
import com.tridium.bacnetAws.datatypes.BObjectParameters;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Deletes objects from a remote device with DeleteObject, removes the component of each one deleted
 * and fires the device's objectDeleted with its object id.
 */
public class BBacnetDeleteObjectJob
  extends BJob
{
  public BBacnetDeleteObjectJob() {}

  public BBacnetDeleteObjectJob(BBacnetAwsDevice device, BObjectParameters params)
  {
    this.device = device;
    this.params = params;
  }

  public void doRun(Context cx)
    throws Exception
  {
    BacnetClient client = ((BBacnetNetwork)device.getNetwork()).client();
    String[] ords = params.getOrds().split(";", -1);
    String[] ids = params.getObjectIds().split(";", -1);
    int failed = 0;
    for (int i=0; i<ids.length; ++i)
    {
      // Blank or "null" ids are skipped, so their matching ord is never resolved.
      if (ids[i].length() == 0 || ids[i].equals("null")) continue;
      BBacnetObjectIdentifier id = (BBacnetObjectIdentifier)BBacnetObjectIdentifier.DEFAULT.decodeFromString(ids[i]);
      try
      {
        // The remote delete comes first. If it throws, the local component stays. If the ord then
        // fails to resolve, the remote object is already gone, yet the entry still counts as
        // failed.
        client.deleteObject(device.getAddress(), id);
        BComponent object = (BComponent)BOrd.make(ords[i]).get(device);
        ((BComponent)object.getParent()).remove(object);
        device.fireObjectDeleted(BString.make(id.toString()));
      }
      catch (Exception e)
      {
        device.getNetwork().getLog().error("Cannot delete " + id + " from " + device.getName() + ": " + e.getMessage());
        ++failed;
      }
    }
    if (failed > 0) throw new Exception(failed + " object(s) not deleted from " + device.getName());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDeleteObjectJob.class);

  private BBacnetAwsDevice device;
  private BObjectParameters params;
}
