package com.tridium.wiresheet;

import javax.baja.gx.BColor;

/**
 * Constants shared by the wire sheet's classes.
 */
public interface WsConst
{
  /**
   * Foreground of selected glyphs and links; TileImages also uses it as the first link highlight
   * color.
   */
  BColor selectionFg = BColor.make(30, 144, 255);
}
