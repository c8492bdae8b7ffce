/*
 * Bundles a station name with a component that holds the updated fuel data, so both travel
 * together as one component. The two-argument constructor fills both properties, and the static
 * block registers TYPE the same way the other datatypes do.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Station name and list of updated fuel data.
 */
public class BFuelDataUpdateParams extends BComponent
{
  public BFuelDataUpdateParams()
  {
  }

  public String getStationName()
  {
    return getString(stationName);
  }

  public void setStationName(String value) {
    setString(stationName, value, null);
  }

  /**
   * Stores the given list as the updateList property in place of the default empty BComponent.
   */
  public BFuelDataUpdateParams(String station, BComponent list) {
    setStationName(station);
    setUpdateList(list);
  }

  public BComponent getUpdateList()
  {
    return (BComponent)get(updateList);
  }

  public void setUpdateList(BComponent component) {
    set(updateList, component, null);
  }

  public Type getType()
  {
    return TYPE;
  }

  static Class loadClass(String className, boolean keepArray) {
    Class loadedClass = null;
    try {
      loadedClass = Class.forName(className);
      if (!keepArray) {
        loadedClass = loadedClass.getComponentType();
      }
    }
    catch (ClassNotFoundException e) {
      String message = e.getMessage();
      throw new NoClassDefFoundError(message);
    }
    return loadedClass;
  }

  /**
   * Both properties are declared with flags value 1, while the entry classes use 0.
   */
  public static final Property stationName = newProperty(1, "", null);

  public static final Property updateList = newProperty(1, new BComponent(), null);

  public static final Type TYPE;

  static Class dataUpdateParamsClass = null;

  static {
    Class tmpClass = dataUpdateParamsClass;
    if (tmpClass == null)  {
      // The array class name is narrowed by loadClass to BFuelDataUpdateParams itself before
      // Sys.loadType registers it.
      tmpClass = dataUpdateParamsClass = loadClass("[Lcom.tridium.tls.datatypes.BFuelDataUpdateParams;", false);
    }
    TYPE = Sys.loadType(tmpClass);
  }
}
