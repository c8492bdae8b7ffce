/*
 * A fixed set of three choices for how a KNXnet/IP connection reacts to a packet with the wrong
 * sequence number: ignore it, answer with a NAK carrying E_SEQUENCE_NUMBER, or send a disconnect
 * request. The int constants 0 to 2 are the instances' ordinals, and justIgnore is the default.
 */
package com.tridium.knxnetIp.comms.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enum providing different options for how KNXnet/ip connections are to handle incorrectly labelled packet sequence data.
 *
 */
public final class BWrongSequenceNumberReactionEnum
    extends BFrozenEnum
{
  /**
   * Private, so the three static instances are the only ones.
   */
  private BWrongSequenceNumberReactionEnum(int o) { super(o); }
    
  /**
   * Looks the ordinal up in the range reached through justIgnore, so make(1) gives
   * sendNakE_Sequence_Number.
   */
  public final static BWrongSequenceNumberReactionEnum make(int i) { return (BWrongSequenceNumberReactionEnum)justIgnore.getRange().get(i, false); }
  /**
   * Looks the instance up by its tag name in the same range.
   */
  public final static BWrongSequenceNumberReactionEnum make(String s) { return (BWrongSequenceNumberReactionEnum)justIgnore.getRange().get(s); }
    
  public final Type getType() { return TYPE; }

///////////////////////////////////////////////////////////////////////////
// Constants
///////////////////////////////////////////////////////////////////////////
  public static final int JUST_IGNORE                   = 0;
  public static final int SEND_NAK_E_SEQUENCE_NUMBER    = 1;
  public static final int SEND_DISCONNECT_REQUEST       = 2;

  
/*-
 class BWrongSequenceNumberReactionEnum enum declarations
 -*/
  public static final BWrongSequenceNumberReactionEnum justIgnore = new BWrongSequenceNumberReactionEnum(JUST_IGNORE);
  /**
   * Built from SEND_NAK_E_SEQUENCE_NUMBER, so this instance's ordinal is 1.
   */
  public static final BWrongSequenceNumberReactionEnum sendNakE_Sequence_Number = new BWrongSequenceNumberReactionEnum(SEND_NAK_E_SEQUENCE_NUMBER);
  public static final BWrongSequenceNumberReactionEnum sendDisconnectRequest = new BWrongSequenceNumberReactionEnum(SEND_DISCONNECT_REQUEST);

  
/*-
 class BWrongSequenceNumberReactionEnum initializer
 -*/
  /**
   * Default for this enum.
   */
  public static final BWrongSequenceNumberReactionEnum DEFAULT = justIgnore;

    
/*-
 class BWrongSequenceNumberReactionEnum static variables
 -*/
  public static final Type TYPE = Sys.loadType(BWrongSequenceNumberReactionEnum.class);
}
