// Stand-in for the host's look and feel: the table theme's fonts and brushes; painting does nothing.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableHeaderRenderer.Header;

public class Theme
{
  public static Table table() { return TABLE; }

  /**
   * The fonts and brushes here are fixed values, whereas the host's table theme takes them from
   * the installed theme.
   */
  public static class Table
  {
    public BBrush getGridBrush() { return BColor.make(192, 192, 192).toBrush(); }
    public BFont getHeaderFont() { return BFont.make("bold 11pt Sans"); }
    public BFont getCellFont() { return BFont.make("11pt Sans"); }
    public BBrush getTextBrush(BTable t) { return BColor.black.toBrush(); }
    public BBrush getControlBackground(BTable t) { return BColor.white.toBrush(); }
    public BBrush getSelectionForeground(BTable t) { return BColor.white.toBrush(); }
    public BBrush getSelectionBackground(BTable t) { return BColor.make(0, 0, 128).toBrush(); }
    public void paintHeaderBackground(Graphics g, Header h, BBrush bg) {}
    public void paintSortIcon(Graphics g, Header h, boolean up) {}
  }

  private static final Table TABLE = new Table();
}
