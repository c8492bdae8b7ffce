/*
 * Frozen enum of the orthogonal descriptions a VIFE can add to a record's unit, kept in code order
 * so that fromVife can map a code to its constant by arithmetic alone. The code minus 0x1F gives
 * the ordinal, so code 0x20 is ordinal 1 and code 0x3C is ordinal 29. MbusReceivedLongFrame starts
 * each record at none and keeps the first VIFE that maps to a value other than none. Later
 * extensions of the same record are skipped.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Orthogonal descriptions of the VIF extension table (VIFE codes 0x20 to 0x3C), in code order
 * after none.
 */
public final class BMbusOrthogonalDescription
  extends BFrozenEnum
{
  /**
   * Returned by fromVife for any code outside 0x20–0x3C, so none stands both for "no extension"
   * and for an extension not in this table.
   */
  public static final int NONE = 0;
  /**
   * Code 0x20; each ordinal equals its VIFE code minus 0x1F, so the constants must stay contiguous
   * and in code order.
   */
  public static final int PERSECOND = 1;
  public static final int PERMINUTE = 2;
  public static final int PERHOUR = 3;
  public static final int PERDAY = 4;
  public static final int PERWEEK = 5;
  public static final int PERMONTH = 6;
  public static final int PERYEAR = 7;
  public static final int PERREVOLUTION = 8;
  /**
   * Code 0x28 (9 + 0x1F).
   */
  public static final int INCREMENTPERINPUTPULSE0 = 9;
  public static final int INCREMENTPERINPUTPULSE1 = 10;
  public static final int INCREMENTPEROUTPUTPULSE0 = 11;
  public static final int INCREMENTPEROUTPUTPULSE1 = 12;
  public static final int PERLITER = 13;
  /**
   * Code 0x2D (14 + 0x1F).
   */
  public static final int PERCUBICMETER = 14;
  public static final int PERKILOGRAM = 15;
  public static final int PERKELVIN = 16;
  public static final int PERKILOWATTHOUR = 17;
  public static final int PERGIGAJOULE = 18;
  public static final int PERKILOWATT = 19;
  /**
   * Code 0x33 (20 + 0x1F).
   */
  public static final int PERKELVINLITER = 20;
  public static final int PERVOLT = 21;
  public static final int PERAMPERE = 22;
  /**
   * Code 0x36 (23 + 0x1F).
   */
  public static final int MULTIPLIEDBYSECOND = 23;
  public static final int MULTIPLIEDBYSECONDPERVOLT = 24;
  public static final int MULTIPLIEDBYSECONDPERAMPERE = 25;
  /**
   * Code 0x39 (26 + 0x1F).
   */
  public static final int STARTDATETIMEOF = 26;
  public static final int UNCORRECTEDUNIT = 27;
  public static final int ACCUMULATIONIFPOSITIVE = 28;
  /**
   * Code 0x3C (29 + 0x1F), the last entry, which is why fromVife's upper bound is 0x3C.
   */
  public static final int ACCUMULATIONIFNEGATIVE = 29;

  public static final BMbusOrthogonalDescription none = new BMbusOrthogonalDescription(NONE);
  public static final BMbusOrthogonalDescription perSecond = new BMbusOrthogonalDescription(PERSECOND);
  public static final BMbusOrthogonalDescription perMinute = new BMbusOrthogonalDescription(PERMINUTE);
  public static final BMbusOrthogonalDescription perHour = new BMbusOrthogonalDescription(PERHOUR);
  public static final BMbusOrthogonalDescription perDay = new BMbusOrthogonalDescription(PERDAY);
  public static final BMbusOrthogonalDescription perWeek = new BMbusOrthogonalDescription(PERWEEK);
  public static final BMbusOrthogonalDescription perMonth = new BMbusOrthogonalDescription(PERMONTH);
  public static final BMbusOrthogonalDescription perYear = new BMbusOrthogonalDescription(PERYEAR);
  public static final BMbusOrthogonalDescription perRevolution = new BMbusOrthogonalDescription(PERREVOLUTION);
  public static final BMbusOrthogonalDescription incrementPerInputPulse0 = new BMbusOrthogonalDescription(INCREMENTPERINPUTPULSE0);
  public static final BMbusOrthogonalDescription incrementPerInputPulse1 = new BMbusOrthogonalDescription(INCREMENTPERINPUTPULSE1);
  public static final BMbusOrthogonalDescription incrementPerOutputPulse0 = new BMbusOrthogonalDescription(INCREMENTPEROUTPUTPULSE0);
  public static final BMbusOrthogonalDescription incrementPerOutputPulse1 = new BMbusOrthogonalDescription(INCREMENTPEROUTPUTPULSE1);
  public static final BMbusOrthogonalDescription perLiter = new BMbusOrthogonalDescription(PERLITER);
  public static final BMbusOrthogonalDescription perCubicMeter = new BMbusOrthogonalDescription(PERCUBICMETER);
  public static final BMbusOrthogonalDescription perKilogram = new BMbusOrthogonalDescription(PERKILOGRAM);
  public static final BMbusOrthogonalDescription perKelvin = new BMbusOrthogonalDescription(PERKELVIN);
  public static final BMbusOrthogonalDescription perKilowattHour = new BMbusOrthogonalDescription(PERKILOWATTHOUR);
  public static final BMbusOrthogonalDescription perGigajoule = new BMbusOrthogonalDescription(PERGIGAJOULE);
  public static final BMbusOrthogonalDescription perKilowatt = new BMbusOrthogonalDescription(PERKILOWATT);
  public static final BMbusOrthogonalDescription perKelvinLiter = new BMbusOrthogonalDescription(PERKELVINLITER);
  public static final BMbusOrthogonalDescription perVolt = new BMbusOrthogonalDescription(PERVOLT);
  public static final BMbusOrthogonalDescription perAmpere = new BMbusOrthogonalDescription(PERAMPERE);
  public static final BMbusOrthogonalDescription multipliedBySecond = new BMbusOrthogonalDescription(MULTIPLIEDBYSECOND);
  public static final BMbusOrthogonalDescription multipliedBySecondPerVolt = new BMbusOrthogonalDescription(MULTIPLIEDBYSECONDPERVOLT);
  public static final BMbusOrthogonalDescription multipliedBySecondPerAmpere = new BMbusOrthogonalDescription(MULTIPLIEDBYSECONDPERAMPERE);
  public static final BMbusOrthogonalDescription startDateTimeOf = new BMbusOrthogonalDescription(STARTDATETIMEOF);
  public static final BMbusOrthogonalDescription uncorrectedUnit = new BMbusOrthogonalDescription(UNCORRECTEDUNIT);
  public static final BMbusOrthogonalDescription accumulationIfPositive = new BMbusOrthogonalDescription(ACCUMULATIONIFPOSITIVE);
  public static final BMbusOrthogonalDescription accumulationIfNegative = new BMbusOrthogonalDescription(ACCUMULATIONIFNEGATIVE);

  /**
   * The description of a VIFE (extension bit masked off), none when it is not in the table.
   */
  public static BMbusOrthogonalDescription fromVife(int vife)
  {
    // The range check comes first, so only table codes reach the range lookup and negatives or
    // codes above 0x3C give none. For example, 0x22 - 0x1F = 3 gives perHour.
    // MbusReceivedLongFrame passes ext & 0x7F, so a VIFE 0xA2 with its extension bit set also
    // gives perHour.
    return vife >= 0x20 && vife <= 0x3C ? (BMbusOrthogonalDescription)none.getRange().get(vife - 0x1F, false) : none;
  }

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusOrthogonalDescription.class);

  private BMbusOrthogonalDescription(int ordinal) { super(ordinal); }
}
