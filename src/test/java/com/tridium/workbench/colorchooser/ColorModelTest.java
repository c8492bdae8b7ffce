/*
 * Checks that each change to a ColorModel reaches an added agent, which records the model's colour
 * as text.
 */
package com.tridium.workbench.colorchooser;

import static org.testng.Assert.assertEquals;

import java.util.ArrayList;

import javax.baja.gx.BColor;

import org.testng.annotations.Test;

public class ColorModelTest
{
  @Test
  public void colorChangesReachTheAgents()
  {
    ColorModel m = new ColorModel();
    ArrayList<String> seen = new ArrayList<String>();
    m.addAgent(() -> seen.add(m.toRGB().encodeToString()));
    m.set(BColor.make("#80ff8000"));
    m.setAlpha(0.5f);
    m.setNull(true);
    m.setNull(false);
    m.setWithAlpha(BColor.make("#40123456"));
    // set drops the alpha, so 80 shows as ff, and setAlpha(0.5) gives 80. Nulling prints null, and
    // un-nulling brings back the previous colour. setWithAlpha keeps its 40.
    assertEquals(String.join(" ", seen), "#ffff8000 #80ff8000 null #80ff8000 #40123456");
    assertEquals(m.getAlpha(), 0x40 / 255f);
  }
}
