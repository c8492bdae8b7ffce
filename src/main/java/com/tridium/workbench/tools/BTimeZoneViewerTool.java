/*
 * Declares a workbench navigation-node tool whose only addition to BWbNavNodeTool is reporting its
 * own type.
 */
package com.tridium.workbench.tools;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.tool.BWbNavNodeTool;

/**
 * BTimeZoneViewerTool
 *
 */
public class BTimeZoneViewerTool extends BWbNavNodeTool
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

   @Override
   public Type getType() { return TYPE; }  
   /**
    * Sys.loadType builds this from the class itself, so getType hands back one static Type shared
    * by all instances.
    */
   public static final Type TYPE = Sys.loadType(BTimeZoneViewerTool.class);
}
