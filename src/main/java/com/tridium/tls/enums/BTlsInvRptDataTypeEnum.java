/*
 * Enumerates fifteen fixed values with ordinals 0 through 14, each int constant paired with the
 * single instance built from it. Unlike the sibling enums, the first value is readTime rather than
 * a tank, so readTime is the instance through which both make methods reach the range shared by
 * the type. make(int) resolves an ordinal and make(String) resolves a tag against that range.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BTlsInvRptDataTypeEnum represents the different types of data 
 * that can be represented by the inventory report.
 */
public final class BTlsInvRptDataTypeEnum extends BFrozenEnum
{

    /**
     * The ints run from 0 to 14 with no gaps, and each must equal the ordinal its instance
     * receives below, since make(int) looks values up by that number.
     */
    public static final int READ_TIME = 0;
    public static final int MESSAGE_TANK = 1;
    public static final int LEAK_TEST = 2;
    public static final int POWER_RESET = 3;
    public static final int EXTERNAL_INPUT = 4;
    public static final int PRODUCT = 5;
    public static final int ACTIVE = 6;
    public static final int CONFIGURED = 7;
    public static final int UNUSED = 8;
    public static final int DELIVERY_IN_PROCESS = 9;
    public static final int FUEL_LEVEL = 10;
    public static final int VOLUME = 11;
    public static final int TEMPERATURE = 12;
    public static final int ULLAGE = 13;
    public static final int WATER_LEVEL = 14;

    /**
     * The constructor is private, so these fifteen objects are the only instances of the type, and
     * make returns one of them rather than a new object.
     */
    public static final BTlsInvRptDataTypeEnum readTime = new BTlsInvRptDataTypeEnum(READ_TIME);
    public static final BTlsInvRptDataTypeEnum messageTank = new BTlsInvRptDataTypeEnum(MESSAGE_TANK);
    public static final BTlsInvRptDataTypeEnum leakTest = new BTlsInvRptDataTypeEnum(LEAK_TEST);
    public static final BTlsInvRptDataTypeEnum powerReset = new BTlsInvRptDataTypeEnum(POWER_RESET);
    public static final BTlsInvRptDataTypeEnum externalInput = new BTlsInvRptDataTypeEnum(EXTERNAL_INPUT);
    public static final BTlsInvRptDataTypeEnum product = new BTlsInvRptDataTypeEnum(PRODUCT);
    public static final BTlsInvRptDataTypeEnum active = new BTlsInvRptDataTypeEnum(ACTIVE);
    public static final BTlsInvRptDataTypeEnum configured = new BTlsInvRptDataTypeEnum(CONFIGURED);
    public static final BTlsInvRptDataTypeEnum unused = new BTlsInvRptDataTypeEnum(UNUSED);
    public static final BTlsInvRptDataTypeEnum deliveryInProcess = new BTlsInvRptDataTypeEnum(DELIVERY_IN_PROCESS);
    public static final BTlsInvRptDataTypeEnum fuelLevel = new BTlsInvRptDataTypeEnum(FUEL_LEVEL);
    public static final BTlsInvRptDataTypeEnum volume = new BTlsInvRptDataTypeEnum(VOLUME);
    public static final BTlsInvRptDataTypeEnum temperature = new BTlsInvRptDataTypeEnum(TEMPERATURE);
    public static final BTlsInvRptDataTypeEnum ullage = new BTlsInvRptDataTypeEnum(ULLAGE);
    public static final BTlsInvRptDataTypeEnum waterLevel = new BTlsInvRptDataTypeEnum(WATER_LEVEL);

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public final Type getType() { return TYPE; }
  /**
   * Sys.loadType registers the class with the Baja type system, and getType returns that Type for
   * every instance.
   */
  public static final Type TYPE = Sys.loadType(BTlsInvRptDataTypeEnum.class);


////////////////////////////////////////////////////////////////
// fromInt
////////////////////////////////////////////////////////////////
  public static final BTlsInvRptDataTypeEnum make(int ordinal)
  {
  	// readTime, at ordinal 0, is only a handle to the range shared by every instance; for example
  	// make(13) returns ullage because ULLAGE is 13, and make(0) returns readTime itself.
  	return (BTlsInvRptDataTypeEnum)readTime.getRange().get(ordinal, false);
  }

////////////////////////////////////////////////////////////////
// fromString
////////////////////////////////////////////////////////////////
  public static final BTlsInvRptDataTypeEnum make(String name)
  {
  	// Resolves through the same range, matched by tag rather than by ordinal.
  	return (BTlsInvRptDataTypeEnum)readTime.getRange().get(name);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BTlsInvRptDataTypeEnum(int ordinal)
    {
        // BFrozenEnum keeps the ordinal passed here as this value's number within the range.
        super(ordinal);
    }
}
