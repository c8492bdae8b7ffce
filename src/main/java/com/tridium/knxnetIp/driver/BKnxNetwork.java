/*
 * Holds the KNXnet/IP network's settings as component properties: poll scheduler, data
 * definitions, installation config status and two trace switches. getLicenseFeature keeps the
 * not-licensed bit of the config status in step with the licence lookup on every call. started and
 * changed copy commsTraceEnabled into one static flag that comms code reads through isCommsTraceOn
 * before it writes to the ".comms" log with commsTrace. The flag is static, so with several
 * networks in a station the one that started or changed last decides it for all of them.
 */
package com.tridium.knxnetIp.driver;

import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.knxnetIp.comms.enums.BKnxInstallationConfigStatus;
import com.tridium.knxnetIp.knxDataDefs.BKnxStationDataDefs;
import com.tridium.knxnetIp.util.BIIncludeInTrace;
import com.tridium.knxnetIp.util.KnxStrings;
import com.tridium.knxnetIp.util.actions.BCheckTraceablesActionsAction;

import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.util.BPollScheduler;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.log.Log;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The KNXnet/IP network: its poll scheduler, the data definitions its points use, the
 * installation's config status (licence) and the comms trace switch. It needs the licence
 * feature "knxnetIp"; without it the installation is marked not licensed and the host makes the
 * network config-fatal.
 */
public class BKnxNetwork
  extends BDeviceNetwork
  implements BIIncludeInTrace
{
  /**
   * The scheduler that polls this network's points.
   */
  public static final Property pollScheduler = newProperty(0, new BBasicPollScheduler(), null);
  /**
   * The data point type catalogue used by this network's points.
   */
  public static final Property knxDataDefs = newProperty(0, new BKnxStationDataDefs(), null);
  /**
   * Read-only bit string of installation faults; getLicenseFeature writes its not-licensed bit.
   */
  public static final Property installationConfigStatus = newProperty(Flags.READONLY, BKnxInstallationConfigStatus.ok, null);
  public static final Property commsTraceEnabled = newProperty(0, false, null);
  /**
   * Hidden, and on by default.
   */
  public static final Property includeInTrace = newProperty(Flags.HIDDEN, true, null);

  public BPollScheduler getPollScheduler() { return (BPollScheduler)get(pollScheduler); }
  public BKnxStationDataDefs getKnxDataDefs() { return (BKnxStationDataDefs)get(knxDataDefs); }
  public BKnxInstallationConfigStatus getInstallationConfigStatus() { return (BKnxInstallationConfigStatus)get(installationConfigStatus); }
  public boolean getCommsTraceEnabled() { return getBoolean(commsTraceEnabled); }
  public void setCommsTraceEnabled(boolean v) { setBoolean(commsTraceEnabled, v, null); }
  public boolean getIncludeInTrace() { return getBoolean(includeInTrace); }
  public void setIncludeInTrace(boolean v) { setBoolean(includeInTrace, v, null); }

  public Type getDeviceType() { return BKnxDevice.TYPE; }
  public Type getDeviceFolderType() { return BDeviceFolder.TYPE; }

  /**
   * Each call recomputes the not-licensed bit from the licence lookup and leaves every other bit
   * of the status as it is. So a licence that is installed later clears the bit on the next call.
   */
  public Feature getLicenseFeature()
  {
    try
    {
      Feature f = Sys.getLicenseManager().getFeature(KnxStrings.LICENSE_VENDOR_TRIDIUM, KnxStrings.MODULE_NAME_KNXNET_IP);
      set(installationConfigStatus, getInstallationConfigStatus().make(getInstallationConfigStatus().getBits() & ~BKnxInstallationConfigStatus.KNX_INSTALLATION_NOT_LICENSED));
      return f;
    }
    catch (FeatureNotLicensedException e)
    {
      set(installationConfigStatus, getInstallationConfigStatus().make(getInstallationConfigStatus().getBits() | BKnxInstallationConfigStatus.KNX_INSTALLATION_NOT_LICENSED));
      // Rethrown after the bit is set, so the caller still sees the licence failure.
      throw e;
    }
  }

  public void started()
    throws Exception
  {
    super.started();
    // Read after super.started so the static flag matches the saved property as soon as the
    // network runs.
    commsTraceOn = getCommsTraceEnabled();
    // Only switching on is handled at start; if the trace is off, the traceables keep whatever
    // actions they were saved with.
    if (commsTraceOn) BCheckTraceablesActionsAction.doCheckActions(this, true);
  }

  /**
   * Switching the comms trace on adds the include/exclude trace actions to every traceable of the
   * network, switching it off removes them.
   */
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    // Only the trace switch needs extra work; every other property is left to the superclass.
    if (p != commsTraceEnabled) return;
    commsTraceOn = getCommsTraceEnabled();
    try
    {
      // A failure here is logged and not thrown, so the new property value and the static flag
      // both stay set even when the actions could not be updated.
      BCheckTraceablesActionsAction.doCheckActions(this, commsTraceOn);
    }
    catch (Exception e)
    {
      getLog().error("Cannot update the trace actions", e);
    }
  }

  /**
   * Static, so comms code can test the switch without a reference to the network.
   */
  public static boolean isCommsTraceOn() { return commsTraceOn; }

  public static void commsTrace(Type type, String msg)
  {
    // For example, a type named "Foo" and the message "sent" log "[Foo] sent".
    COMMS_LOG.message("[" + type.getTypeName() + "] " + msg);
  }

  public Log getLog() { return Log.getLog(KnxStrings.MODULE_NAME_KNXNET_IP); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxNetwork.class);

  /**
   * A child log of the module log, so comms tracing can be filtered separately from the network's
   * own messages.
   */
  private static final Log COMMS_LOG = Log.getLog(KnxStrings.MODULE_NAME_KNXNET_IP + ".comms");
  /**
   * Volatile so that comms threads see a change made on the thread that runs started or changed.
   */
  private static volatile boolean commsTraceOn;
}
