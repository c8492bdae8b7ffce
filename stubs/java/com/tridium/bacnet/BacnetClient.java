// Stand-in for the host BACnet driver's client: each confirmed service goes to the BACnet device
// stand-in that has the address (in process); a device that is not there or does not answer fails
// the request as a timeout.
package com.tridium.bacnet;

import com.tridium.bacnet.services.confirmed.ReadRangeAck;

import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetDateTime;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.BacnetException;

import standin.BacnetDevice;

public class BacnetClient
{
  public byte[] readProperty(BBacnetAddress a, BBacnetObjectIdentifier id, int property)
    throws BacnetException
  {
    return device(a, "readProperty").readProperty(id.getObjectType(), id.getInstanceNumber(), property);
  }

  public ReadRangeAck readRange(BBacnetAddress a, BBacnetObjectIdentifier id, int property, int arrayIndex,
                                int rangeType, long index, BBacnetDateTime refTime, int count)
    throws BacnetException
  {
    // This stub ignores arrayIndex and refTime, so neither reaches the device. A BACnet ReadRange
    // request, by contrast, carries the array index and, for a by-time range, the reference time.
    return device(a, "readRange").readRange(id.getObjectType(), id.getInstanceNumber(), property, rangeType, index, count);
  }

  public BBacnetObjectIdentifier createObject(BBacnetAddress a, BBacnetObjectIdentifier id, String name)
    throws BacnetException
  {
    int instance = device(a, "createObject").createObject(id.getObjectType(), id.getInstanceNumber(), name);
    return BBacnetObjectIdentifier.make(id.getObjectType(), instance);
  }

  public void deleteObject(BBacnetAddress a, BBacnetObjectIdentifier id)
    throws BacnetException
  {
    device(a, "deleteObject").deleteObject(id.getObjectType(), id.getInstanceNumber());
  }

  public void deviceCommunicationControl(BBacnetAddress a, int minutes, int enableDisable, String password)
    throws BacnetException
  {
    device(a, "deviceCommunicationControl").communicationControl(minutes, enableDisable, password);
  }

  public void reinitializeDevice(BBacnetAddress a, int state, String password)
    throws BacnetException
  {
    device(a, "reinitializeDevice").reinitialize(state, password);
  }

  public byte[] atomicReadFile(BBacnetAddress a, BBacnetObjectIdentifier file, int start, int count)
    throws BacnetException
  {
    return device(a, "atomicReadFile").readFile(file.getInstanceNumber(), start, count);
  }

  public void atomicWriteFile(BBacnetAddress a, BBacnetObjectIdentifier file, int start, byte[] data)
    throws BacnetException
  {
    device(a, "atomicWriteFile").writeFile(file.getInstanceNumber(), start, data);
  }

  private static BacnetDevice device(BBacnetAddress a, String service)
    throws BacnetException
  {
    BacnetDevice d = BacnetDevice.find(a.getMacAddress());
    if (d == null || !d.answers(service)) throw new BacnetException("No response from " + a + " to " + service);
    return d;
  }
}
