package com.tridium.ndio;

/**
  * NdioConstants is provided to define common NDIO integer constants.
  *
  */
public interface NdioConstants
{
  /**
   * Point types are numbered consecutively from 0 to 5.
   */
  public static final int POINT_TYPE_BOOLEAN_INPUT  = 0;
  public static final int POINT_TYPE_COUNTER_INPUT  = 1;
  public static final int POINT_TYPE_RESISTIVE_INPUT  = 2;
  public static final int POINT_TYPE_VOLTAGE_INPUT  = 3;
  public static final int POINT_TYPE_BOOLEAN_OUTPUT  = 4;
  public static final int POINT_TYPE_VOLTAGE_OUTPUT  = 5;

  /**
    * Fault flag: invalid address.
    */
  public static final int FAULT_BITS_INVALID_ADDRESS  = 0x2;

  /**
    * Fault flag: duplicate address.
    */
  public static final int FAULT_BITS_DUPLICATE_ADDRESS  = 0x4;

  /**
    * Fault flag: invalid home.
    */
  public static final int FAULT_BITS_INVALID_HOME  = 0x8;

  /**
    * Fault flag: invalid value.
    */
  public static final int FAULT_BITS_INVALID_VALUE  = 0x10;

  /**
    * Maps a processor hardware address to its I/O port number.
    */
  public static final int[] PROC_TO_IO_PORT = { 1, 1, 4, 4, 2, 2, 3, 3 };

  /**
    * Maps an I/O port number to the hardware address of its master
    * processor (the non-master processor is at the next address).
    */
  public static final int[] IO_PORT_TO_PROC_0 = { -1, 0, 4, 6, 2 };
  /**
   * This uses the same port indexing as IO_PORT_TO_PROC_0. recalcHdwrAddress does not read this
   * table; it adds one to the master address instead.
   */
  public static final int[] IO_PORT_TO_PROC_1 = { -1, 1, 5, 7, 3 };
}
