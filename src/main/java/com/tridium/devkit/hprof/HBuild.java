package com.tridium.devkit.hprof;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Shared helpers of the heap tools: the number format of their tables and the time a step took.
 */
class HBuild
{
  static final NumberFormat FM = new DecimalFormat("#,##0");

  /**
   * The milliseconds since start, e.g. " 1,204 ms".
   */
  static String elapsed(long start)
  {
    return " " + FM.format(System.currentTimeMillis() - start) + " ms";
  }
}
