package com.tridium.adr.components;

import com.tridium.adr.enums.BAdrOperationModeValueEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Container for an operation mode value and its mode time offset.
 */
public class BAdrEventOpModeSchedule extends BComponent {

////////////////////////////////////////////////////////////////
// Property "opModeValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code opModeValue} property.
   * @see #getOpModeValue
   * @see #setOpModeValue
   */
  public static final Property opModeValue = newProperty(1, BAdrOperationModeValueEnum.make(0), null);

  //region Property "opModeValue" accessors

  /**
   * Get the {@code opModeValue} property.
   * @see #opModeValue
   */
  public BAdrOperationModeValueEnum getOpModeValue() {
    // The cast holds only while the slot keeps a BAdrOperationModeValueEnum. The default is the
    // entry made from ordinal 0.
    return (BAdrOperationModeValueEnum)get(opModeValue);
  }

  /**
   * Set the {@code opModeValue} property.
   * @see #opModeValue
   */
  public void setOpModeValue(BAdrOperationModeValueEnum v) {
    set(opModeValue, v, null);
  }

  //endregion Property "opModeValue" accessors

////////////////////////////////////////////////////////////////
// Property "modeTimeOffset"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code modeTimeOffset} property.
   * @see #getModeTimeOffset
   * @see #setModeTimeOffset
   */
  public static final Property modeTimeOffset = newProperty(1, 0.0, null);

  //region Property "modeTimeOffset" accessors

  /**
   * Get the {@code modeTimeOffset} property.
   * @see #modeTimeOffset
   */
  public double getModeTimeOffset() {
    // No range is enforced here, so negative or fractional offsets pass through unchanged.
    return getDouble(modeTimeOffset);
  }

  /**
   * Set the {@code modeTimeOffset} property.
   * @see #modeTimeOffset
   */
  public void setModeTimeOffset(double v) {
    // The null context applies the change without any caller context attached.
    setDouble(modeTimeOffset, v, null);
  }

  //endregion Property "modeTimeOffset" accessors

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * The single registered Type for this class, and the one getType returns.
   */
  public static final Type TYPE = Sys.loadType(BAdrEventOpModeSchedule.class);

  //endregion Type

}
