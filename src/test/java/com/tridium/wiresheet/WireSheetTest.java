/*
 * Two stub links to one target share L1, and knob links are numbered from L1 on their own; all
 * four links are kept.
 */
package com.tridium.wiresheet;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

public class WireSheetTest
{
  @Test
  public void printingNamesStubAndKnobLinks()
  {
    WsPrinting p = new WsPrinting();
    assertEquals(p.addStubLink("a", "t") + p.addStubLink("b", "t") + p.addKnobLink("b", "u") + p.addKnobLink("c", "v"), "L1L1L1L2");
    assertEquals(p.getLinks().size(), 4);
  }
}
