/*
 * Resolves the device from the config's ord against the network. Sends one ReinitializeDevice
 * request with the command's ordinal and the password, then logs the command by name.
 */
package com.tridium.bacnetAws.job;

import com.tridium.bacnetAws.BBacnetAwsNetwork;
import com.tridium.bacnetAws.datatypes.BReinitializeDeviceConfig;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sends ReinitializeDevice (cold or warm start) to the configured device.
 */
public class BReinitializeDeviceJob
  extends BJob
{
  public BReinitializeDeviceJob() {}

  public BReinitializeDeviceJob(BBacnetAwsNetwork network, BReinitializeDeviceConfig config)
  {
    this.network = network;
    this.config = config;
  }

  public void doRun(Context cx)
    throws Exception
  {
    // If the ord resolves to anything other than a BBacnetDevice, the cast fails before any
    // request is sent.
    BBacnetDevice device = (BBacnetDevice)config.getDeviceOrd().get(network);
    // The command's ordinals are those of BACnetReinitializedStateOfDevice: coldstart 0, warmstart 1.
    network.client().reinitializeDevice(device.getAddress(), config.getCommand().getOrdinal(), config.getPassword());
    // Logged only after the request returns without throwing.
    network.getLog().message(config.getCommand() + " sent to " + device.getName());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReinitializeDeviceJob.class);

  private BBacnetAwsNetwork network;
  private BReinitializeDeviceConfig config;
}
