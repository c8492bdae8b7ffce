package com.tridium.knxnetIp.ui;

import com.tridium.knxnetIp.knxDataDefs.BKnxStationDataDefs;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BProgressDialog;

/**
 * Finds the data definitions the installation ships: the module's catalogue.
 */
public final class BKnxDataDefsImportDialog
  extends BProgressDialog
{
  /**
   * The latest shipped definitions, or null when they fail their integrity check.
   */
  public static BKnxStationDataDefs findLatestDefs(BProgressDialog dialog)
  {
    if (dialog != null) dialog.getMessageLabel().setText("Looking for 'KNX Data Defs' ...");
    BKnxStationDataDefs defs = new BKnxStationDataDefs();
    return defs.isDataIntegrityGood(true) ? defs : null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxDataDefsImportDialog.class);
}
