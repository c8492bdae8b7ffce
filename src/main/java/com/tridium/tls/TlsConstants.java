package com.tridium.tls;

/**
 * Constants shared by the TLS tables and jobs.
 */
public interface TlsConstants
{
  /**
   * Reference time (ms) subtracted from entry times to build the sort keys of the tables. The keys
   * are sorted as text, so they must keep one digit count: from 0 every time between 2001 and 2286
   * gives 13 digits.
   */
  long VR_DT_REFERENCE = 0L;
}
