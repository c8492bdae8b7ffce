package com.tridium.mbus.utils;

import java.util.ArrayList;

import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.messages.MbusReceivedLongFrame;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;

/**
 * Picks the records of a reply that match a selection (unit, plain-text description when one is
 * given, orthogonal description, message slot, storage number, function and exponent) and pairs
 * each value, scaled by ten to its exponent, with the date of the date record of the same
 * storage number (the time now when there is none).
 */
public class MbusDataSort
{
  /**
   * All matches when all is true, else only the match at position record (0 the first).
   */
  public static MbusSortedDataInformation[] sort(MbusReceivedLongFrame frame, BMbusUnit unit, String description,
                                                 BMbusOrthogonalDescription orthogonal, int messageSlot, int record,
                                                 int storage, BMbusFunction function, int exponent, boolean all)
  {
    MbusReceivedLongFrame.Record[] r = frame.getRecords();
    ArrayList acc = new ArrayList();
    for (int i=0; i<r.length; ++i)
    {
      if (!r[i].unit.equals(unit) || !r[i].orthogonal.equals(orthogonal) || !r[i].function.equals(function)) continue;
      if (r[i].messageSlot != messageSlot || r[i].storage != storage || r[i].exponent != exponent) continue;
      if (description.length() > 0 && !description.equals(r[i].description)) continue;
      BAbsTime date = BAbsTime.now();
      for (int k=0; k<r.length; ++k)
        if (r[k].date != null && r[k].storage == storage && r[k].messageSlot == messageSlot) date = r[k].date;
      double v = ((BStatusNumeric)r[i].value).getValue() * Math.pow(10, exponent);
      acc.add(new MbusSortedDataInformation(new BStatusNumeric(v, BStatus.ok), date));
    }
    if (!all)
    {
      if (record >= acc.size()) return new MbusSortedDataInformation[0];
      return new MbusSortedDataInformation[] { (MbusSortedDataInformation)acc.get(record) };
    }
    return (MbusSortedDataInformation[])acc.toArray(new MbusSortedDataInformation[acc.size()]);
  }
}
