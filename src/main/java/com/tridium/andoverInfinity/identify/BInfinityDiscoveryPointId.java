/*
 * Extends the Infinity point identifier with seven string properties that hold raw text for a
 * point found during discovery: one editable and six read-only. Each property is a static Property
 * slot with a getter and a setter that read and write the component's string value. The type is
 * registered with Sys.loadType, using a class resolved by the local class$ helper.
 */
package com.tridium.andoverInfinity.identify;

import com.tridium.ddf.IDdfFacetConst;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInfinityDiscoveryPointId
        extends BInfinityPointId
{
  ////////////////////////////////////////////////////////////////
  // Property accessors
  ////////////////////////////////////////////////////////////////
  //raw response
  public static final Property rawResponse = newProperty(0, "",
          BFacets.make("fieldWidth", BInteger.make(32)));
/*- RawResponse -*/
  public String getRawResponse() { return getString(rawResponse); }

  /**
   * rawResponse is created with flags 0 and no MGR_INCLUDE facet, unlike the six properties below,
   * which are READONLY and marked MGR_INCLUDE.
   */
  public void setRawResponse(String v) { setString(rawResponse, v, null); }

  //raw value
  public static final Property rawValue = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(32)));
/*- RawValue -*/
  public String getRawValue() { return getString(rawValue); }

  public void setRawValue(String v) { setString(rawValue, v, null); }

  //point units
  public static final Property rawPointUnits = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
/*- RawPointUnits -*/
  public String getRawPointUnits() { return getString(rawPointUnits); }

  public void setRawPointUnits(String v) { setString(rawPointUnits, v, null); }

 //point type
  public static final Property rawPointType = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(12)));
/*- RawPointType -*/
  public String getRawPointType() { return getString(rawPointType); }

  public void setRawPointType(String v) { setString(rawPointType, v, null); }

 //point iou
  public static final Property rawPointIou = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(3)));
/*- RawPointIou -*/
  public String getRawPointIou() { return getString(rawPointIou); }

  /**
   * The IOU and channel properties carry a fieldWidth facet of 3, and state below carries 1, the
   * narrowest of any property here.
   */
  public void setRawPointIou(String v) { setString(rawPointIou, v, null); }

  //point channel
  public static final Property rawPointChannel = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(3)));
/*- RawPointChannel -*/
  public String getRawPointChannel() { return getString(rawPointChannel); }

  public void setRawPointChannel(String v) { setString(rawPointChannel, v, null); }

  //point state
  public static final Property rawPointState = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(1)));
/*- RawPointState -*/
  public String getRawPointState() { return getString(rawPointState); }

  public void setRawPointState(String v) { setString(rawPointState, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  /**
   * TYPE passes the array class name with isArray false, so class$ returns the component type,
   * which is BInfinityDiscoveryPointId itself.
   */
  public static final Type TYPE = Sys.loadType(class$("[Lcom.tridium.andoverInfinity.identify.BInfinityDiscoveryPointId;", false));

  static Class class$(String className, boolean isArray) {
    try {
      Class c = Class.forName(className);
      // For "[L...BInfinityDiscoveryPointId;", forName returns the array class; true returns that
      // array class, false returns its element class.
      return (isArray ? c : c.getComponentType());
    }
    catch (ClassNotFoundException e) {
      // A failed lookup becomes NoClassDefFoundError with the same message, so the static
      // initializer that sets TYPE fails.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
