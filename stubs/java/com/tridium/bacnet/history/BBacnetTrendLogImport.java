// Stand-in for the host BACnet driver's import of a TrendLog; its import is left out here.
package com.tridium.bacnet.history;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetTrendLogImport
  extends BBacnetHistoryImport
{
  public void doExecute() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetTrendLogImport.class);
}
