/*
 * Declares a mixin manager agent whose single column is a mixin column for the web profile config
 * type, and registers its own Type through Sys.loadType.
 */
package com.tridium.workbench.user;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BWebProfileConfig;
import javax.baja.workbench.mgr.BMixinMgrAgent;
import javax.baja.workbench.mgr.MgrColumn;

public class BWebProfileConfigAgent
  extends BMixinMgrAgent
{
  /*-
  class BWebProfileConfigAgent
  {
    properties
    {
    }
  }
  -*/

  public MgrColumn[] getColumns() { return cols; }
  /**
   * getColumns hands back this same one-element array on every call.
   */
  private MgrColumn[] cols = new MgrColumn[]
  {
    new MgrColumn.MixIn(BWebProfileConfig.TYPE),
  };

  /**
   * Answers true instead of inheriting the base class answer, like the mobile web agent and unlike
   * the kiosk agent.
   */
  public boolean requireExactTypeMatch() { return true; }

  //region Type
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWebProfileConfigAgent.class);
  //endregion Type
  
}
