/*
 * Declares a workbench navigation-node tool that adds no behavior to BWbNavNodeTool; it only
 * supplies its own type.
 */
package com.tridium.workbench.tools;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.tool.BWbNavNodeTool;

/**
 * BResourceEstimatorTool
 *
 */
public class BResourceEstimatorTool extends BWbNavNodeTool
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

   public Type getType() { return TYPE; }  
   /**
    * Loaded once when the class initializes, and getType returns this shared value for every
    * instance.
    */
   public static final Type TYPE = Sys.loadType(BResourceEstimatorTool.class);

}
