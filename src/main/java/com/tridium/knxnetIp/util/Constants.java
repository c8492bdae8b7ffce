/*
 * Groups numeric limits and defaults for the KNXnet/IP code: byte and word masks, port ranges,
 * cache lifetimes, timing defaults, and worker and end point queue sizes. Each queue size pairs a
 * default with a minimum of 2.
 */
package com.tridium.knxnetIp.util;

/**
 * This class holds Constants used by the KNXnet/IP code.
 */
public abstract class Constants
{
  /**
   * The private constructor, together with the abstract modifier, keeps the class from being
   * instantiated.
   */
  private Constants() {}

  public static final int BITS_IN_A_BYTE = 8;
  public static final int BYTES_IN_A_LONG = 8;

  /**
   * Masking a signed byte with 0xFF yields its unsigned value, e.g. (byte)-1 & 0xFF gives 255;
   * 0xFFFF does the same for 16-bit words.
   */
  public static final int BIT_MASK_BYTE = 0xFF;
  public static final int BIT_MASK_WORD = 0xFFFF;

  public static final long MILLIS_IN_A_SECOND = 1000;

  public static final int MIN_LOCAL_IP_PORT = 1;
  public static final int MIN_LOCAL_PORT_DEFAULT = 3500;
  public static final int MAX_LCOAL_PORT_DEFAULT = 4000;

  public static final int NO_LOCAL_ADAPTER_SELECTED = -1;

  /**
   * -1 lies outside the 0 to 65535 range below, so it cannot be mistaken for a real port.
   */
  public static final int NO_IP_PORT_NUMBER = -1;
  public static final int MIN_IP_PORT_NUMBER = 0;
  public static final int MAX_IP_PORT_NUMBER = 65535;

  /**
   * Units differ: the default and maximum are in hours and the minimum is in minutes; 168 hours is
   * seven days.
   */
  public static final int CACHE_STORE_TIME_DEFAULT_HOURS = 1;
  public static final int CACHE_STORE_TIME_MIN_MINUTES = 1;
  public static final int CACHE_STORE_TIME_MAX_HOURS = 168;

  public static final long IMPORT_FILES_CLEAN_UP_THREAD_SLEEP_MILLIS = 60000;

  public static final int NETWORK_PING_FEREQUENCY_DEFAULT_SECONDS = 5;
  public static final int NETWORK_STARTUP_ALARM_DELAY_DEFAULT_MINUTES = 2;

  public static final int KNXNETIP_WORKER_MAX_QUEUE_SIZE_DEFAULT = 5;

  public static final int MULTICAST_END_POINT_RECEIVE_QUEUE_SIZE_DEFAULT = 5;
  public static final int MULTICAST_END_POINT_RECEIVE_QUEUE_SIZE_MINIMUM = 2;

  public static final int CONTROL_END_POINT_RECEIVE_QUEUE_SIZE_DEFAULT = 5;
  public static final int CONTROL_END_POINT_RECEIVE_QUEUE_SIZE_MINIMUM = 2;

  public static final int DATA_END_POINT_RECEIVE_QUEUE_SIZE_DEFAULT = 50;
  public static final int DATA_END_POINT_RECEIVE_QUEUE_SIZE_MINIMUM = 2;

  public static final int M_PROP_SERVER_QUEUE_SIZE_DEFAULT = 5;
  public static final int M_PROP_SERVER_QUEUE_SIZE_MINIMUM = 2;

  public static final int L_DATA_SERVER_QUEUE_SIZE_DEFAULT = 5;
  public static final int L_DATA_SERVER_QUEUE_SIZE_MINIMUM = 2;

  public static final int L_DATA_MANAGER_QUEUE_SIZE_DEFAULT = 50;
  public static final int L_DATA_MANAGER_QUEUE_SIZE_MINIMUM = 2;
}
