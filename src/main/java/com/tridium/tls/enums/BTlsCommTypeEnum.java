/*
 * Frozen Baja enum for how the TLS console is reached, with serial at ordinal 0 and tcpip at
 * ordinal 1. The private constructor keeps these two as the only instances.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BTlsCommTypeEnum TLS Console Communication Type
 *
 *
 */
public final class BTlsCommTypeEnum
  extends BFrozenEnum
{
  public static final int SERIAL = 0;
  /**
   * For example, make(1) returns tcpip and make(0) returns serial.
   */
  public static final int TCPIP  = 1;

  /**
   * serial is the first instance and the handle both factories use to reach the range.
   */
  public static final BTlsCommTypeEnum serial = new BTlsCommTypeEnum(SERIAL);
  public static final BTlsCommTypeEnum tcpip  = new BTlsCommTypeEnum(TCPIP);


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsCommTypeEnum.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BTlsCommTypeEnum make(int ordinal) { return (BTlsCommTypeEnum)serial.getRange().get(ordinal, false); }
  /**
   * Resolves by tag in the same range that make(int) uses.
   */
  public static final BTlsCommTypeEnum make(String tag) { return (BTlsCommTypeEnum)serial.getRange().get(tag); }


////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  private BTlsCommTypeEnum(int ordinal) { super(ordinal); }


}
