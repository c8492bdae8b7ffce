/*
 * Table model whose row icons act as checkboxes: each row shows the true or false checkbox icon
 * named in BLexiconTool's lexicon, depending on whether that row is selected.
 */
package com.tridium.devkit.ui.lexicon;

import javax.baja.gx.BImage;
import javax.baja.ui.table.DefaultTableModel;

public class LexiconBuilderTableModel
    extends DefaultTableModel
{


  public LexiconBuilderTableModel(String[] columns) {
    super(columns);
  }

  public BImage getRowIcon(int row) {
    // Needs the model to be attached to a table, because the icon comes from getTable()'s
    // selection.
    if (getTable().getSelection().isSelected(row))
      return BImage.make(BLexiconTool.lexicon.getText("lexiconModuleBuilder.checkbox.true.icon"));
    else
      return  BImage.make(BLexiconTool.lexicon.getText("lexiconModuleBuilder.checkbox.false.icon"));
  }

}
