// Stand-in for the host BACnet driver's remote device: its address, config and trend-log
// extensions, and the services it supports, which a ping reads from it.
package javax.baja.bacnet;

import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.history.BBacnetHistoryDeviceExt;

import java.util.Arrays;

import javax.baja.bacnet.config.BBacnetConfigDeviceExt;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.driver.BDevice;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDevice
  extends BDevice
{
  public static final Property address = newProperty(0, new BBacnetAddress(), null);
  public static final Property config = newProperty(0, new BBacnetConfigDeviceExt(), null);
  public static final Property trendLogs = newProperty(0, new BBacnetHistoryDeviceExt(), null);
  public static final Property servicesSupported = newProperty(0, "", null);

  public BBacnetAddress getAddress() { return (BBacnetAddress)get(address); }
  public BBacnetConfigDeviceExt getConfig() { return (BBacnetConfigDeviceExt)get(config); }
  public void setConfig(BBacnetConfigDeviceExt v) { set(config, v, null); }
  public BBacnetHistoryDeviceExt getTrendLogs() { return (BBacnetHistoryDeviceExt)get(trendLogs); }
  public void setTrendLogs(BBacnetHistoryDeviceExt v) { set(trendLogs, v, null); }

  public boolean isServiceSupported(String service)
  {
    return Arrays.asList(getString(servicesSupported).split(",")).contains(service);
  }

  /**
   * A device of an unlicensed (config-fatal) network is fatal too.
   */
  public boolean isFatalFault() { return getNetwork() != null && getNetwork().isFatalFault(); }

  /**
   * Read the device's Protocol_Services_Supported (97) and keep the names of those it supports.
   */
  public void doPing()
  {
    try
    {
      byte[] data = ((BBacnetNetwork)getNetwork()).client().readProperty(getAddress(), DEVICE, 97);
      boolean[] bits = new AsnInputStream(data).readBitString();
      StringBuffer s = new StringBuffer();
      for (int i=0; i<bits.length && i<SERVICES.length; ++i) if (bits[i]) s.append(s.length() == 0 ? "" : ",").append(SERVICES[i]);
      setString(servicesSupported, s.toString(), null);
      pingOk();
    }
    catch (Exception e)
    {
      pingFail(e.toString());
    }
  }

  /**
   * The Device object of any device: the wildcard instance.
   */
  public static final BBacnetObjectIdentifier DEVICE = BBacnetObjectIdentifier.make(BBacnetObjectIdentifier.DEVICE, 4194303);

  /**
   * The confirmed and unconfirmed services in the order of BACnetServicesSupported.
   */
  public static final String[] SERVICES = {
    "acknowledgeAlarm", "confirmedCOVNotification", "confirmedEventNotification", "getAlarmSummary",
    "getEnrollmentSummary", "subscribeCOV", "atomicReadFile", "atomicWriteFile", "addListElement",
    "removeListElement", "createObject", "deleteObject", "readProperty", "readPropertyConditional",
    "readPropertyMultiple", "writeProperty", "writePropertyMultiple", "deviceCommunicationControl",
    "confirmedPrivateTransfer", "confirmedTextMessage", "reinitializeDevice", "vtOpen", "vtClose",
    "vtData", "authenticate", "requestKey", "iAm", "iHave", "unconfirmedCOVNotification",
    "unconfirmedEventNotification", "unconfirmedPrivateTransfer", "unconfirmedTextMessage",
    "timeSynchronization", "whoHas", "whoIs", "readRange" };

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDevice.class);
}
