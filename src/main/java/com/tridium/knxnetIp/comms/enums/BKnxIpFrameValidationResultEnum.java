/*
 * A fixed set of seven results for checking a received KNXnet/IP frame, from notYetValidated (0)
 * through packetIsValid (6). Each instance is built with its matching int constant as its ordinal,
 * so code can switch on the ints and turn them back into instances with make.
 */
package com.tridium.knxnetIp.comms.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BKnxIpFrameValidationResultEnum
    extends BFrozenEnum
{
  /**
   * Private, so the seven static instances are the only ones.
   */
  private BKnxIpFrameValidationResultEnum(int o) { super(o); }
    
  /**
   * Looks the ordinal up in the enum range reached through notYetValidated, so make(2) gives
   * packetTooSmall.
   */
  public final static BKnxIpFrameValidationResultEnum make(int i) { return (BKnxIpFrameValidationResultEnum)notYetValidated.getRange().get(i, false); }
  /**
   * Looks the instance up by its tag name in the same range.
   */
  public final static BKnxIpFrameValidationResultEnum make(String s) { return (BKnxIpFrameValidationResultEnum)notYetValidated.getRange().get(s); }
    
  public final Type getType() { return TYPE; }

///////////////////////////////////////////////////////////////////////////
// Constants
///////////////////////////////////////////////////////////////////////////
  public static final int NOT_YET_VALIDATED = 0;
  public static final int PACKET_IS_NULL    = 1;
  public static final int PACKET_TOO_SMALL  = 2;
  public static final int UNSUPPORTED_PROTOCOL_VERSION = 3;
  public static final int WRONG_HEADER_SIZE = 4;
  public static final int INCOMPLETE_PACKET = 5;
  /**
   * Highest ordinal. Any new int constant needs its own instance below built with the same value.
   */
  public static final int PACKET_IS_VALID   = 6;

  
/*-
 class BKnxIpFrameValidationResultEnum enum declarations
 -*/

  public static final BKnxIpFrameValidationResultEnum notYetValidated = new BKnxIpFrameValidationResultEnum(NOT_YET_VALIDATED);
  /**
   * Each instance is built from the int constant of the same name, which keeps the ordinals and
   * the ints aligned.
   */
  public static final BKnxIpFrameValidationResultEnum packetIsNull    = new BKnxIpFrameValidationResultEnum(PACKET_IS_NULL);
  public static final BKnxIpFrameValidationResultEnum packetTooSmall  = new BKnxIpFrameValidationResultEnum(PACKET_TOO_SMALL);
  public static final BKnxIpFrameValidationResultEnum unsupportedProtocolVersion = new BKnxIpFrameValidationResultEnum(UNSUPPORTED_PROTOCOL_VERSION);
  public static final BKnxIpFrameValidationResultEnum wrongHeaderSize = new BKnxIpFrameValidationResultEnum(WRONG_HEADER_SIZE);
  public static final BKnxIpFrameValidationResultEnum incompletePacket = new BKnxIpFrameValidationResultEnum(INCOMPLETE_PACKET);
  public static final BKnxIpFrameValidationResultEnum packetIsValid   = new BKnxIpFrameValidationResultEnum(PACKET_IS_VALID);

    
/*-
 class BKnxIpFrameValidationResultEnum initializer
 -*/
  /**
   * Default for this enum.
   */
  public static final BKnxIpFrameValidationResultEnum DEFAULT = notYetValidated;

    
/*-
 class BKnxIpFrameValidationResultEnum static variables
 -*/
  public static final Type TYPE = Sys.loadType(BKnxIpFrameValidationResultEnum.class);
}
