// Stand-in for the host's dialog of a manager edit: an editor per column that gives one for the
// rows; the user changes an editor and the dialog hands the change to its column (edited), which
// may ask the dialog to load its editors again from the cells (syncInputPane); OK reads back every
// field editor the user has modified.
package javax.baja.workbench.mgr;

import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BMgrEditDialog
  extends BDialog
{
  BMgrEditDialog(BWidget owner, String title, MgrEdit edit)
  {
    super(owner, title, edit, OK | CANCEL);
    this.edit = edit;
    syncInputPane();
  }

  public MgrEdit getEdit() { return edit; }

  public BWbEditor getEditor(int col) { return (BWbEditor)get("editor" + col); }

  public void syncInputPane()
  {
    MgrColumn[] cols = edit.getManager().getModel().getColumns();
    for (int i=0; i<cols.length; ++i)
    {
      BWbEditor current = getEditor(i);
      BWbEditor e = cols[i].toEditor(edit.getRows(), i, current);
      if (e == current) continue;
      if (current != null) remove("editor" + i);
      if (e != null) add("editor" + i, e);
    }
  }

  /**
   * The user has changed the editor of the column.
   */
  public void edited(int col)
    throws Exception
  {
    edit.getManager().getModel().getColumns()[col].fromEditor(edit.getRows(), col, getEditor(col));
  }

  public int open()
  {
    int r = super.open();
    if (r != OK) return r;
    MgrColumn[] cols = edit.getManager().getModel().getColumns();
    try
    {
      for (int i=0; i<cols.length; ++i)
        if (getEditor(i) instanceof BWbFieldEditor && ((BWbFieldEditor)getEditor(i)).isModified()) cols[i].fromEditor(edit.getRows(), i, getEditor(i));
    }
    catch (Exception e)
    {
      BDialog.error(this, TITLE_ERROR, getTitle(), e);
      return CANCEL;
    }
    return r;
  }

  private final MgrEdit edit;
}
