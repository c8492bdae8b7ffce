package com.tridium.andoverAC256.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverPointDiscoveryConfig defines point learn parameters.
 *
 *
 */
public class BAndoverPointDiscoveryConfig
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /*-
     properties
     {
       svPoints             boolean                         { } 
       saPoints             boolean                         { } 
       sxPoints             boolean                         { } 
       userFlagPoints       boolean                         { } 
       systemFlagPoints     boolean                         { } 
       iou                  BAndoverIouPointDiscoveryConfig { } 
       lcu                  BAndoverLcuPointDiscoveryConfig { } 

     }
  -*/

////////////////////////////////////////////////////////////////
// Property svPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the svPoints property.
   *
   */
  public static final Property svPoints = newProperty(0,false, null);

  /**
   * Get the svPoints property.
   *
   */
  public boolean getSvPoints() { return getBoolean(svPoints); }

  /**
   * Set the svPoints property.
   *
   */
  public void setSvPoints(boolean v) { setBoolean(svPoints,v,null); }

////////////////////////////////////////////////////////////////
// Property saPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the saPoints property.
   *
   */
  public static final Property saPoints = newProperty(0,false, null);

  /**
   * Get the saPoints property.
   *
   */
  public boolean getSaPoints() { return getBoolean(saPoints); }

  /**
   * Set the saPoints property.
   *
   */
  public void setSaPoints(boolean v) { setBoolean(saPoints,v,null); }

////////////////////////////////////////////////////////////////
// Property sxPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the sxPoints property.
   *
   */
  public static final Property sxPoints = newProperty(0,false, null);

  /**
   * Get the sxPoints property.
   *
   */
  public boolean getSxPoints() { return getBoolean(sxPoints); }

  /**
   * Set the sxPoints property.
   *
   */
  public void setSxPoints(boolean v) { setBoolean(sxPoints,v,null); }

////////////////////////////////////////////////////////////////
// Property userFlagPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the userFlagPoints property.
   *
   */
  public static final Property userFlagPoints = newProperty(0,false, null);

  /**
   * Get the userFlagPoints property.
   *
   */
  public boolean getUserFlagPoints() { return getBoolean(userFlagPoints); }

  /**
   * Set the userFlagPoints property.
   *
   */
  public void setUserFlagPoints(boolean v) { setBoolean(userFlagPoints,v,null); }

////////////////////////////////////////////////////////////////
// Property systemFlagPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the systemFlagPoints property.
   *
   */
  public static final Property systemFlagPoints = newProperty(0,false, null);

  /**
   * Get the systemFlagPoints property.
   *
   */
  public boolean getSystemFlagPoints() { return getBoolean(systemFlagPoints); }

  /**
   * Set the systemFlagPoints property.
   *
   */
  public void setSystemFlagPoints(boolean v) { setBoolean(systemFlagPoints,v,null); }

////////////////////////////////////////////////////////////////
// Property iou
////////////////////////////////////////////////////////////////
  /**
   * Slot for the iou property.
   *
   */
  public static final Property iou = newProperty(0,new BAndoverIouPointDiscoveryConfig(), null);

  /**
   * Get the iou property.
   *
   */
  public BAndoverIouPointDiscoveryConfig getIou() { return (BAndoverIouPointDiscoveryConfig)get(iou); }

  /**
   * Set the iou property.
   *
   */
  public void setIou(BAndoverIouPointDiscoveryConfig v) { set(iou,v,null); }

////////////////////////////////////////////////////////////////
// Property lcu
////////////////////////////////////////////////////////////////
  /**
   * Slot for the lcu property.
   *
   */
  public static final Property lcu = newProperty(0,new BAndoverLcuPointDiscoveryConfig(), null);

  /**
   * Get the lcu property.
   *
   */
  public BAndoverLcuPointDiscoveryConfig getLcu() { return (BAndoverLcuPointDiscoveryConfig)get(lcu); }

  /**
   * Set the lcu property.
   *
   */
  public void setLcu(BAndoverLcuPointDiscoveryConfig v) { set(lcu,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  /**
   * The iou and lcu sub-configs are nested structs. Their own address ranges decide whether they
   * contribute anything.
   */
  public static final Type TYPE = Sys.loadType(BAndoverPointDiscoveryConfig.class);

  /** Are flags being learned */
  public boolean learnFlags()
  {
    // User and system flags share one discovery phase, so selecting either or both counts once.
    return getUserFlagPoints() | getSystemFlagPoints();    
  }
  
  /** Calculate how many points will be processed */
  public int progressWeight()
  {
    /* See about the main discovery phases */
    int count = 0;
    // Each top-level phase adds one unit of progress, regardless of how many points it finds.
    if (getSvPoints()) count++;
    if (getSaPoints()) count++;
    if (getSxPoints()) count++;
    // Selecting both flag kinds still adds only 1 here, because learnFlags() merges them into one
    // phase.
    if (learnFlags()) count++;
    
    /* See about the lcu sub discovery phases */
    count += getLcu().progressWeight();
    
    /* See about the iou sub discovery phases */
    count += getIou().progressWeight();
    
    // This is the sum of the top-level phases and both sub-configs. For example, sv, sa and both
    // flags give 3, LCU 1 to 4 with sv adds 4, and IOU 1 to 10 adds 10, for a total of 17.
    return count;
  }

  /** Does this definition do anything */
  public boolean learnAnything()
  {
    /* Check booleans */
    if (getSvPoints() | getSaPoints() | getSxPoints() | learnFlags())
      return true;

    /* Check config structures */
    if (getLcu().learnAnything() | getIou().learnAnything())
      return true;

    // Discovery is skipped only when no top-level phase is selected and neither sub-config has a
    // usable range with a type selected.
    return false;
  }
}
