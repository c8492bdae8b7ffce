/*
 * Enumerates two fixed values, Closed at ordinal 0 and Connected at 1, and lets callers recover
 * either from its ordinal or tag through the range shared by the type.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsSocketStateEnum
    extends BFrozenEnum
{
    /**
     * Each int must equal the ordinal its instance is built with below, since make(int) resolves
     * through that number.
     */
    public static final int CLOSED = 0;
    public static final int CONNECTED = 1;

    /**
     * The instance names start with a capital letter here, unlike the sibling enums; the
     * constructor is private, so these two are the only instances.
     */
    public static final BTlsSocketStateEnum Closed    = new BTlsSocketStateEnum(CLOSED);
    public static final BTlsSocketStateEnum Connected = new BTlsSocketStateEnum(CONNECTED);

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsSocketStateEnum.class);


////////////////////////////////////////////////////////////////
// fromInt
////////////////////////////////////////////////////////////////
  public static final BTlsSocketStateEnum make(int ordinal)
  {
  	// Closed is only a handle to the shared range; make(1) returns Connected.
  	return (BTlsSocketStateEnum)Closed.getRange().get(ordinal, false);
  }

////////////////////////////////////////////////////////////////
// fromString
////////////////////////////////////////////////////////////////
  public static final BTlsSocketStateEnum make(String name)
  {
  	// Matches by tag in the same range instead of by ordinal.
  	return (BTlsSocketStateEnum)Closed.getRange().get(name);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BTlsSocketStateEnum(int ordinal)
    {
        super(ordinal);
    }
}
