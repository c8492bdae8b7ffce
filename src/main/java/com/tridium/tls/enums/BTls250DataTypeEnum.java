/*
 * Frozen Baja enum listing the message types for TLS-250 tank data, with ordinal 0 as None and
 * ordinal 1 as the inventory report type. The private constructor means instances come only from
 * the two constants and the make factories.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BTls250DataTypeEnum define the message types applicable to tls-250 tank data
 *
 *
 */
public final class BTls250DataTypeEnum
  extends BFrozenEnum
{
  public static final int NONE = 0;
  /**
   * Each int constant is the ordinal given to the instance below it, so make(1) returns
   * Tls250InvRptMsgType.
   */
  public static final int TLS_250INV_RPT_MSG_TYPE = 1;

  public static final BTls250DataTypeEnum None                      = new BTls250DataTypeEnum(NONE);
  public static final BTls250DataTypeEnum Tls250InvRptMsgType = new BTls250DataTypeEnum(TLS_250INV_RPT_MSG_TYPE);


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls250DataTypeEnum.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BTls250DataTypeEnum make(int ordinal) { return (BTls250DataTypeEnum)None.getRange().get(ordinal, false); }
  /**
   * Looks up by tag in the range shared by both constants, reached through None.
   */
  public static final BTls250DataTypeEnum make(String tag) { return (BTls250DataTypeEnum)None.getRange().get(tag); }


////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  private BTls250DataTypeEnum(int ordinal) { super(ordinal); }


}
