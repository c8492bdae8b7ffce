package com.tridium.andoverAC256.datatypes;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverLcuPointDiscoveryConfig defines point discovery parameters for LCU objects.
 *
 *
 */
public class BAndoverLcuPointDiscoveryConfig
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /*-
     properties
     {
       startAddress  int         { } facets {[ ["min", BInteger.make(0)] ,["max", BInteger.make(32)] ]} 
       stopAddress   int         { } facets {[ ["min", BInteger.make(1)] ,["max", BInteger.make(32)] ]} 
       svPoints boolean          { } 
       flagPoints    boolean     { }  
       ioPoints      boolean     { } 

     }
  -*/

////////////////////////////////////////////////////////////////
// Property startAddress
////////////////////////////////////////////////////////////////
  /**
   * Slot for the startAddress property.
   *
   */
  public static final Property startAddress = newProperty(0,0, BFacets.makeInt(0 ,32));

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
  public static final Property stopAddress = newProperty(0,32, BFacets.makeInt(1 ,32));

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
// Property flagPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the flagPoints property.
   *
   */
  public static final Property flagPoints = newProperty(0,false, null);

  /**
   * Get the flagPoints property.
   *
   */
  public boolean getFlagPoints() { return getBoolean(flagPoints); }

  /**
   * Set the flagPoints property.
   *
   */
  public void setFlagPoints(boolean v) { setBoolean(flagPoints,v,null); }

////////////////////////////////////////////////////////////////
// Property ioPoints
////////////////////////////////////////////////////////////////
  /**
   * Slot for the ioPoints property.
   *
   */
  public static final Property ioPoints = newProperty(0,false, null);

  /**
   * Get the ioPoints property.
   *
   */
  public boolean getIoPoints() { return getBoolean(ioPoints); }

  /**
   * Set the ioPoints property.
   *
   */
  public void setIoPoints(boolean v) { setBoolean(ioPoints,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  /**
   * startAddress may be 0 but stopAddress has a minimum of 1. A start of 0 disables LCU discovery
   * entirely.
   */
  public static final Type TYPE = Sys.loadType(BAndoverLcuPointDiscoveryConfig.class);

  /** Calculate how many points will be processed */
  public int progressWeight()
  {
    // A disabled or reversed range contributes no progress, even when point types are selected.
    if (!learnAnything()) 
      return 0;
    
    // Each selected point type is a separate pass over the address range.
    int pointCount = 0;
    if (getSvPoints()) pointCount++;
    if (getFlagPoints()) pointCount++;
    if (getIoPoints()) pointCount++;
    
    // Progress is the address count multiplied by the number of selected types. For example, start
    // 5 and stop 8 with sv and io selected gives 4 × 2 = 8. The full range of 1 to 32 with all
    // three types gives 96.
    return  (getStopAddress() - getStartAddress() + 1) * pointCount;
  }

  /** Does this definition do anything */
  public boolean learnAnything()
  {
    /* See if things should be skipped */
    if (getStartAddress() == 0 || (getStopAddress() < getStartAddress()))
      return false;

    /* Now perform all boolean checks */
    return getSvPoints() | getFlagPoints() | getIoPoints();
  }
}
