package com.tridium.andoverAC256.datatypes;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverIouPointDiscoveryConfig defines point learn parameters for IO modules.
 *
 *
 */
public class BAndoverIouPointDiscoveryConfig
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /*-
     properties
     {
       iouPoints  boolean      { } 
       startAddress   int      { } facets {[ ["min", BInteger.make(0)] ,["max", BInteger.make(127)] ]} 
       stopAddress    int      { } facets {[ ["min", BInteger.make(0)] ,["max", BInteger.make(127)] ]} 

     }
  -*/

////////////////////////////////////////////////////////////////
// Property iouPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the iouPoints property.
   *
   */
  public static final Property iouPoints = newProperty(0,false, null);

  /**
   * Get the iouPoints property.
   *
   */
  public boolean getIouPoints() { return getBoolean(iouPoints); }

  /**
   * Set the iouPoints property.
   *
   */
  public void setIouPoints(boolean v) { setBoolean(iouPoints,v,null); }

////////////////////////////////////////////////////////////////
// Property startAddress
////////////////////////////////////////////////////////////////
  /**
   * Slot for the startAddress property.
   *
   */
  public static final Property startAddress = newProperty(0,0, BFacets.makeInt(0 ,127));

  /**
   * Get the startAddress property.
   *
   */
  public int getStartAddress() { return getInt(startAddress); }

  /**
   * Set the startAddress property.
   *
   */
  public void setStartAddress(int v) { setInt(startAddress,v,null); }

////////////////////////////////////////////////////////////////
// Property stopAddress
////////////////////////////////////////////////////////////////
  /**
   * Slot for the stopAddress property.
   *
   */
  public static final Property stopAddress = newProperty(0,127, BFacets.makeInt(0 ,127));

  /**
   * Get the stopAddress property.
   *
   */
  public int getStopAddress() { return getInt(stopAddress); }

  /**
   * Set the stopAddress property.
   *
   */
  public void setStopAddress(int v) { setInt(stopAddress,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  /**
   * The facets keep both addresses between 0 and 127. The default range of 0 to 127 learns
   * nothing, because a start of 0 disables this phase.
   */
  public static final Type TYPE = Sys.loadType(BAndoverIouPointDiscoveryConfig.class);

////////////////////////////////////////////////////////////////
// Utilities
////////////////////////////////////////////////////////////////

  /** Calculate how many points will be processed */
  public int progressWeight()
  {
    // Returning zero when nothing will be learned also keeps the subtraction below from going
    // negative when stop is less than start.
    if (!learnAnything()) 
      return 0;

    // One unit of progress is counted per module address, inclusive at both ends. For example,
    // start 1 and stop 127 gives 127.
    return getStopAddress() - getStartAddress() + 1;
  }

  /** Does this definition do anything */
  public boolean learnAnything()
  {
    /* See if things should be skipped */
    if (getStartAddress() == 0 || (getStopAddress() < getStartAddress()))
      return false;

    /* Now check the learn boolean */
    return getIouPoints();
  }
}
