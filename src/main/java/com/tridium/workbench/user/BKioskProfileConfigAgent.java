/*
 * Declares a mixin manager agent that exposes one column, a mixin column for the kiosk profile
 * config type, and registers its own Type through Sys.loadType.
 */
package com.tridium.workbench.user;

import com.tridium.workbench.kiosk.BKioskProfileConfig;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BMixinMgrAgent;
import javax.baja.workbench.mgr.MgrColumn;

public class BKioskProfileConfigAgent
  extends BMixinMgrAgent
{
  /*-
  class BKioskProfileConfigAgent
  {
    properties
    {
    }
  }
  -*/

  public MgrColumn[] getColumns() { return cols; }
  /**
   * Built once per agent instance. getColumns returns this same array on every call. Unlike the
   * two web profile agents, this agent keeps the inherited requireExactTypeMatch answer.
   */
  private MgrColumn[] cols = new MgrColumn[]
  {
    new MgrColumn.MixIn(BKioskProfileConfig.TYPE),
  };


  //region Type
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKioskProfileConfigAgent.class);
  //endregion Type
  
}
