/*
 * Frozen enum of the primary VIF unit ranges, with a table of each range's first code, last code
 * and the power of ten of its first code. Row i of VIF belongs to the constant with ordinal i + 1.
 * fromVif and exponentOf both scan that table in order, and the first row containing the code
 * decides the result. MbusReceivedLongFrame calls both with the VIF's extension bit masked off,
 * and codes with no row give none and an exponent of 0.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Units of the primary value information field (VIF, EN 13757-3 table): the ordinal is the
 * position of the code range in the table, after none.
 */
public final class BMbusUnit
  extends BFrozenEnum
{
  /**
   * Returned for codes with no row: 0x6F, 0x7B to 0x7E (including 0x7C, the plain-text VIF
   * MbusReceivedLongFrame reads separately), and anything outside 0x00–0x7F.
   */
  public static final int NONE = 0;
  /**
   * Ordinals 1 to 26 follow the rows of VIF one to one, so a constant and its row must be added,
   * removed or moved together.
   */
  public static final int ENERGYWH = 1;
  public static final int ENERGYJ = 2;
  /**
   * Codes 0x10–0x17 with base −6: VIF 0x13 gives 3 − 6 = −3, a value in 10⁻³ m³ (litres).
   */
  public static final int VOLUME = 3;
  public static final int MASS = 4;
  public static final int ONTIME = 5;
  public static final int OPERATINGTIME = 6;
  public static final int POWER = 7;
  public static final int POWERJH = 8;
  public static final int VOLUMEFLOW = 9;
  public static final int VOLUMEFLOWEXTMIN = 10;
  public static final int VOLUMEFLOWEXTS = 11;
  public static final int MASSFLOW = 12;
  /**
   * Codes 0x58–0x5B with base −3: VIF 0x5A gives 2 − 3 = −1, tenths of a degree.
   */
  public static final int FLOWTEMPERATURE = 13;
  public static final int RETURNTEMPERATURE = 14;
  public static final int TEMPERATUREDIFFERENCE = 15;
  public static final int EXTERNALTEMPERATURE = 16;
  public static final int PRESSURE = 17;
  /**
   * The single code 0x6C, the same as BMbusVifCodes.DATE; MbusReceivedLongFrame decodes it as a
   * date only when the DIF coding is 2 (16 bits).
   */
  public static final int DATE = 18;
  /**
   * The single code 0x6D; MbusReceivedLongFrame decodes it as a date only when the DIF coding is 4
   * (32 bits).
   */
  public static final int DATEANDTIME = 19;
  public static final int HCAUNITS = 20;
  public static final int AVERAGINGDURATION = 21;
  public static final int ACTUALITYDURATION = 22;
  public static final int FABRICATIONNUMBER = 23;
  public static final int ENHANCEDIDENTIFICATION = 24;
  public static final int BUSADDRESS = 25;
  /**
   * Only code 0x7F; 0x7B–0x7E fall outside every row.
   */
  public static final int MANUFACTURERSPECIFIC = 26;

  public static final BMbusUnit none = new BMbusUnit(NONE);
  public static final BMbusUnit energyWh = new BMbusUnit(ENERGYWH);
  public static final BMbusUnit energyJ = new BMbusUnit(ENERGYJ);
  public static final BMbusUnit volume = new BMbusUnit(VOLUME);
  public static final BMbusUnit mass = new BMbusUnit(MASS);
  public static final BMbusUnit onTime = new BMbusUnit(ONTIME);
  public static final BMbusUnit operatingTime = new BMbusUnit(OPERATINGTIME);
  public static final BMbusUnit power = new BMbusUnit(POWER);
  public static final BMbusUnit powerJh = new BMbusUnit(POWERJH);
  public static final BMbusUnit volumeFlow = new BMbusUnit(VOLUMEFLOW);
  public static final BMbusUnit volumeFlowExtMin = new BMbusUnit(VOLUMEFLOWEXTMIN);
  public static final BMbusUnit volumeFlowExtS = new BMbusUnit(VOLUMEFLOWEXTS);
  public static final BMbusUnit massFlow = new BMbusUnit(MASSFLOW);
  public static final BMbusUnit flowTemperature = new BMbusUnit(FLOWTEMPERATURE);
  public static final BMbusUnit returnTemperature = new BMbusUnit(RETURNTEMPERATURE);
  public static final BMbusUnit temperatureDifference = new BMbusUnit(TEMPERATUREDIFFERENCE);
  public static final BMbusUnit externalTemperature = new BMbusUnit(EXTERNALTEMPERATURE);
  public static final BMbusUnit pressure = new BMbusUnit(PRESSURE);
  public static final BMbusUnit date = new BMbusUnit(DATE);
  public static final BMbusUnit dateAndTime = new BMbusUnit(DATEANDTIME);
  public static final BMbusUnit hcaUnits = new BMbusUnit(HCAUNITS);
  public static final BMbusUnit averagingDuration = new BMbusUnit(AVERAGINGDURATION);
  public static final BMbusUnit actualityDuration = new BMbusUnit(ACTUALITYDURATION);
  public static final BMbusUnit fabricationNumber = new BMbusUnit(FABRICATIONNUMBER);
  public static final BMbusUnit enhancedIdentification = new BMbusUnit(ENHANCEDIDENTIFICATION);
  public static final BMbusUnit busAddress = new BMbusUnit(BUSADDRESS);
  public static final BMbusUnit manufacturerSpecific = new BMbusUnit(MANUFACTURERSPECIFIC);

  /**
   * The unit of a VIF (extension bit masked off), none when it has no table entry.
   */
  public static BMbusUnit fromVif(int vif)
  {
    // The rows do not overlap, so at most one row matches; the loop returns the first match and
    // its index plus one is the ordinal.
    for (int i=0; i<VIF.length; ++i)
      if (vif >= VIF[i][0] && vif <= VIF[i][1]) return make(i + 1);
    return none;
  }

  /**
   * The power of ten of a VIF's value, from the code's low bits (for durations: 0 s, 1 min, 2 h, 3 d).
   */
  public static int exponentOf(int vif)
  {
    // The exponent is the code's offset in its row plus the row's base: VIF 0x06 gives 6 − 0 − 3 =
    // 3, so Wh × 10³ (kWh).
    for (int i=0; i<VIF.length; ++i)
      if (vif >= VIF[i][0] && vif <= VIF[i][1]) return vif - VIF[i][0] + VIF[i][2];
    // A code without a row gets exponent 0, so its value is left unscaled.
    return 0;
  }

  // first code, last code, exponent of the first code
  private static final int[][] VIF = {
    { 0x00, 0x07, -3 },
    { 0x08, 0x0F, 0 },
    { 0x10, 0x17, -6 },
    { 0x18, 0x1F, -3 },
    { 0x20, 0x23, 0 },
    { 0x24, 0x27, 0 },
    { 0x28, 0x2F, -3 },
    { 0x30, 0x37, 0 },
    { 0x38, 0x3F, -6 },
    { 0x40, 0x47, -7 },
    { 0x48, 0x4F, -9 },
    { 0x50, 0x57, -3 },
    { 0x58, 0x5B, -3 },
    { 0x5C, 0x5F, -3 },
    { 0x60, 0x63, -3 },
    { 0x64, 0x67, -3 },
    { 0x68, 0x6B, -3 },
    { 0x6C, 0x6C, 0 },
    { 0x6D, 0x6D, 0 },
    { 0x6E, 0x6E, 0 },
    { 0x70, 0x73, 0 },
    { 0x74, 0x77, 0 },
    { 0x78, 0x78, 0 },
    { 0x79, 0x79, 0 },
    { 0x7A, 0x7A, 0 },
    { 0x7F, 0x7F, 0 }
  };

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusUnit.class);

  public static final BMbusUnit make(int ordinal)
  {
    // fromVif only passes ordinals 1 to 26, each of which has a constant.
    return (BMbusUnit)none.getRange().get(ordinal, false);
  }

  private BMbusUnit(int ordinal) { super(ordinal); }
}
