package com.tridium.adr.components;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Container for one Event Information entry of a demand response event.
 */
public class BAdrEventInfoInstance extends BComponent {

////////////////////////////////////////////////////////////////
// Property "eventInfoTypeID"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code eventInfoTypeID} property.
   * @see #getEventInfoTypeID
   * @see #setEventInfoTypeID
   */
  public static final Property eventInfoTypeID = newProperty(1, "", null);

  //region Property "eventInfoTypeID" accessors

  /**
   * Get the {@code eventInfoTypeID} property.
   * @see #eventInfoTypeID
   */
  public String getEventInfoTypeID() {
    // Returns an empty string until a name is set, because the slot default is "".
    return getString(eventInfoTypeID);
  }

  /**
   * Set the {@code eventInfoTypeID} property.
   * @see #eventInfoTypeID
   */
  public void setEventInfoTypeID(String v) {
    // The null context applies the change without any caller context attached.
    setString(eventInfoTypeID, v, null);
  }

  //endregion Property "eventInfoTypeID" accessors

////////////////////////////////////////////////////////////////
// Property "eventInfoName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code eventInfoName} property.
   * @see #getEventInfoName
   * @see #setEventInfoName
   */
  public static final Property eventInfoName = newProperty(1, "", null);

  //region Property "eventInfoName" accessors

  /**
   * Get the {@code eventInfoName} property.
   * @see #eventInfoName
   */
  public String getEventInfoName() {
    // Empty string until set, like the type ID.
    return getString(eventInfoName);
  }

  /**
   * Set the {@code eventInfoName} property.
   * @see #eventInfoName
   */
  public void setEventInfoName(String v) {
    setString(eventInfoName, v, null);
  }

  //endregion Property "eventInfoName" accessors

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Sys.loadType ties this class to its registered Type, and getType must return this same
   * instance.
   */
  public static final Type TYPE = Sys.loadType(BAdrEventInfoInstance.class);

  //endregion Type

}
