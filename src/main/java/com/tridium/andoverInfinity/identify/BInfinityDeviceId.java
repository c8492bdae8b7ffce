package com.tridium.andoverInfinity.identify;

import com.tridium.andoverInfinity.BInfinetDevice;
import com.tridium.andoverInfinity.comm.req.BInfinityDevicePingRequest;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.discover.BIDdfDiscoveryLeaf;
import com.tridium.ddf.identify.BDdfDeviceId;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Identifies one Infinity controller. As a discovery leaf it names itself by controller name and
 * offers only BInfinetDevice as the type to add. controllerName is the one writable property;
 * port, model, serialNumber and id are read-only.
 */
public class BInfinityDeviceId extends BDdfDeviceId implements BIDdfDiscoveryLeaf {
  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////
  //Controller name of Infinity controller
  public static final Property controllerName = newProperty(0, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));

  //The port on the controller
  public static final Property port = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));

  //model number
  public static final Property model = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));

  //serial number
  public static final Property serialNumber = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));

  //id number
  public static final Property id = newProperty(Flags.READONLY, "",
          BFacets.make(IDdfFacetConst.MGR_INCLUDE, "fieldWidth", BInteger.make(16)));
  ////////////////////////////////////////////////////////////////
  // Property accessors
  ////////////////////////////////////////////////////////////////

  /**
   * Get the controllerName property.
   * Controller name of Infinity controller
   */
  public String getControllerName() {
    return getString(controllerName);
  }

  /**
   * Set the controllerName property.
   * Controller name of Infinity controller
   */
  public void setControllerName(String v) {
    setString(controllerName, v, null);
  }

  /**
   * Get the port property.
   * The port on the controller
   */
  public String getPort() {
    return getString(port);
  }

  /**
   * Set the port property.
   * The port on the controller
   */
  public void setPort(String v) {
    setString(port, v, null);
  }

  /**
   * Get the model property.
   * model number
   */
  public String getModel() {
    return getString(model);
  }

  /**
   * Set the model property.
   * model number
   */
  public void setModel(String v) {
    setString(model, v, null);
  }

  /**
   * Get the serialNumber property.
   * serial number
   */
  public String getSerialNumber() {
    return getString(serialNumber);
  }

  /**
   * Set the serialNumber property.
   * serial number
   */
  public void setSerialNumber(String v) {
    setString(serialNumber, v, null);
  }

  /**
   * Get the id property.
   * id number
   */
  public String getId() {
    return getString(id);
  }

  /**
   * Set the id property.
   * id number
   */
  public void setId(String v) {
    setString(id, v, null);
  }

  //////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() {
    return TYPE;
  }


  /**
   * Pings for this device are sent as BInfinityDevicePingRequest.
   */
  public Type getPingRequestType() {
    return BInfinityDevicePingRequest.TYPE;
  }

  @Override
  public String getDiscoveryName() {
     // Discovery rows are labelled by controller name, which stays an empty string until it is
     // set.
     return getControllerName();
  }

  @Override
  public TypeInfo[] getValidDatabaseTypes()
  {
    // A discovered controller can only become a BInfinetDevice.
    return new TypeInfo[]
            { BInfinetDevice.TYPE.getTypeInfo() };
  }

  public String toString(Context cx) {
    StringBuffer sBuff = new StringBuffer();

    // Fields follow the prefix with no separator and are joined by single spaces. For example, C1,
    // P2, M3, S4 and 7 give "BInfinityDeviceId:C1 P2 M3 S4 7". With all defaults the result is the
    // prefix followed by four spaces.
    sBuff.append("BInfinityDeviceId:");
    sBuff.append(getControllerName()).append(" ");
    sBuff.append(getPort()).append(" ");
    sBuff.append(getModel()).append(" ");
    sBuff.append(getSerialNumber()).append(" ");
    sBuff.append(getId());

    return sBuff.toString();
  }

  /**
   * Returns the component type when isArray is false and the array class itself when true. Callers
   * therefore pass an array descriptor with false to get the element class.
   */
  static Class class$(String className, boolean isArray) {
    try {
      Class c = Class.forName(className);
      return (isArray ? c : c.getComponentType());
    }

    catch (ClassNotFoundException e) {
      // A missing class surfaces as NoClassDefFoundError while TYPE is being initialized.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  ////////////////////////////////////////////////////////////////
  // Class
  ////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(class$("[Lcom.tridium.andoverInfinity.identify.BInfinityDeviceId;", false));

}
