/*
 * Device folder for the mesh driver that finds and caches the nearest BDustNetwork ancestor.
 * started clears the cache so the next lookup walks the tree again.
 */
package com.tridium.dust;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDustDeviceFolder
  extends BDeviceFolder
{

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////   
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustDeviceFolder.class);
  
//////////////////////////////////////////////////////////////////
// Dust
//////////////////////////////////////////////////////////////////

  public final BDustNetwork getDustNetwork()
  {
    // The walk runs only while nothing is cached. If no ancestor is a BDustNetwork, the result
    // stays null and the walk repeats on the next call.
    if (this.network == null)
    {
      for (BComplex p = getParent();p != null; p = p.getParent())
      {
        if (p instanceof BDustNetwork)
        {
          this.network = ((BDustNetwork)p);
          break;
        }
      } 
    }
    return this.network;
  }
  
//////////////////////////////////////////////////////////////////
// Tracking
//////////////////////////////////////////////////////////////////  

  public final void started() throws Exception 
  {
    // Dropping the cached network on start makes the lookup follow the folder's current parents
    // after a move or reload.
    this.network = null;
  }  
  
//////////////////////////////////////////////////////////////////
// Instance Fields
////////////////////////////////////////////////////////////////// 	
  
  private BDustNetwork network;

}
