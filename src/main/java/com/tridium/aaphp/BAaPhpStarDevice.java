package com.tridium.aaphp;

import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.job.BAaPhpLearnStarPointsJob;
import com.tridium.aaphp.point.BAaPhpPointDeviceExt;
import com.tridium.aaphp.point.BAaPhpStarPointDeviceExt;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpStarDevice models AaPhp star device.
 *
 */
public class BAaPhpStarDevice extends BAaPhpDevice
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "address"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>address</code> property.
   * @see #getAddress
   * @see #setAddress
   */
  public static final Property address =
    newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  
  /**
   * Get the <code>address</code> property.
   * @see #address
   */
  public int getAddress() { return getInt(address); }
  
  /**
   * Set the <code>address</code> property.
   * @see #address
   */
  public void setAddress(int v) { setInt(address,v,null); }

////////////////////////////////////////////////////////////////
// Property "points"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>points</code> property.
   * @see #getPoints
   * @see #setPoints
   */
  public static final Property points = newProperty(0, new BAaPhpStarPointDeviceExt(), null);
  
  /**
   * Get the <code>points</code> property.
   * @see #points
   */
  public BAaPhpPointDeviceExt getPoints() { return (BAaPhpPointDeviceExt)get(points); }
  
  /**
   * Set the <code>points</code> property.
   * @see #points
   */
  public void setPoints(BAaPhpPointDeviceExt v) { set(points,v,null); }

////////////////////////////////////////////////////////////////
// Property "lastExhaustiveLearn"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>lastExhaustiveLearn</code> property.
   * @see #getLastExhaustiveLearn
   * @see #setLastExhaustiveLearn
   */
  public static final Property lastExhaustiveLearn = newProperty(2116, new BAaPhpLearnStarPointsParam(), null);
  
  /**
   * Get the <code>lastExhaustiveLearn</code> property.
   * @see #lastExhaustiveLearn
   */
  public BAaPhpLearnStarPointsParam getLastExhaustiveLearn() { return (BAaPhpLearnStarPointsParam)get(lastExhaustiveLearn); }
  
  /**
   * Set the <code>lastExhaustiveLearn</code> property.
   * @see #lastExhaustiveLearn
   */
  public void setLastExhaustiveLearn(BAaPhpLearnStarPointsParam v) { set(lastExhaustiveLearn,v,null); }

////////////////////////////////////////////////////////////////
// Property "lastDiscoverySaveOrd"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>lastDiscoverySaveOrd</code> property.
   * @see #getLastDiscoverySaveOrd
   * @see #setLastDiscoverySaveOrd
   */
  public static final Property lastDiscoverySaveOrd = newProperty(2117, BOrd.NULL, null);
  
  /**
   * Get the <code>lastDiscoverySaveOrd</code> property.
   * @see #lastDiscoverySaveOrd
   */
  public BOrd getLastDiscoverySaveOrd() { return (BOrd)get(lastDiscoverySaveOrd); }
  
  /**
   * Set the <code>lastDiscoverySaveOrd</code> property.
   * @see #lastDiscoverySaveOrd
   */
  public void setLastDiscoverySaveOrd(BOrd v) { set(lastDiscoverySaveOrd,v,null); }

////////////////////////////////////////////////////////////////
// Action "submitStarBruteDiscoveryJob"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>submitStarBruteDiscoveryJob</code> action.
   * @see #submitStarBruteDiscoveryJob(BAaPhpLearnStarPointsParam parameter)
   */
  public static final Action submitStarBruteDiscoveryJob = newAction(4,new BAaPhpLearnStarPointsParam(),null);  

  /**
   * Invoke the <code>submitStarBruteDiscoveryJob</code> action.
   * @see #submitStarBruteDiscoveryJob
   */
  public BOrd submitStarBruteDiscoveryJob(BAaPhpLearnStarPointsParam parameter) { return (BOrd)invoke(submitStarBruteDiscoveryJob,parameter,null); }

////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type instance for this class.
   */
  public Type getType() { return TYPE; }

  /**
   * Type for this class.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpStarDevice.class);
  
////////////////////////////////////////////////////////////////
// Action Methods
////////////////////////////////////////////////////////////////
  
  /**
   * Handler for the <code>submitStarBruteDiscoveryJob</code> action.
   * @see #submitStarBruteDiscoveryJob
   */
  public BOrd doSubmitStarBruteDiscoveryJob(BAaPhpLearnStarPointsParam parameter)
  { 
    return new BAaPhpLearnStarPointsJob(this, parameter).submit(null); 
  }
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
