/*
 * Table model of three-column lexicon entries added as strings. In columns 1 and 2 it shows line
 * breaks as a literal backslash-n. A row's icon is red when column 2 is empty and green otherwise.
 * It remembers the last sort column and order so that sort() can apply them again.
 */
package com.tridium.devkit.ui.lexicon;

import javax.baja.gx.BImage;
import javax.baja.nre.util.TextUtil;
import javax.baja.ui.table.DefaultTableModel;

public class LexiconEditorTableModel
  extends DefaultTableModel
{

  public LexiconEditorTableModel(String[] columnNames) {
    super(columnNames);
  }

  public void addEntry(String column0, String column1, String column2) {
    addRow(new Object[] { column0, column1, column2 });
  }

  public synchronized BImage getRowIcon(int row) {
    // Goes through the overridden getValueAt, so column 2 is compared after escaping, and only an
    // empty string gives the red icon.
    if (getValueAt(row, 2).equals("")) return redBall;
    else return greenBall;
  }

  public synchronized Object getValueAt(int row, int column) {
    Object o = super.getValueAt(row,column);
    if (column == 1 || column == 2) {
      // For example, a stored value of a, newline, b is shown as a\nb, which keeps each cell to
      // one line; the cast relies on these columns holding strings, as addEntry supplies.
      o = TextUtil.replace((String)o, "\n", "\\n");
    }
    return o;
  }

  // lexicon table sorting
  public synchronized void sort() {
    // Reuses the last column and order passed to sortByColumn, which start as column 0 ascending.
    sortByColumn(sortColumn, sortOrder);
  }

  public synchronized void sortByColumn(int columnIndex, boolean ascending) {
    sortColumn = columnIndex;
    // Recorded before delegating so that sort() can repeat the same ordering later.
    sortOrder = ascending;
    super.sortByColumn(columnIndex, ascending);
  }

  private int sortColumn = 0;
  private boolean sortOrder = true;

  static BImage redBall = BImage.make("module://icons/x16/shapes/circleRed.png");
  static BImage greenBall = BImage.make("module://icons/x16/shapes/circleGreen.png");
}
