/*
 * Slot bar glyph for a component topic; it stores the Topic and prints itself as a pale yellow
 * band holding the name, with a rule along its bottom edge.
 */
package com.tridium.wiresheet;

import javax.baja.gx.BColor;
import javax.baja.gx.Graphics;
import javax.baja.sys.BComponent;
import javax.baja.sys.Topic;

public class TopicBarGlyph extends SlotBarGlyph
{
  public void print(WsPrinting printing)
  { 
    Graphics g = printing.graphics;
    g.push();
    try
    {
      double x = ww * printing.wixel, y = wh * printing.wixel;
      g.clip(0, 0, x, y);
      g.setBrush(BColor.make(0xffffcc));
      // Inset by half a unit so the fill stays inside the clip.
      g.fillRect(0.5, 0.5, x - 1, y - 1);
      
      g.setBrush(BColor.black.toBrush());
      g.setFont(printing.plain);
      g.drawString(name, 1, printing.plain.getAscent());
      g.strokeLine(0, y, x, y);
    }
    finally { g.pop(); }  // restore graphics state
  }  

  protected TopicBarGlyph(BWireSheetPane ws, ComponentGlyph parent, BComponent c, Topic t)
  {
    super(ws, parent, c, t); 
    
    this.topic = t;
  }

  final Topic topic;
}
