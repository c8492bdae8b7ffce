package com.tridium.knxnetIp.wb;

import com.tridium.knxnetIp.ets.job.BEtsProjectFileImportJob;

import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.BAbstractManager;

/**
 * The Discover step of an ETS project import: asks for the project file (or a cached import),
 * runs the import job on it and hands the job to the manager's learn, which fills its discovery
 * table when the job ends. The import cache and settings are saved after each import.
 */
public class ImportEtsProjectFilesController
{
  public CommandArtifact doImport(BAbstractManager manager, String title, boolean devicesImport, Context cx)
  {
    BKnxWbService service = BKnxWbService.getService();
    BImportEtsProjectFilePane pane = new BImportEtsProjectFilePane(service);
    if (BDialog.open(manager, title, pane, BDialog.OK | BDialog.CANCEL) != BDialog.OK) return null;

    BOrd ord = pane.getEtsProjectFileOrd();
    ((IImportEtsProjectFilesManager)manager).clearDiscoveredRows();
    BEtsProjectFileImportJob job = new BEtsProjectFileImportJob(ord, service.getImportedFiles(), service.getImportSettings().getCacheStoreTime());
    job.submit(cx);
    manager.getLearn().setJob(job);

    service.doSaveSettings();
    service.doSaveImportCache();
    return null;
  }
}
