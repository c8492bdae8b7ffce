/*
 * Enumerates seven fixed values with ordinals 0 through 6, with a time retrieved first and a time
 * occurred last around the alarm category, sensor, type and state values. Each int is paired with
 * one instance, and the make methods recover it from an ordinal or tag through the type's shared
 * range.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsPriAlmHisDataTypeEnum extends BFrozenEnum
{

    /**
     * The ints run from 0 to 6 without gaps and must match the ordinals given to the instances
     * below, since make(int) depends on them.
     */
    public static final int DATE_TIME_RETRIEVED = 0;
    public static final int ALARM_WARNING_CATEGORY = 1;
    public static final int SENSOR_CATEGORY = 2;
    public static final int ALARM_TYPE = 3;
    public static final int TANK_SENSOR_NUMBER = 4;
    public static final int ALARM_STATE = 5;
    public static final int DATE_TIME_OCCURRED = 6;

    /**
     * The constructor is private, so these seven objects are the only instances of the type.
     */
    public static final BTlsPriAlmHisDataTypeEnum dateTimeRetrieved = new BTlsPriAlmHisDataTypeEnum(DATE_TIME_RETRIEVED);
    public static final BTlsPriAlmHisDataTypeEnum alarmWarningCategory = new BTlsPriAlmHisDataTypeEnum(ALARM_WARNING_CATEGORY);
    public static final BTlsPriAlmHisDataTypeEnum sensorCategory = new BTlsPriAlmHisDataTypeEnum(SENSOR_CATEGORY);
    public static final BTlsPriAlmHisDataTypeEnum alarmType = new BTlsPriAlmHisDataTypeEnum(ALARM_TYPE);
    public static final BTlsPriAlmHisDataTypeEnum tankSensorNumber = new BTlsPriAlmHisDataTypeEnum(TANK_SENSOR_NUMBER);
    public static final BTlsPriAlmHisDataTypeEnum alarmState = new BTlsPriAlmHisDataTypeEnum(ALARM_STATE);
    public static final BTlsPriAlmHisDataTypeEnum dateTimeOccurred = new BTlsPriAlmHisDataTypeEnum(DATE_TIME_OCCURRED);

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsPriAlmHisDataTypeEnum.class);


////////////////////////////////////////////////////////////////
// fromInt
////////////////////////////////////////////////////////////////
  public static final BTlsPriAlmHisDataTypeEnum make(int ordinal)
  {
  	// dateTimeRetrieved, at ordinal 0, is just a handle to the shared range; make(5) returns
  	// alarmState because ALARM_STATE is 5.
  	return (BTlsPriAlmHisDataTypeEnum)dateTimeRetrieved.getRange().get(ordinal, false);
  }

////////////////////////////////////////////////////////////////
// fromString
////////////////////////////////////////////////////////////////
  public static final BTlsPriAlmHisDataTypeEnum make(String name)
  {
  	// Same range, resolved by tag instead of by ordinal.
  	return (BTlsPriAlmHisDataTypeEnum)dateTimeRetrieved.getRange().get(name);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BTlsPriAlmHisDataTypeEnum(int ordinal)
    {
        super(ordinal);
    }
}
