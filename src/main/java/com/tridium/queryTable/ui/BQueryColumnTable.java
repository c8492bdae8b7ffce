package com.tridium.queryTable.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

/**
 * The column table of the query configuration view, with its Delete command,
 * enabled while rows are selected, that deletes the selected columns.
 */
public class BQueryColumnTable
  extends BTable
{
  public BQueryColumnTable(TableModel model)
  {
    super(model);
    deleteCmd.setEnabled(false);
  }

  public Command getDeleteCommand() { return deleteCmd; }

  public void setDeleteEnabled(boolean enabled) { deleteCmd.setEnabled(enabled); }

  private final Command deleteCmd = new Command(this, "Delete")
  {
    public CommandArtifact doInvoke()
    {
      ((BWbQueryConfig.ColumnModel)getModel()).deleteSelection();
      return null;
    }
  };

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BQueryColumnTable.class);
}
