/*
 * Declares a workbench navigation-node tool that inherits all behavior from BWbNavNodeTool and
 * only reports its type.
 */
package com.tridium.workbench.tools;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.tool.BWbNavNodeTool;

/**
 * BTodoListTool
 *
 */
public class BTodoListTool extends BWbNavNodeTool
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }  
  /**
   * Built from the class at class load; getType returns this same static Type for every instance.
   */
  public static final Type TYPE = Sys.loadType(BTodoListTool.class);

}
