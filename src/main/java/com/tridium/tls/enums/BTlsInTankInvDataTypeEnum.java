/*
 * Enumerates thirteen fixed values with ordinals 0 through 12, covering a tank number, a read
 * time, a product code, three status values and seven measured quantities. Each int constant is
 * paired with one instance, and the make methods recover that instance from an ordinal or a tag
 * through the range shared by the whole type.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsInTankInvDataTypeEnum extends BFrozenEnum
{

    /**
     * The ints run from 0 to 12 with no gaps, and each must equal the ordinal its instance is
     * built with below, because make(int) resolves through that number.
     */
    public static final int TANK = 0;
    public static final int READ_TIME = 1;
    public static final int PRODUCT_CODE = 2;
    public static final int DEL_IN_PROGRESS = 3;
    public static final int LEAK_TEST_IN_PROG = 4;
    public static final int INVL_FUEL_HGT_ALM = 5;
    public static final int VOLUME = 6;
    public static final int TC_VOLUME = 7;
    public static final int ULLAGE = 8;
    public static final int FUEL_LEVEL = 9;
    public static final int WATER_LEVEL = 10;
    public static final int TEMPERATURE = 11;
    public static final int WATER_VOLUME = 12;

    /**
     * The constructor is private, so these thirteen objects are the only instances; make returns
     * one of them and never creates another.
     */
    public static final BTlsInTankInvDataTypeEnum tank = new BTlsInTankInvDataTypeEnum(TANK);
    public static final BTlsInTankInvDataTypeEnum readTime = new BTlsInTankInvDataTypeEnum(READ_TIME);
    public static final BTlsInTankInvDataTypeEnum productCode = new BTlsInTankInvDataTypeEnum(PRODUCT_CODE);
    public static final BTlsInTankInvDataTypeEnum delInProgress = new BTlsInTankInvDataTypeEnum(DEL_IN_PROGRESS);
    public static final BTlsInTankInvDataTypeEnum leakTestInProg = new BTlsInTankInvDataTypeEnum(LEAK_TEST_IN_PROG);
    public static final BTlsInTankInvDataTypeEnum invlFuelHgtAlm = new BTlsInTankInvDataTypeEnum(INVL_FUEL_HGT_ALM);
    public static final BTlsInTankInvDataTypeEnum volume = new BTlsInTankInvDataTypeEnum(VOLUME);
    public static final BTlsInTankInvDataTypeEnum tcVolume = new BTlsInTankInvDataTypeEnum(TC_VOLUME);
    public static final BTlsInTankInvDataTypeEnum ullage = new BTlsInTankInvDataTypeEnum(ULLAGE);
    public static final BTlsInTankInvDataTypeEnum fuelLevel = new BTlsInTankInvDataTypeEnum(FUEL_LEVEL);
    public static final BTlsInTankInvDataTypeEnum waterLevel = new BTlsInTankInvDataTypeEnum(WATER_LEVEL);
    public static final BTlsInTankInvDataTypeEnum temperature = new BTlsInTankInvDataTypeEnum(TEMPERATURE);
    public static final BTlsInTankInvDataTypeEnum waterVolume = new BTlsInTankInvDataTypeEnum(WATER_VOLUME);

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public final Type getType() { return TYPE; }
  /**
   * Sys.loadType registers the class with the Baja type system, and getType hands that Type to the
   * framework for every instance.
   */
  public static final Type TYPE = Sys.loadType(BTlsInTankInvDataTypeEnum.class);


////////////////////////////////////////////////////////////////
// fromInt
////////////////////////////////////////////////////////////////
  public static final BTlsInTankInvDataTypeEnum make(int ordinal)
  {
  	// Any instance reaches the same range; tank is only the handle. For example make(9) returns
  	// fuelLevel because FUEL_LEVEL is 9, and make(12) returns waterVolume.
  	return (BTlsInTankInvDataTypeEnum)tank.getRange().get(ordinal, false);
  }

////////////////////////////////////////////////////////////////
// fromString
////////////////////////////////////////////////////////////////
  public static final BTlsInTankInvDataTypeEnum make(String name)
  {
  	// Looks the value up by tag in the same range instead of by number.
  	return (BTlsInTankInvDataTypeEnum)tank.getRange().get(name);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BTlsInTankInvDataTypeEnum(int ordinal)
    {
        // The ordinal goes to BFrozenEnum, which keeps it as this value's number.
        super(ordinal);
    }
}
