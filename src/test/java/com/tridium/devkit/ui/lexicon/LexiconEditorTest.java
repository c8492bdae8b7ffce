/*
 * Fills a LexiconEditorTableModel and a LexiconBuilderTableModel and checks shown values, sort
 * order and row icons.
 */
package com.tridium.devkit.ui.lexicon;

import static org.testng.Assert.assertEquals;

import javax.baja.ui.table.BTable;

import org.testng.annotations.Test;

public class LexiconEditorTest
{
  @Test
  public void tableModelsShowEscapedTextSortAndIcons()
  {
    LexiconEditorTableModel m = new LexiconEditorTableModel(new String[] { "key", "default", "value" });
    m.addEntry("b", "x\ny", "");
    m.addEntry("a", "one", "eins");
    m.addEntry("c", "z", "zet");
    // Sorting descending on the value column puts c (zet) before a (eins) before b (empty); sort
    // then reapplies that order, and d, also empty, ends after b.
    m.sortByColumn(2, false);
    m.addEntry("d", "w", "");
    m.sort();
    // b's default shows its newline escaped as a backslash and n.
    assertEquals(m.getValueAt(0, 0) + " " + m.getValueAt(1, 0) + " " + m.getValueAt(2, 1) + " " + m.getValueAt(3, 0), "c a x\\ny d");
    // A row with an empty value gets the red ball, a row with a value the green one.
    assertEquals(m.getRowIcon(3), LexiconEditorTableModel.redBall);
    assertEquals(m.getRowIcon(0), LexiconEditorTableModel.greenBall);

    LexiconBuilderTableModel b = new LexiconBuilderTableModel(new String[] { "module" });
    b.addRow(new Object[] { "alarm" });
    // Selecting the row in a BTable makes the builder model show it with the checked box icon.
    new BTable(b).getSelection().select(0);
    assertEquals(b.getRowIcon(0).toString(), "module://icons/x16/checkBoxTrue.png");
  }
}
