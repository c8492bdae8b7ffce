package com.tridium.bacnetAws.history;

import com.tridium.bacnet.history.BBacnetHistoryDeviceExt;
import com.tridium.bacnetAws.job.BBacnetAwsDiscoverTrendLogsJob;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBacnetAwsHistoryDeviceExt is the history device extension for BacnetAws
 * which (re)defines the Submit method for discovering and creating
 * trend import objects.
 */
public class BBacnetAwsHistoryDeviceExt extends BBacnetHistoryDeviceExt {

  /**
   * Removes the BacnetHistoryImportManager agent.
   */
  public AgentList getAgents(Context cx)
  {
    AgentList list = super.getAgents(cx);
    list.remove("bacnet:BacnetHistoryImportManager");
    return list;
  }
  
  /**
   * Returns null and submits no job when the device is in fatal fault, so callers must handle a
   * null ord.
   */
  public BOrd doSubmitTrendLogDiscoveryJob(Context cx)
  {
    if (device().isFatalFault())
      return null;
    else
      return new BBacnetAwsDiscoverTrendLogsJob(this).submit(cx);
  }

  //Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAwsHistoryDeviceExt.class);

}
