// Stand-in for the host BACnet driver's kind of a logged record.
package com.tridium.bacnet.datatypes;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTrendEvent
  extends BFrozenEnum
{
  private BTrendEvent(int ordinal) { super(ordinal); }

  public static BTrendEvent make(int ordinal) { return (BTrendEvent)DEFAULT.getRange().get(ordinal); }

  public static final BTrendEvent none = new BTrendEvent(0);
  public static final BTrendEvent logStatus = new BTrendEvent(1);
  public static final BTrendEvent notification = new BTrendEvent(2);
  public static final BTrendEvent timeChange = new BTrendEvent(3);
  public static final BTrendEvent DEFAULT = none;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTrendEvent.class);
}
