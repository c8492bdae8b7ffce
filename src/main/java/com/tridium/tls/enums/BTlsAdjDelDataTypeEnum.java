/*
 * Frozen Baja enum naming the fields of an adjusted delivery record, with ordinals 0 through 23.
 * The order is: tank, start and end date-time, start and end volume, and the adjusted and adjusted
 * TC delivery volumes. Next come a start block and an end block, each a fuel height plus six fuel
 * temperatures, then the total dispensed during the delivery and the start and end average
 * temperatures. The private constructor limits instances to the 24 constants, and make resolves an
 * ordinal or tag against their shared range.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BTlsAdjDelDataTypeEnum define the data types applicable to adjusted delivery data
 *
 *
 */
public final class BTlsAdjDelDataTypeEnum
  extends BFrozenEnum
{
  /**
   * Each int is the ordinal of the matching instance below. The ordinals follow declaration order
   * without gaps, so make(5) yields adjustedDelVolume.
   */
  public static final int TANK                    = 0; 
  public static final int START_DATE_TIME         = 1; 
  public static final int END_DATE_TIME           = 2; 
  public static final int START_VOLUME            = 3; 
  public static final int END_VOLUME              = 4; 
  public static final int ADJUSTED_DEL_VOLUME     = 5; 
  public static final int ADJUSTED_TC_DEL_VOLUME  = 6; 
  /**
   * The start block spans ordinals 7 to 13: height at 7 and temperatures 1 to 6 at 8 to 13, so
   * start temperature n sits at 7 + n.
   */
  public static final int START_FUEL_HEIGHT       = 7; 
  public static final int START_FUEL_TEMP_1       = 8; 
  public static final int START_FUEL_TEMP_2       = 9; 
  public static final int START_FUEL_TEMP_3       = 10; 
  public static final int START_FUEL_TEMP_4       = 11; 
  public static final int START_FUEL_TEMP_5       = 12; 
  public static final int START_FUEL_TEMP_6       = 13; 
  /**
   * The end block mirrors it at 14 to 20: height at 14 and temperature n at 14 + n, so
   * END_FUEL_TEMP_6 is 20.
   */
  public static final int END_FUEL_HEIGHT         = 14; 
  public static final int END_FUEL_TEMP_1         = 15; 
  public static final int END_FUEL_TEMP_2         = 16; 
  public static final int END_FUEL_TEMP_3         = 17; 
  public static final int END_FUEL_TEMP_4         = 18; 
  public static final int END_FUEL_TEMP_5         = 19; 
  public static final int END_FUEL_TEMP_6         = 20; 
  /**
   * The dispensed total at 21 follows the end block directly.
   */
  public static final int TOT_DISPENSED_DUR_DEL   = 21; 
  /**
   * The averages come after the dispensed total at 22 and 23 rather than inside the start and end
   * blocks, so the height-plus-n pattern does not reach them.
   */
  public static final int START_FUEL_TEMP_AVG     = 22; 
  public static final int END_FUEL_TEMP_AVG       = 23; 

  /**
   * tank is the first instance and the handle through which both factories reach the range.
   */
  public static final BTlsAdjDelDataTypeEnum tank                     = new BTlsAdjDelDataTypeEnum(TANK);                    
  public static final BTlsAdjDelDataTypeEnum startDateTime            = new BTlsAdjDelDataTypeEnum(START_DATE_TIME);         
  public static final BTlsAdjDelDataTypeEnum endDateTime              = new BTlsAdjDelDataTypeEnum(END_DATE_TIME);           
  public static final BTlsAdjDelDataTypeEnum startVolume              = new BTlsAdjDelDataTypeEnum(START_VOLUME);            
  public static final BTlsAdjDelDataTypeEnum endVolume                = new BTlsAdjDelDataTypeEnum(END_VOLUME);              
  public static final BTlsAdjDelDataTypeEnum adjustedDelVolume        = new BTlsAdjDelDataTypeEnum(ADJUSTED_DEL_VOLUME);     
  public static final BTlsAdjDelDataTypeEnum adjustedTcDelVolume      = new BTlsAdjDelDataTypeEnum(ADJUSTED_TC_DEL_VOLUME);  
  public static final BTlsAdjDelDataTypeEnum startFuelHeight          = new BTlsAdjDelDataTypeEnum(START_FUEL_HEIGHT);       
  public static final BTlsAdjDelDataTypeEnum startFuelTemp1           = new BTlsAdjDelDataTypeEnum(START_FUEL_TEMP_1);       
  public static final BTlsAdjDelDataTypeEnum startFuelTemp2           = new BTlsAdjDelDataTypeEnum(START_FUEL_TEMP_2);       
  public static final BTlsAdjDelDataTypeEnum startFuelTemp3           = new BTlsAdjDelDataTypeEnum(START_FUEL_TEMP_3);       
  public static final BTlsAdjDelDataTypeEnum startFuelTemp4           = new BTlsAdjDelDataTypeEnum(START_FUEL_TEMP_4);       
  public static final BTlsAdjDelDataTypeEnum startFuelTemp5           = new BTlsAdjDelDataTypeEnum(START_FUEL_TEMP_5);       
  public static final BTlsAdjDelDataTypeEnum startFuelTemp6           = new BTlsAdjDelDataTypeEnum(START_FUEL_TEMP_6);       
  public static final BTlsAdjDelDataTypeEnum endFuelHeight            = new BTlsAdjDelDataTypeEnum(END_FUEL_HEIGHT);         
  public static final BTlsAdjDelDataTypeEnum endFuelTemp1             = new BTlsAdjDelDataTypeEnum(END_FUEL_TEMP_1);         
  public static final BTlsAdjDelDataTypeEnum endFuelTemp2             = new BTlsAdjDelDataTypeEnum(END_FUEL_TEMP_2);         
  public static final BTlsAdjDelDataTypeEnum endFuelTemp3             = new BTlsAdjDelDataTypeEnum(END_FUEL_TEMP_3);         
  public static final BTlsAdjDelDataTypeEnum endFuelTemp4             = new BTlsAdjDelDataTypeEnum(END_FUEL_TEMP_4);         
  public static final BTlsAdjDelDataTypeEnum endFuelTemp5             = new BTlsAdjDelDataTypeEnum(END_FUEL_TEMP_5);         
  public static final BTlsAdjDelDataTypeEnum endFuelTemp6             = new BTlsAdjDelDataTypeEnum(END_FUEL_TEMP_6);         
  public static final BTlsAdjDelDataTypeEnum totDispensedDurDel       = new BTlsAdjDelDataTypeEnum(TOT_DISPENSED_DUR_DEL);   
  public static final BTlsAdjDelDataTypeEnum startFuelTempAvg         = new BTlsAdjDelDataTypeEnum(START_FUEL_TEMP_AVG);     
  public static final BTlsAdjDelDataTypeEnum endFuelTempAvg           = new BTlsAdjDelDataTypeEnum(END_FUEL_TEMP_AVG);       


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  /**
   * TYPE registers this class as a Baja type, and getType returns it.
   */
  public static final Type TYPE = Sys.loadType(BTlsAdjDelDataTypeEnum.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BTlsAdjDelDataTypeEnum make(int ordinal) { return (BTlsAdjDelDataTypeEnum)tank.getRange().get(ordinal, false); }
  /**
   * Resolves by tag against the same range as make(int).
   */
  public static final BTlsAdjDelDataTypeEnum make(String tag) { return (BTlsAdjDelDataTypeEnum)tank.getRange().get(tag); }


////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  private BTlsAdjDelDataTypeEnum(int ordinal) { super(ordinal); }


}
