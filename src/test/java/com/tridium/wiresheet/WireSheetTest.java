package com.tridium.wiresheet;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.nio.file.Files;

import javax.baja.sys.BLink;
import javax.baja.ui.options.BOptions;

import org.testng.annotations.Test;

public class WireSheetTest
{
  @Test
  public void optionsAreSavedForTheUserAndLoadedBack()
    throws Exception
  {
    String home = System.getProperty("user.home");
    System.setProperty("user.home", Files.createTempDirectory("wshome").toString());
    try
    {
      BWsOptions opts = BWsOptions.make();
      opts.setShowThumbnail(false);
      opts.setThumbnailX(12);
      opts.save();
      BWsOptions loaded = (BWsOptions)BOptions.load(BWsOptions.TYPE);
      assertEquals(loaded.getShowThumbnail() + " " + loaded.getThumbnailX() + " " + loaded.getThumbnailY(), "false 12 5");
      assertEquals(loaded.toLinkColorCode(new BLink()), 0);
    }
    finally
    {
      System.setProperty("user.home", home);
    }
  }

  @Test
  public void printingNamesStubLinksAndTilesFollowTheLink()
  {
    WsPrinting p = new WsPrinting();
    assertEquals(p.addStubLink("a", "t") + p.addStubLink("b", "t") + p.addKnobLink("b", "u") + p.addKnobLink("c", "v"), "L1L1L1L2");
    assertEquals(p.getLinks().size(), 4);
    assertTrue(TileImages.get(0, 21, false).getClass().getSimpleName().equals("CompositeWimages"));
  }
}
