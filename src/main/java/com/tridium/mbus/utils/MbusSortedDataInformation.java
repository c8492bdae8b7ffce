package com.tridium.mbus.utils;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;

/**
 * A value picked from a meter's reply, with the time it is stamped with.
 */
public class MbusSortedDataInformation
{
  public MbusSortedDataInformation(BStatusValue value, BAbsTime date)
  {
    this.value = value;
    this.date = date;
  }

  public BStatusValue value;
  public BAbsTime date;
}
