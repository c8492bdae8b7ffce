/*
 * Declares a mixin manager agent whose single column is a mixin column for the mobile web profile
 * config type, and registers its own Type through Sys.loadType.
 */
package com.tridium.workbench.user;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.mobile.BMobileWebProfileConfig;
import javax.baja.workbench.mgr.BMixinMgrAgent;
import javax.baja.workbench.mgr.MgrColumn;

public class BMobileWebProfileConfigAgent
  extends BMixinMgrAgent
{
  /*-
  class BMobileWebProfileConfigAgent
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
    new MgrColumn.MixIn(BMobileWebProfileConfig.TYPE),
  };
  /**
   * Answers true instead of inheriting the base class answer, as the web profile agent also does.
   */
  public boolean requireExactTypeMatch() { return true; }


  //region Type
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMobileWebProfileConfigAgent.class);
  //endregion Type
  
}
