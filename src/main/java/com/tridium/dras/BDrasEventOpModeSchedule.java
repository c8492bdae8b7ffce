package com.tridium.dras;

import com.tridium.dras.enums.BDrasOperationModeValueEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds an operation mode value and a numeric time offset. Both default to zero: the enum to
 * ordinal 0 and the offset to 0.0. No facets limit the offset's range or give it a unit.
 */
public class BDrasEventOpModeSchedule
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "opModeValue"

  /**
   * Slot for the {@code opModeValue} property.
   * @see #getOpModeValue
   * @see #setOpModeValue
   */
  public static final Property opModeValue = newProperty(0, BDrasOperationModeValueEnum.make(0), null);

  /**
   * Get the {@code opModeValue} property.
   * @see #opModeValue
   */
  public BDrasOperationModeValueEnum getOpModeValue() { return (BDrasOperationModeValueEnum)get(opModeValue); }

  /**
   * Set the {@code opModeValue} property.
   * @see #opModeValue
   */
  public void setOpModeValue(BDrasOperationModeValueEnum v) { set(opModeValue, v, null); }

  //endregion Property "opModeValue"

  //region Property "modeTimeOffset"

  /**
   * Slot for the {@code modeTimeOffset} property.
   * @see #getModeTimeOffset
   * @see #setModeTimeOffset
   */
  public static final Property modeTimeOffset = newProperty(0, 0.0, null);

  /**
   * Get the {@code modeTimeOffset} property.
   * @see #modeTimeOffset
   */
  public double getModeTimeOffset() { return getDouble(modeTimeOffset); }

  /**
   * Set the {@code modeTimeOffset} property.
   * @see #modeTimeOffset
   */
  public void setModeTimeOffset(double v) { setDouble(modeTimeOffset, v, null); }

  //endregion Property "modeTimeOffset"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Registers this class with the Baja type system. getType must return this same instance.
   */
  public static final Type TYPE = Sys.loadType(BDrasEventOpModeSchedule.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
