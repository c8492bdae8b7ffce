/*
 * Frozen enum of what a command transmits: nothing, its hex text, that text with a preset date, or
 * the current date with or without the time.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * What a command sends: nothing, its hex text, the text with its preset date, or the current date (and time).
 */
public final class BMbusCommandTypes
  extends BFrozenEnum
{
  public static final int NONE = 0;
  public static final int COMMAND = 1;
  /**
   * The date sent here is one preset on the command; currentDateAndTime and currentDate take it
   * from the clock at send time.
   */
  public static final int COMMANDWITHPRESETDATEANDTIME = 2;
  public static final int CURRENTDATEANDTIME = 3;
  public static final int CURRENTDATE = 4;

  public static final BMbusCommandTypes none = new BMbusCommandTypes(NONE);
  public static final BMbusCommandTypes command = new BMbusCommandTypes(COMMAND);
  public static final BMbusCommandTypes commandWithPresetDateAndTime = new BMbusCommandTypes(COMMANDWITHPRESETDATEANDTIME);
  public static final BMbusCommandTypes currentDateAndTime = new BMbusCommandTypes(CURRENTDATEANDTIME);
  public static final BMbusCommandTypes currentDate = new BMbusCommandTypes(CURRENTDATE);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusCommandTypes.class);

  private BMbusCommandTypes(int ordinal) { super(ordinal); }
}
