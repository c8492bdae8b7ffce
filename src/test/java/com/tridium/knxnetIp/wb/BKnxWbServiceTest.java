/*
 * Saves and loads the Workbench KNX service's data definitions and import settings under a
 * temporary baja.home. It checks the backups written, the values read back, and that altered
 * definitions fail their integrity check.
 */
package com.tridium.knxnetIp.wb;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.knxDataDefs.BKnxDataDefs;
import com.tridium.knxnetIp.knxDataDefs.KnxDptCatalogue;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

public class BKnxWbServiceTest
{
  @Test
  public void saveBacksUpAndLoadReadsBack()
    throws Exception
  {
    // A fresh directory keeps the backups counted below apart from those of any earlier run.
    File home = Files.createTempDirectory("knxwb").toFile();
    String old = System.getProperty("baja.home");
    System.setProperty("baja.home", home.getPath());
    try
    {
      BKnxWbService s = BKnxWbService.getService();
      // getService returns one running instance on each call.
      assertSame(BKnxWbService.getService(), s);
      assertTrue(s.isRunning());
      s.getKnxDataDefs().setKnxDefs(KnxDptCatalogue.make());
      s.getImportSettings().setLastUsedCachedFile("demo.knxproj");
      // Two saves in a row leave three files in knx/backups.
      s.saveService();
      s.saveService();
      assertEquals(new File(home, "knx/backups").list().length, 3);

      // Both values are blanked before loading, so the values seen after loadService must come
      // from the saved files.
      s.getKnxDataDefs().setKnxDefs(new BKnxDataDefs());
      s.getImportSettings().setLastUsedCachedFile("");
      s.loadService();
      assertEquals(s.getKnxDataDefs().getVersion(), KnxDptCatalogue.VERSION);
      assertTrue(s.getKnxDataDefs().isDataIntegrityGood(true));
      assertEquals(s.getImportSettings().getLastUsedCachedFile(), "demo.knxproj");

      // defs changed after they were set no longer pass
      s.getKnxDataDefs().getKnxDefs().remove("DPST_1_1");
      assertFalse(s.getKnxDataDefs().isDataIntegrityGood(true));
    }
    finally
    {
      // Falls back to "." when baja.home was unset, because System.setProperty rejects a null
      // value.
      System.setProperty("baja.home", old == null ? "." : old);
    }
  }
}
