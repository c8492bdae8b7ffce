/*
 * Shared constants for the serial access-control protocol: frame addresses, command codes carried
 * in a request's third byte, reader kinds, status codes and size limits. Classes that implement
 * the interface use them unqualified.
 */
package com.tridium.platAccess;

public interface AccessConst
{

  public static final int ONEWIRE_SERIAL_NUM_LEN = 6;

  /**
   * Written as the first byte of the set-address and ping test frames, ahead of the target
   * module's six UID bytes.
   */
  public static final byte BCAST_ADDR = (byte)0xbc;

  public static final int MAX_DEVICES = 16;

  /**
   * Minimum reply buffer length; the QNX service rejects any smaller reply array before calling
   * native code.
   */
  public static final int MAX_MESSAGE_SIZE = 128;

  public static final byte RS485_BC_QUERY_UNCONFIG = 1;

  public static final byte RS485_BC_SET_ADDR       = 2;

  public static final byte RS485_PING_NODE         = 3;

  public static final byte RS485_RESET_CR          = 4;

  public static final byte RS485_WR_CR_CONFIG      = 5;

  public static final byte RS485_RD_CR_CONFIG      = 6;

  public static final byte RS485_RD_IO_DATA        = 7;

  public static final byte RS485_WR_DO_DATA        = 8;

  public static final byte RS485_WR_CODE_DNLD_CMD  = 9;

  public static final byte RS485_WR_CODE_DNLD_DATA = 10;

  public static final byte UNK_READER     = 0;

  public static final byte F2F_READER     = 1;

  public static final byte WEIGAND_READER = 2;

  public static final byte STROBED_READER = 3;

  public static final byte MSG_OK         = 0;

  public static final byte MSG_ERROR      = 1;

  public static final byte HOST_ADDR      = 100;

  public static final byte EOT = 4;

  public static final int LEN_CRC = 1;

  public static final int LEN_EOT = 2;

  public static final int MAX_NUM_AIS = 5;

  public static final int MAX_CRS = 2;

}
