/*
 * Resolves the device from the config's ord against the network and sends one
 * DeviceCommunicationControl request. Then it logs the numeric choice. A failing request ends the
 * job before the log line.
 */
package com.tridium.bacnetAws.job;

import com.tridium.bacnetAws.BBacnetAwsNetwork;
import com.tridium.bacnetAws.datatypes.BCommControlConfig;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sends DeviceCommunicationControl to the configured device.
 */
public class BDeviceCommControlJob
  extends BJob
{
  public BDeviceCommControlJob() {}

  public BDeviceCommControlJob(BBacnetAwsNetwork network, BCommControlConfig config)
  {
    this.network = network;
    this.config = config;
  }

  public void doRun(Context cx)
    throws Exception
  {
    BBacnetDevice device = (BBacnetDevice)config.getDeviceOrd().get(network);
    // The argument order is address, duration, enableDisable, password, which differs from the
    // order of the config's fields.
    network.client().deviceCommunicationControl(device.getAddress(), config.getDuration(),
      config.getEnableDisable(), config.getPassword());
    network.getLog().message("Communication control " + config.getEnableDisable() + " sent to " + device.getName());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceCommControlJob.class);

  private BBacnetAwsNetwork network;
  private BCommControlConfig config;
}
