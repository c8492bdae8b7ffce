/*
 * Object ids and names come from the parameters as two lists, split on ';' and matched by index.
 * Each pair drives one CreateObject request. The local component is built from the id the device
 * returns. Each entry fails on its own: its error is logged and counted, and the loop goes on. At
 * the end, any count fails the job.
 */
package com.tridium.bacnetAws.job;

import com.tridium.bacnet.BacnetClient;
import com.tridium.bacnetAws.BBacnetAwsDevice;
import com.tridium.bacnetAws.datatypes.BCreateObjectParameters;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BBacnetObject;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.job.BJob;
import javax.baja.naming.SlotPath;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Creates objects in a remote device with CreateObject and adds each one the device made under the
 * parent component, firing the device's objectCreated with its object id. An entry without an object
 * id ("null") is skipped.
 */
public class BBacnetCreateObjectJob
  extends BJob
{
  public BBacnetCreateObjectJob() {}

  public BBacnetCreateObjectJob(BBacnetAwsDevice device, BCreateObjectParameters params)
  {
    this.device = device;
    this.params = params;
  }

  public void doRun(Context cx)
    throws Exception
  {
    BacnetClient client = ((BBacnetNetwork)device.getNetwork()).client();
    BComponent parent = (BComponent)params.getParentOrd().get(device);
    // The -1 limit keeps trailing empty entries, so positions in ids and names stay aligned. names
    // needs at least as many entries as ids.
    String[] ids = params.getObjectIds().split(";", -1);
    String[] names = params.getNames().split(";", -1);
    int failed = 0;
    for (int i=0; i<ids.length; ++i)
    {
      if (ids[i].length() == 0 || ids[i].equals("null")) continue;
      // Decoding happens outside the try, so a malformed id ends the whole job instead of being
      // counted.
      BBacnetObjectIdentifier id = (BBacnetObjectIdentifier)BBacnetObjectIdentifier.DEFAULT.decodeFromString(ids[i]);
      try
      {
        // From here on, id is the one createObject returned; the component and objectCreated both
        // use it.
        id = client.createObject(device.getAddress(), id, names[i]);
        BBacnetObject object = newObject(id.getObjectType());
        object.setObjectId(id);
        object.setObjectName(names[i]);
        // The trailing "?" asks add for a unique slot name if the escaped name is already taken.
        parent.add(SlotPath.escape(names[i]) + "?", object);
        device.fireObjectCreated(BString.make(id.toString()));
      }
      catch (Exception e)
      {
        device.getNetwork().getLog().error("Cannot create " + id + " in " + device.getName() + ": " + e.getMessage());
        ++failed;
      }
    }
    if (failed > 0) throw new Exception(failed + " object(s) not created in " + device.getName());
  }

  /**
   * An object of the loaded type for the object type, else a plain BBacnetObject.
   */
  private static BBacnetObject newObject(int objectType)
  {
    // Instantiates each concrete BBacnetObject subtype and returns the first whose object type
    // ordinal matches. The base type is skipped, so it serves only as the fallback.
    TypeInfo[] types = Sys.getRegistry().getConcreteTypes(BBacnetObject.TYPE.getTypeInfo());
    for (int i=0; i<types.length; ++i)
    {
      BBacnetObject o = (BBacnetObject)types[i].getInstance();
      if (o.getType() != BBacnetObject.TYPE && o.getObjectType().getOrdinal() == objectType) return o;
    }
    return new BBacnetObject();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetCreateObjectJob.class);

  private BBacnetAwsDevice device;
  private BCreateObjectParameters params;
}
