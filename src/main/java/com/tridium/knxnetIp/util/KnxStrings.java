/*
 * Holds shared String constants for separators, module and vendor names, boolean and digit text,
 * and lexicon keys.
 */
package com.tridium.knxnetIp.util;

/**
 * This class holds constant String values.
 */
public abstract class KnxStrings
{
  /**
   * The private constructor plus the abstract modifier prevent instances, so only the static
   * fields are used.
   */
  private KnxStrings() {}

  public static final String EMPTY_STRING = "";

  public static final String LF = "\n";
  /**
   * Line feed followed by carriage return, in that order.
   */
  public static final String LF_CR = "\n\r";
  public static final String TAB = "\t";

  public static final String SPACE = " ";
  public static final String DOT = ".";
  public static final String MINUS = "-";
  public static final String COLON = ":";
  public static final String QUESTION_MARK = "?";
  public static final String UNDER_SCORE = "_";

  public static final String LICENSE_VENDOR_TRIDIUM = "tridium";

  public static final String MODULE_NAME_KNXNET_IP = "knxnetIp";
  public static final String MODULE_NAME_KNX_DEFS_ADMIN = "knxDefsAdmin";

  public static final String FALSE = "false";
  public static final String TRUE = "true";

  /**
   * Used as lexicon keys, not as display text.
   */
  public static final String NOT_FOUND_LEX_KEY = "notFound";
  public static final String DISABLED_LEX_KEY = "disabled";

  public static final String ZERO = "0";
  public static final String ONE = "1";
}
