/*
 * Turns the integer codes of an alarm or sensor record into display labels through static,
 * table-like switch lookups. The category code decides how an alarm type number is read:
 * getAlarmTypeNumberString first picks a branch by category, and only then matches the type
 * number. getAlarmTypeString is a separate table that ignores the category. No method keeps state,
 * so calls need no order. An unrecognised code never throws and never yields null. It returns a
 * text that names the parameter and echoes the value, so callers can show any result directly.
 */
package com.tridium.tls.util;

import com.tridium.tls.messages.TlsMessageConst;

/**
 * Every member is static and the class is abstract, so it is used through its class name and
 * cannot be instantiated directly.
 */
public abstract class TlsUtil implements TlsMessageConst {

  /**
   * The category codes are sparse: 9–11, 15–17 and 22–25 have no entry and get the unknown text.
   * For example, 6 gives "Volumetric Line Leak Alarm" and 9 gives "Unknown
   * alarmWarningCategory=9". Each code listed here has its own branch in getAlarmTypeNumberString.
   */
  public static String getAlarmWarningCategoryString(int alarmWarningCategory) {
    switch (alarmWarningCategory) {
      case 0: return "All Functions Normal";
      case 1: return "System Alarm";
      case 2: return "Tank Alarm";
      case 3: return "Liquid Sensor Alarm";
      case 4: return "Vapor Sensor Alarm";
      case 5: return "Input Alarm";
      case 6: return "Volumetric Line Leak Alarm";
      case 7: return "Groundwater Sensor Alarm";
      case 8: return "Type A Sensor Alarm";
      case 12: return "Type B Sensor Alarm";
      case 13: return "Universal Sensor Alarm";
      case 14: return "Auto-Dial Fax Alarm";
      case 18: return "Mechanical Dispenser Interface Alarm";
      case 19: return "Electronic Dispenser Interface Alarm";
      case 20: return "Product Alarm";
      case 21: return "Pressure Line Leak Alarm";
      case 26: return "Wireless PLLD Alarm";
      case 99: return "Externally Detected Alarm (not reported by Console)";
    }
    // The fallback includes the raw value, so an unmapped code stays visible in the output instead
    // of being lost or turning into null.
    return new StringBuffer("Unknown alarmWarningCategory=").append(alarmWarningCategory).toString();
  }


  /**
   * Only 0 through 5 are mapped. Any other value, negatives included, falls through to the unknown
   * text, so 6 gives "Unknown sensorCategory=6".
   */
  public static String getSensorCategoryString(int sensorCategory) {
    switch (sensorCategory) {
      case 0: return "Other";
      case 1: return "Annular";
      case 2: return "Dispenser Pan";
      case 3: return "Monitoring Well";
      case 4: return "STP Sump";
      case 5: return "Piping Sump";
    }
    return new StringBuffer("Unknown sensorCategory=").append(sensorCategory).toString();
  }


