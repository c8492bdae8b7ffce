/*
 * Enumerates thirteen fixed values with ordinals 0 through 12, each int constant paired with the
 * single instance built from it. The last seven hold one sales value per weekday, in order from
 * Sunday to Saturday. The make methods rebuild a value from its ordinal or its tag by searching
 * the range shared by every instance of this type.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsFuelMgmtDataTypeEnum extends BFrozenEnum
{

    /**
     * The ints run from 0 to 12 without gaps and must match the ordinals given to the instances
     * below, since make(int) resolves through those ordinals.
     */
    public static final int TANK = 0;
    public static final int CURRENT_DATE_TIME = 1;
    public static final int PRODUCT_CODE = 2;
    public static final int DAYS_REMAINING = 3;
    public static final int PRESENT_INVENTORY = 4;
    public static final int PRESENT_ULLAGE = 5;
    /**
     * The weekday sales values are consecutive from Sunday at 6 to Saturday at 12, so a weekday
     * counted from Sunday as 0 maps to SUNDAY_SALES plus that count; for example Wednesday, 3,
     * gives 9, which is WEDNESDAY_SALES.
     */
    public static final int SUNDAY_SALES = 6;
    public static final int MONDAY_SALES = 7;
    public static final int TUESDAY_SALES = 8;
    public static final int WEDNESDAY_SALES = 9;
    public static final int THURSDAY_SALES = 10;
    public static final int FRIDAY_SALES = 11;
    public static final int SATURDAY_SALES = 12;

    /**
     * The constructor is private, so these thirteen objects are the only instances of the type.
     */
    public static final BTlsFuelMgmtDataTypeEnum tank = new BTlsFuelMgmtDataTypeEnum(TANK);
    public static final BTlsFuelMgmtDataTypeEnum currentDateTime = new BTlsFuelMgmtDataTypeEnum(CURRENT_DATE_TIME);
    public static final BTlsFuelMgmtDataTypeEnum productCode = new BTlsFuelMgmtDataTypeEnum(PRODUCT_CODE);
    public static final BTlsFuelMgmtDataTypeEnum daysRemaining = new BTlsFuelMgmtDataTypeEnum(DAYS_REMAINING);
    public static final BTlsFuelMgmtDataTypeEnum presentInventory = new BTlsFuelMgmtDataTypeEnum(PRESENT_INVENTORY);
    public static final BTlsFuelMgmtDataTypeEnum presentUllage = new BTlsFuelMgmtDataTypeEnum(PRESENT_ULLAGE);
    public static final BTlsFuelMgmtDataTypeEnum sundaySales = new BTlsFuelMgmtDataTypeEnum(SUNDAY_SALES);
    public static final BTlsFuelMgmtDataTypeEnum mondaySales = new BTlsFuelMgmtDataTypeEnum(MONDAY_SALES);
    public static final BTlsFuelMgmtDataTypeEnum tuesdaySales = new BTlsFuelMgmtDataTypeEnum(TUESDAY_SALES);
    public static final BTlsFuelMgmtDataTypeEnum wednesdaySales = new BTlsFuelMgmtDataTypeEnum(WEDNESDAY_SALES);
    public static final BTlsFuelMgmtDataTypeEnum thursdaySales = new BTlsFuelMgmtDataTypeEnum(THURSDAY_SALES);
    public static final BTlsFuelMgmtDataTypeEnum fridaySales = new BTlsFuelMgmtDataTypeEnum(FRIDAY_SALES);
    public static final BTlsFuelMgmtDataTypeEnum saturdaySales = new BTlsFuelMgmtDataTypeEnum(SATURDAY_SALES);

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public final Type getType() { return TYPE; }
  /**
   * Sys.loadType registers the class with the Baja type system, and getType returns that handle so
   * each instance reports this type.
   */
  public static final Type TYPE = Sys.loadType(BTlsFuelMgmtDataTypeEnum.class);


////////////////////////////////////////////////////////////////
// fromInt
////////////////////////////////////////////////////////////////
  public static final BTlsFuelMgmtDataTypeEnum make(int ordinal)
  {
  	// Any instance reaches the shared range, and tank is just the handle used; for example
  	// make(12) returns saturdaySales.
  	return (BTlsFuelMgmtDataTypeEnum)tank.getRange().get(ordinal, false);
  }

////////////////////////////////////////////////////////////////
// fromString
////////////////////////////////////////////////////////////////
  public static final BTlsFuelMgmtDataTypeEnum make(String name)
  {
  	// Resolves by tag in the same range rather than by ordinal.
  	return (BTlsFuelMgmtDataTypeEnum)tank.getRange().get(name);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BTlsFuelMgmtDataTypeEnum(int ordinal)
    {
        // The ordinal goes to BFrozenEnum, which holds it as this value's number within the range.
        super(ordinal);
    }
}
