/*
 * Frozen Baja enum of the message types for TLS-350 tank data, with ordinals 0 through 6 and 0 as
 * None. The private constructor means callers get instances only from the constants or the make
 * factories.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BTls350DataTypeEnum define the message types applicable to tls-350 tank data
 *
 *
 */
public final class BTls350DataTypeEnum
  extends BFrozenEnum
{
  /**
   * The int constants are the ordinals passed to the instances below. Keep each pair matched,
   * since make(int) resolves by this number.
   */
  public static final int NONE = 0;
  public static final int TLS_350BIR_ADJ_DEL_MSG_TYPE = 1;
  public static final int TLS_350DEL_VAR_MSG_TYPE = 2;
  public static final int TLS_350FUEL_MGMT_MSG_TYPE = 3;
  public static final int TLS_350IN_TANK_INV_MSG_TYPE = 4;
  public static final int TLS_350IN_TANK_STA_MSG_TYPE = 5;
  /**
   * For example, make(6) returns Tls350PriAlmHisMsgType and make(4) returns
   * Tls350InTankInvMsgType.
   */
  public static final int TLS_350PRI_ALM_HIS_MSG_TYPE = 6;


  /**
   * None is declared first and is the handle through which both factories reach the enum's range.
   */
  public static final BTls350DataTypeEnum None                       = new BTls350DataTypeEnum(NONE);
  public static final BTls350DataTypeEnum Tls350BirAdjDelMsgType     = new BTls350DataTypeEnum(TLS_350BIR_ADJ_DEL_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350DelVarMsgType        = new BTls350DataTypeEnum(TLS_350DEL_VAR_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350FuelMgmtMsgType      = new BTls350DataTypeEnum(TLS_350FUEL_MGMT_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350InTankInvMsgType     = new BTls350DataTypeEnum(TLS_350IN_TANK_INV_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350InTankStaMsgType     = new BTls350DataTypeEnum(TLS_350IN_TANK_STA_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350PriAlmHisMsgType     = new BTls350DataTypeEnum(TLS_350PRI_ALM_HIS_MSG_TYPE);


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  /**
   * TYPE loads the Baja type for this class, and getType returns it for every instance.
   */
  public static final Type TYPE = Sys.loadType(BTls350DataTypeEnum.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BTls350DataTypeEnum make(int ordinal) { return (BTls350DataTypeEnum)None.getRange().get(ordinal, false); }
  /**
   * Looks up the instance whose tag matches, in the same range that make(int) uses.
   */
  public static final BTls350DataTypeEnum make(String tag) { return (BTls350DataTypeEnum)None.getRange().get(tag); }


////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  private BTls350DataTypeEnum(int ordinal) { super(ordinal); }


}
