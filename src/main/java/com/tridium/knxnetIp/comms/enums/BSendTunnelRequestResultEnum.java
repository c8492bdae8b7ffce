/*
 * A fixed set of eight outcomes of sending a tunnelling request: not sent, ack or confirm timed
 * out or in error, exception, pending, and good, with ordinals 0 to 7. The int constants match the
 * instances' ordinals, and make converts an ordinal or a tag name back to the shared instance.
 */
package com.tridium.knxnetIp.comms.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Results of sending a tunnelling request.
 * 
 */
public final class BSendTunnelRequestResultEnum
    extends BFrozenEnum
{
  /**
   * Private, so the eight static instances are the only ones.
   */
  private BSendTunnelRequestResultEnum(int o) { super(o); }
    
  /**
   * Looks the ordinal up in the range reached through notSent, so make(3) gives confirmTimedOut.
   */
  public final static BSendTunnelRequestResultEnum make(int i) { return (BSendTunnelRequestResultEnum)notSent.getRange().get(i, false); }
  /**
   * Looks the instance up by its tag name in the same range.
   */
  public final static BSendTunnelRequestResultEnum make(String s) { return (BSendTunnelRequestResultEnum)notSent.getRange().get(s); }
    
  public final Type getType() { return TYPE; }

///////////////////////////////////////////////////////////////////////////
// Constants
///////////////////////////////////////////////////////////////////////////
  public static final int NOT_SENT           = 0;
  /**
   * Ack outcomes take ordinals 1 and 2, and confirm outcomes take 3 and 4.
   */
  public static final int ACK_TIMED_OUT      = 1;
  public static final int ACK_ERROR          = 2;
  public static final int CONFIRM_TIMED_OUT  = 3;
  public static final int CONFIRM_ERROR      = 4;
  public static final int EXCEPTION          = 5;
  /**
   * PENDING sits between the failure codes and GOOD, which leaves GOOD as the only ordinal above
   * 6.
   */
  public static final int PENDING            = 6;
  public static final int GOOD               = 7;

  
/*-
 class BSendTunnelRequestResultEnum enum declarations
 -*/
  public static final BSendTunnelRequestResultEnum notSent          = new BSendTunnelRequestResultEnum(NOT_SENT);
  /**
   * Each instance is built from the int constant of the same name, which keeps the ordinals and
   * the ints aligned.
   */
  public static final BSendTunnelRequestResultEnum ackTimedOut      = new BSendTunnelRequestResultEnum(ACK_TIMED_OUT);
  public static final BSendTunnelRequestResultEnum ackError         = new BSendTunnelRequestResultEnum(ACK_ERROR);
  public static final BSendTunnelRequestResultEnum confirmTimedOut  = new BSendTunnelRequestResultEnum(CONFIRM_TIMED_OUT);
  public static final BSendTunnelRequestResultEnum confirmError     = new BSendTunnelRequestResultEnum(CONFIRM_ERROR);
  public static final BSendTunnelRequestResultEnum exception      = new BSendTunnelRequestResultEnum(EXCEPTION);
  public static final BSendTunnelRequestResultEnum pending        = new BSendTunnelRequestResultEnum(PENDING);
  public static final BSendTunnelRequestResultEnum good           = new BSendTunnelRequestResultEnum(GOOD);

  
/*-
 class BSendTunnelRequestResultEnum initializer
 -*/
  public static final BSendTunnelRequestResultEnum DEFAULT = notSent;

    
/*-
 class BSendTunnelRequestResultEnum static variables
 -*/
  public static final Type TYPE = Sys.loadType(BSendTunnelRequestResultEnum.class);
}
