/*
 * Enumerates three fixed values with ordinals 0 to 2, each paired with one instance, and the make
 * methods recover an instance from its ordinal or tag through the range shared by the type.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsInTankStaDataTypeEnum extends BFrozenEnum
{

    /**
     * These ordinals must match the numbers passed to the instances below, since make(int)
     * resolves through them.
     */
    public static final int TANK = 0;
    public static final int READ_TIME = 1;
    public static final int IN_TANK_ALARM_TYPE = 2;

    /**
     * The constructor is private, so these three objects are the only instances.
     */
    public static final BTlsInTankStaDataTypeEnum tank = new BTlsInTankStaDataTypeEnum(TANK);
    public static final BTlsInTankStaDataTypeEnum readTime = new BTlsInTankStaDataTypeEnum(READ_TIME);
    public static final BTlsInTankStaDataTypeEnum inTankAlarmType = new BTlsInTankStaDataTypeEnum(IN_TANK_ALARM_TYPE);

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsInTankStaDataTypeEnum.class);


////////////////////////////////////////////////////////////////
// fromInt
////////////////////////////////////////////////////////////////
  public static final BTlsInTankStaDataTypeEnum make(int ordinal)
  {
  	// tank serves only as a handle to the shared range; make(2) returns inTankAlarmType.
  	return (BTlsInTankStaDataTypeEnum)tank.getRange().get(ordinal, false);
  }

////////////////////////////////////////////////////////////////
// fromString
////////////////////////////////////////////////////////////////
  public static final BTlsInTankStaDataTypeEnum make(String name)
  {
  	// Tag lookup in the same range rather than ordinal lookup.
  	return (BTlsInTankStaDataTypeEnum)tank.getRange().get(name);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BTlsInTankStaDataTypeEnum(int ordinal)
    {
        super(ordinal);
    }
}
