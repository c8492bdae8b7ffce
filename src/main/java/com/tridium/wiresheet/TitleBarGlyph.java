/*
 * Draws a component's title bar in the wire sheet: the display name, the type name below it and
 * the component icon at the right, all sized from the grid's wixel. renamed recomputes the name
 * and the status text shown on mouse entry, and calcWidth returns the width paint needs for them.
 * A component pending a move gets a disabled icon in paint and the cut style class from
 * getStyleClasses.
 */
package com.tridium.wiresheet;

import com.tridium.ui.theme.Theme;
import com.tridium.ui.theme.WiresheetTheme;
import com.tridium.ui.theme.custom.nss.StyleUtils;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BTransform;
import javax.baja.gx.Graphics;
import javax.baja.sys.BComponent;

public class TitleBarGlyph extends Glyph
{
  public void paint(Graphics g)
  { 
    final boolean iscut = component.isPendingMove();
    final WiresheetTheme theme = Theme.wiresheet();
    BImage icon = this.icon;
    if (iscut) icon = icon.getDisabledImage();
    // Scaled from its 12-pixel design size to the wixel, as the link tiles are.
    icon = icon.transform(BTransform.makeScale(ws.grid.wixel/12d, ws.grid.wixel/12d));
    final BFont titleFont = theme.glyph().getTitleFont(this);
    final BFont subtitleFont = theme.glyph().getSubtitleFont(this);
    
    g.push();
    
    try
    {
      g.setBrush(theme.glyph().getBackground(this));
      g.fillRect(1, 1, pw - 2, ws.grid.wixel * 2);
      // The clip stops text a wixel plus the icon width short of the right edge, so long names
      // never run under the icon.
      g.clip(0, 0, pw - ws.grid.wixel - icon.getWidth(), ph);
      
      g.setBrush(theme.glyph().getFontColor(this));

      g.setFont(WsController.getFont(titleFont, ws.grid.wixel - 2));
      g.drawString(name, 4, ws.grid.wixel);
  
      g.setFont(WsController.getFont(subtitleFont, ws.grid.wixel - 2));
      g.drawString(type, 4, ws.grid.wixel + ws.grid.wixel - 2);
      
    } finally
    {
      // Popped before the icon is drawn, so the icon is not cut off by the text clip.
      g.pop();
    }
    
    // The icon sits half a wixel from the right edge and is centered in the two-wixel band: wixel
    // 12 and a 12-pixel icon give y = (24 - 12) / 2 = 6.
    g.drawImage(icon, pw - ws.grid.wixel / 2 - icon.getWidth(), (ws.grid.wixel * 2 - icon.getHeight()) / 2);
  }
  
  @Override
  public String getStyleSelector()
  {
    return "wire-sheet glyph title";
  }
  
  /**
   * Recomputed on each call, so the cut class is added or removed as isPendingMove changes.
   */
  @Override
  public String getStyleClasses() {
    final String superStyles = super.getStyleClasses();
    final String output;
    if(component.isPendingMove()) {
      output = StyleUtils.addStyleClass(superStyles, "cut");
    } else {
      output = StyleUtils.removeStyleClass(superStyles, "cut");
    }
    return output;
	}
  
  public void print(WsPrinting printing)
  { 
    Graphics g = printing.graphics;
    g.push();
    try
    {
      // ww and wh are the glyph size in wixels, turned here into printed units.
      double x = ww * printing.wixel, y = wh * printing.wixel;
      g.clip(0, 0, x, y);
      g.setBrush(BColor.black.toBrush());
      
      //title line
      g.setFont(printing.bold);
      // A baseline at the bold ascent puts the top of the title at the top of the glyph.
      g.drawString(name, 1, printing.bold.getAscent());
      
      //subscript type line
      g.setBrush(BColor.make(0x666666));
      g.setFont(printing.small);
      g.drawString(type, 1, printing.wixel + printing.small.getAscent());
      
      g.setBrush(BColor.black.toBrush());
      g.strokeLine(0, y, x, y);
    }
    finally { g.pop(); }  // restore graphics state
  }  

  public void renamed()
  {
    name   = component.getDisplayName(null);
    // Reads type, so the constructor has to set type before calling this.
    statusMessage = component.toPathString() + " h:" + component.getHandle() + " [" + type + ']';
  }
  
  public void mouseEntered() { showStatus(statusMessage); }
  
  double calcWidth()
  {
    final WiresheetTheme theme = Theme.wiresheet();
    final BFont titleFont = theme.glyph().getTitleFont(this);
    final BFont subtitleFont = theme.glyph().getSubtitleFont(this);
    BImage icon = this.icon;
    icon = icon.transform(BTransform.makeScale(ws.grid.wixel/12d, ws.grid.wixel/12d));
    // Text starts at x 4 and paint's clip ends a wixel plus the icon width before the right edge,
    // so this fits the wider line with 4 to spare: text 50.6, icon 12, wixel 12 gives 50 + 12 + 12
    // + 8 = 82.
    return Math.floor(Math.max(WsController.getFont(titleFont, ws.grid.wixel - 2).width(name), WsController.getFont(subtitleFont, ws.grid.wixel - 2).width(type))) 
        + icon.getWidth() + ws.grid.wixel + 8;
  }
  
  public TitleBarGlyph(BWireSheetPane ws, BComponent c)
  {
    super(ws);
    
    this.component = c;
    this.icon = BImage.make(c.getIcon());
    // Falls back to the generic object icon when no image is made from the component's icon.
    if (this.icon == null) this.icon = WsConst.objectIcon;
    
    this.type = c.getTypeDisplayName(null);
    renamed();
  }
  
  BComponent component;
  BImage        icon;
  String        name, type, statusMessage;
}
