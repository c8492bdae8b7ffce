package com.tridium.adr.components;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Container for one Event Information value and its time offset.
 */
public class BAdrEventInfoValue extends BComponent {

////////////////////////////////////////////////////////////////
// Property "value"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code value} property.
   * @see #getValue
   * @see #setValue
   */
  public static final Property value = newProperty(1, "", null);

  //region Property "value" accessors

  /**
   * Get the {@code value} property.
   * @see #value
   */
  public String getValue() {
    // Empty string until a value is set, because the slot default is "".
    return getString(value);
  }

  /**
   * Set the {@code value} property.
   * @see #value
   */
  public void setValue(String v) {
    // The null context applies the change without any caller context attached.
    setString(value, v, null);
  }

  //endregion Property "value" accessors

////////////////////////////////////////////////////////////////
// Property "timeOffset"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code timeOffset} property.
   * @see #getTimeOffset
   * @see #setTimeOffset
   */
  public static final Property timeOffset = newProperty(1, 0L, null);

  //region Property "timeOffset" accessors

  /**
   * Get the {@code timeOffset} property.
   * @see #timeOffset
   */
  public long getTimeOffset() {
    // The offset is returned as stored. This class sets no unit and no range for it.
    return getLong(timeOffset);
  }

  /**
   * Set the {@code timeOffset} property.
   * @see #timeOffset
   */
  public void setTimeOffset(long v) {
    setLong(timeOffset, v, null);
  }

  //endregion Property "timeOffset" accessors

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * The single registered Type for this class, and the one getType returns.
   */
  public static final Type TYPE = Sys.loadType(BAdrEventInfoValue.class);

  //endregion Type

}