  /**
   * There are two levels of lookup. An if/else chain on the category picks one switch table, and
   * that table maps the type number. Every branch ends in its own fallback that quotes both
   * numbers. So (2, 3) gives "Tank High Water Alarm", (3, 3) gives "Sensor Fuel Alarm", and (2,
   * 40) gives "Unknown alarmTypeNumber=40 for alarmWarningCategory=2".
   */
  public static String getAlarmTypeNumberString(int alarmWarningCategory, int alarmTypeNumber) {

    // All function normal
    if (alarmWarningCategory == 0) {
      // For the all-normal category, the type number is ignored. The result is always a single
      // space, not an unknown message and not an empty string.
      return " ";
    }

    // System Alarm
    else if (alarmWarningCategory == 1) {
      // System alarm types run without gaps from 1 to 18. Zero, negatives and 19 or more reach the
      // fallback below.
      switch (alarmTypeNumber) {
        case 1: return "Printer out of Paper";
        case 2: return "Printer Error";
        case 3: return "EEPROM Configuration Error";
        case 4: return "Battery Off";
        case 5: return "Too Many Tanks";
        case 6: return "System Security Warning";
        case 7: return "ROM Revision Warning";
        case 8: return "Remote Display Communications Error";
        case 9: return "Autodial Error";
        case 10: return "Software Module Warning";
        case 11: return "Tank Test Shutdown Warning";
        case 12: return "Protective Cover Alarm";
        case 13: return "BIR Shift Close Pending";
        case 14: return "BIR Daily Close Pending";
        case 15: return "PC(H8) Revision Warning";
        case 16: return "System Self Test Error";
        case 17: return "System Clock Incorrect Warning";
        case 18: return "System Device Poll Timeout";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // Tank Alarm
    else if (alarmWarningCategory == 2) {
      // Tank types run from 1 to 29 without gaps. From 8 upward they line up with
      // getAlarmTypeString, but 6 and 7 mean something different there.
      switch (alarmTypeNumber) {
        case 1: return "Tank Setup Data Warning";
        case 2: return "Tank Leak Alarm";
        case 3: return "Tank High Water Alarm";
        case 4: return "Tank Overfill Alarm";
        case 5: return "Tank Low Product Alarm";
        case 6: return "Tank Sudden Loss Alarm";
        case 7: return "Tank High Product Alarm";
        case 8: return "Tank Invalid Fuel Level Alarm";
        case 9: return "Tank Probe Out Alarm";
        case 10: return "Tank High Water Warning";
        case 11: return "Tank Delivery Needed Warning";
        case 12: return "Tank Maximum Product Alarm";
        case 13: return "Tank Gross Leak Test Fail Alarm";
        case 14: return "Tank Periodic Leak Test Fail Alarm";
        case 15: return "Tank Annual Leak Test Fail Alarm";
        case 16: return "Tank Periodic Test Needed Warning";
        case 17: return "Tank Annual Test Needed Warning";
        case 18: return "Tank Periodic Test Needed Alarm";
        case 19: return "Tank Annual Test Needed Alarm";
        case 20: return "Tank Leak Test Active";
        case 21: return "Tank No CSLD Idle Time Warning";
        case 22: return "Tank Siphon Break Active Warning";
        case 23: return "Tank CSLD Rate Increase Warning";
        case 24: return "Tank AccuChart Calibration Warning";
        case 25: return "Tank HRM Reconciliation Warning";
        case 26: return "Tank HRM Reconciliation Alarm";
        case 27: return "Tank Cold Temperature Warning";
        case 28: return "Tank Missing Delivery Ticket Warning";
        case 29: return "Tank/Line Gross Leak Alarm";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // Sensor Alarms: liquid, vapor, groundwater, type A, type B and universal
    else if ((alarmWarningCategory == 3) ||
             (alarmWarningCategory == 4) ||
             (alarmWarningCategory == 7) ||
             (alarmWarningCategory == 8) ||
             (alarmWarningCategory == 12) ||
             (alarmWarningCategory == 13)
            ) {

      // Six categories share this one table, so a type number reads the same whether the category
      // is liquid, vapor, groundwater, type A, type B or universal. The numbering starts at 2, so
      // (13, 1) gives "Unknown alarmTypeNumber=1 for alarmWarningCategory=13".
      switch (alarmTypeNumber) {
        case 2: return "Sensor Setup Data Warning";
        case 3: return "Sensor Fuel Alarm";
        case 4: return "Sensor Out Alarm";
        case 5: return "Sensor Short Alarm";
        case 6: return "Sensor Water Alarm";
        case 7: return "Sensor Water Out Alarm";
        case 8: return "Sensor High Liquid Alarm";
        case 9: return "Sensor Low Liquid Alarm";
        case 10: return "Sensor Liquid Warning";
      }
      // The fallback echoes the actual category, such as 7 or 12, so the unknown text shows which
      // of the six sharing categories was passed.
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // Input Alarms
    else if (alarmWarningCategory == 5) {
      // Only 1 to 3 are mapped. Type 2 gives a normal-state label even though the category is an
      // alarm category.
      switch (alarmTypeNumber) {
        case 1: return "Input Setup Data Warning";
        case 2: return "Input Normal";
        case 3: return "Input Alarm";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // VLLD Alarms
    else if (alarmWarningCategory == 6) {
      // Volumetric line leak types run without gaps from 1 to 28.
      switch (alarmTypeNumber) {
        case 1: return "VLLD Setup Data Warning";
        case 2: return "VLLD Self Test Alarm";
        case 3: return "VLLD Shutdown Alarm";
        case 4: return "VLLD Leak Test Fail Alarm";
        case 5: return "VLLD Selftest Invalid Warning";
        case 6: return "VLLD Continuous Handle On Warning";
        case 7: return "VLLD Gross Line Test Fail Alarm";
        case 8: return "VLLD Gross Line Selftest Fail Alarm";
        case 9: return "VLLD Gross Pump Test Fail Alarm";
        case 10: return "VLLD Gross Pump Selftest Fail Alarm";
        case 11: return "VLLD Periodic Test Needed Warning";
        case 12: return "VLLD Annual Test Needed Warning";
        case 13: return "VLLD Periodic Test Needed Alarm";
        case 14: return "VLLD Annual Test Needed Alarm";
        case 15: return "VLLD Periodic Line Test Fail Alarm";
        case 16: return "VLLD Periodic Line Selftest Fail Alarm";
        case 17: return "VLLD Periodic Pump Test Fail Alarm";
        case 18: return "VLLD Periodic Pump Selftest Fail Alarm";
        case 19: return "VLLD Annual Line Test Fail Alarm";
        case 20: return "VLLD Annual Line Selftest Fail Alarm";
        case 21: return "VLLD Annual Pump Test Fail Alarm";
        case 22: return "VLLD Annual Pump Selftest Fail Alarm";
        case 23: return "VLLD Pressure Warning";
        case 24: return "VLLD Pressure Alarm";
        case 25: return "VLLD Gross Test Fault Alarm";
        case 26: return "VLLD Periodic Test Fault Alarm";
        case 27: return "VLLD Annual Test Fault Alarm";
        case 28: return "VLLD Fuel Out Alarm";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // Autodial Alarms
    else if (alarmWarningCategory == 14) {
      // Autodial types run from 1 to 5. Anything above 5 reaches the fallback.
      switch (alarmTypeNumber) {
        case 1: return "Autodial Setup Data Warning";
        case 2: return "Autodial Failed Alarm";
        case 3: return "Autodial Service Report Warning (Added in V19)";
        case 4: return "Autodial Alarm Clear Warning (Added in V19)";
        case 5: return "Autodial Delivery Report Warning (Added in V19)";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // DIM Alarms: mechanical and electronic dispenser interface
    else if ((alarmWarningCategory == 18)
            || (alarmWarningCategory == 19)
            ) {
      // Mechanical (18) and electronic (19) dispenser interface categories share this table. As
      // with the sensor group, numbering starts at 2, so type 1 gives the unknown text.
      switch (alarmTypeNumber) {
        case 2: return "DIM Disabled Alarm";
        case 3: return "DIM Communication Failure Alarm";
        case 4: return "DIM Transaction Alarm";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // BIR Alarms
    else if (alarmWarningCategory == 20) {
      // getAlarmWarningCategoryString names category 20 "Product Alarm", yet its type labels here
      // all begin with "BIR". Types 1 to 4 are mapped.
      switch (alarmTypeNumber) {
        case 1: return "BIR Setup Data Warning";
        case 2: return "BIR Threshold Alarm";
        case 3: return "BIR Close Shift Warning";
        case 4: return "BIR Close Daily Warning";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // PLLD Alarms
    else if (alarmWarningCategory == 21) {
      // Pressure line leak types run from 1 to 18. Several labels carry an obsolete marker but are
      // still returned, so those old codes still get a label.
      switch (alarmTypeNumber) {
        case 1: return "PLLD Setup Data Warning";
        case 2: return "PLLD Gross Test Fail Alarm";
        case 3: return "PLLD Annual Test Fail Alarm";
        case 4: return "PLLD Periodic Test Needed Warning";
        case 5: return "PLLD Periodic Test Needed Alarm";
        case 6: return "PLLD Sensor Open Alarm";
        case 7: return "PLLD High Pressure Alarm (Obsolete V19)";
        case 8: return "PLLD Shutdown Alarm";
        case 9: return "PLLD High Pressure Warning (Obsolete V19)";
        case 10: return "PLLD Continuous Handle On Warning (Obsolete V19)";
        case 11: return "PLLD Periodic Test Fail Alarm";
        case 12: return "PLLD Annual Test Needed Warning";
        case 13: return "PLLD Annual Test Needed Alarm";
        case 14: return "PLLD Low Pressure Alarm";
        case 15: return "PLLD Sensor Short Alarm (Obsolete V19)";
        case 16: return "PLLD Continuous Handle On Alarm";
        case 17: return "PLLD Fuel Out Alarm";
        case 18: return "PLLD Line Equipment Alarm";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // WPLLD Alarms
    else if (alarmWarningCategory == 26) {
      // The wireless table also has 18 entries, but its numbers do not line up with category 21.
      // For example, type 3 means periodic test fail here and annual test fail there. A type
      // number therefore can't be carried between the two categories.
      switch (alarmTypeNumber) {
        case 1: return "WPLLD Setup Data Warning";
        case 2: return "WPLLD Gross Test Fail Alarm";
        case 3: return "WPLLD Periodic Test Fail Alarm";
        case 4: return "WPLLD Periodic Test Needed Warning";
        case 5: return "WPLLD Periodic Test Needed Alarm";
        case 6: return "WPLLD Sensor Open Alarm";
        case 7: return "WPLLD Communications Alarm";
        case 8: return "WPLLD Shutdown Alarm";
        case 9: return "WPLLD Continuous Handle On Warning (Obsolete V19)";
        case 10: return "WPLLD Annual Test Fail Alarm";
        case 11: return "WPLLD Annual Test Needed Warning";
        case 12: return "WPLLD Annual Test Needed Alarm";
        case 13: return "WPLLD High Pressure Warning (Obsolete V19)";
        case 14: return "WPLLD High Pressure Alarm (Obsolete V19)";
        case 15: return "WPLLD Sensor Short Alarm (Obsolete V19)";
        case 16: return "WPLLD Continuous Handle On Alarm";
        case 17: return "WPLLD Fuel Out Alarm";
        case 18: return "WPLLD Line Equipment Alarm";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // External Alarms
    else if (alarmWarningCategory == 99) {
      // Category 99 covers alarms detected outside the console. The labels are grouped by prefix:
      // communications for 2 to 4, modem for 5 to 11 and polling for 12 and 13.
      switch (alarmTypeNumber) {
        case 1: return "Externally Dectected Communication Alarm";
        case 2:
          return "Communications: return - Data Reception Timeout";
        case 3:
          return "Communications: return - Failed Checksum";
        case 4:
          return "Communications: return - Parity Error";
        case 5:
          return "Modem - return - Line Busy";
        case 6:
          return "Modem - No Answer";
        case 7:
          return "Modem - No Carrier";
        case 8:
          return "Modem - No Dial Tone";
        case 9:
          return "Modem - Modem Error";
        case 10:
          return "Modem - Modem Not Responding";
        case 11:
          return "Modem - Port Not Available";
        case 12:
          return "Polling - Could Not Update Queue";
        case 13:
          return "Polling - Invalid Data Type Requested";
      }
      return new StringBuffer("Unknown alarmTypeNumber=").append(alarmTypeNumber)
        .append(" for alarmWarningCategory=").append(alarmWarningCategory).toString();
    }

    // This is reached only when no branch above matches the category. Each branch covers exactly
    // one of the codes that getAlarmWarningCategoryString knows, so this text fires for the same
    // codes that method reports as unknown, such as 9 or 22, and it uses the same wording.
    return new StringBuffer("Unknown alarmWarningCategory=").append(alarmWarningCategory).toString();
  }


  /**
   * Only 1 (cleared) and 2 (occurred) are known. Zero and every other value give "Unknown=" plus
   * the number. Unlike the other fallbacks, this one leaves out the parameter name, so 0 gives
   * "Unknown=0".
   */
  public static String getAlarmStateString(int alarmState) {
    switch (alarmState) {
      case 1: return "Cleared";
      case 2: return "Occurred";
    }
    return new StringBuffer("Unknown=").append(alarmState).toString();
  }


  /**
   * This table takes no category, so each number has one fixed meaning. It agrees with the tank
   * category in getAlarmTypeNumberString for 1–5 and 8–29. At 6 and 7 it differs: here they are
   * input and sudden loss, while in the tank table they are sudden loss and high product. A caller
   * that has the category and wants a category-specific label uses getAlarmTypeNumberString
   * instead.
   */
  public static String getAlarmTypeString(int alarmType) {
    switch (alarmType) {
      case 1: return "Setup Warning";
      case 2: return "Leak Alarm";
      case 3: return "High Water Alarm";
      case 4: return "Overfill Alarm";
      case 5: return "Low Product Alarm";
      case 6: return "Input Alarm";
      case 7: return "Sudden Loss Alarm";
      case 8: return "Invalid Level Alarm";
      case 9: return "Probe Out Alarm";
      case 10: return "High Water Warning";
      case 11: return "Delivery Needed Warning";
      case 12: return "Maximum Product Alarm";
      case 13: return "Gross Leak Fail Alarm";
      case 14: return "Periodic Leak Fail Alarm";
      case 15: return "Annual Leak Fail Alarm";
      case 16: return "Periodic Test Needed Warning";
      case 17: return "Annual Test Needed Warning";
      case 18: return "Periodic Test Needed Alarm";
      case 19: return "Annual Test Needed Alarm";
      case 20: return "Leak Test Active";
      case 21: return "No Csld Idle Time Warning";
      case 22: return "Siphon Break Active Warning";
      case 23: return "Csld Rate Increase Warning";
      case 24: return "Accuchard Calibration Warning";
      case 25: return "Hrm Reconciliation Warning";
      case 26: return "Hrm Reconciliation Alarm";
      case 27: return "Cold Temperature Warning";
      case 28: return "Missing Delivery Ticket Warning";
      case 29: return "Gross Leak Alarm";
    }
    // Values outside 1 to 29, including 0, return this text. It holds the raw number rather than
    // null.
    return new StringBuffer("Unknown alarmType=").append(alarmType).toString();
  }
}
