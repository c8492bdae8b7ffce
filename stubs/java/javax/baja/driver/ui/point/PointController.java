// Stand-in for the host's point manager controller: its commands (new folder, new, edit, discover,
// add, match, learn mode, all descendants) run on the table's selection and the learn's.
package javax.baja.driver.ui.point;

import java.util.ArrayList;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.driver.point.BPointFolder;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class PointController
  extends MgrController
{
  public PointController(BPointManager manager)
  {
    super(manager);
    newFolder = new Cmd(manager, "New Folder") { public CommandArtifact doInvoke() throws Exception { return doNewFolder(null); } };
    newCommand = new Cmd(manager, "New") { public CommandArtifact doInvoke() throws Exception { return doNew(null); } };
    edit = new Cmd(manager, "Edit") { public CommandArtifact doInvoke() throws Exception { return doEdit(null); } };
    discover = new Cmd(manager, "Discover") { public CommandArtifact doInvoke() throws Exception { return doDiscover(null); } };
    add = new Cmd(manager, "Add") { public CommandArtifact doInvoke() throws Exception { return doAdd(null); } };
    match = new Cmd(manager, "Match") { public CommandArtifact doInvoke() throws Exception { return doMatch(null); } };
    learnMode = new Toggle(manager, "Learn Mode");
    allDescendants = new Toggle(manager, "All Descendants");
  }

  protected IMgrCommand[] makeCommands()
  {
    return new IMgrCommand[] { (IMgrCommand)newFolder, (IMgrCommand)newCommand, (IMgrCommand)edit, (IMgrCommand)discover,
      (IMgrCommand)add, (IMgrCommand)match, (IMgrCommand)learnMode, (IMgrCommand)allDescendants };
  }

  public void updateCommands()
  {
    discover.setEnabled(true);
    edit.setEnabled(true);
    add.setEnabled(learnMode.isSelected());
    match.setEnabled(learnMode.isSelected());
  }

  public CommandArtifact doNewFolder(Context cx)
  {
    BComponent c = getManager().getCurrentValue();
    String name = "Folder";
    for (int n = 1; c.getSlot(name) != null; ++n) name = "Folder" + n;
    c.add(name, new BPointFolder(), 0, null, cx);
    return null;
  }

  public CommandArtifact doNew(Context cx)
    throws Exception
  {
    MgrEdit e = promptForNew(cx);
    if (e == null) return null;
    e.checkTargetNames();
    if (e.prompt()) e.commit(cx);
    return null;
  }

  public CommandArtifact doEdit(Context cx)
    throws Exception
  {
    BComponent[] sel = getSelectedComponents();
    if (sel.length == 0) return null;
    MgrEdit e = makeEdit("Edit");
    for (int i=0; i<sel.length; ++i) e.addRow(sel[i], null, null);
    if (e.prompt()) e.commit(cx);
    return null;
  }

  /**
   * The learn side shows.
   */
  public CommandArtifact doDiscover(Context cx)
    throws Exception
  {
    learnMode.setSelected(true);
    updateCommands();
    return null;
  }

  /**
   * A new point per selected discovery that is no group, of its first type, filled by the learn.
   */
  public CommandArtifact doAdd(Context cx)
    throws Exception
  {
    MgrLearn learn = getManager().getLearn();
    Object[] sel = learn.getSelection();
    MgrEdit e = makeEdit("Add");
    for (int i=0; i<sel.length; ++i)
    {
      if (learn.isGroup(sel[i])) continue;
      MgrTypeInfo[] types = learn.toTypes(sel[i]);
      MgrEditRow row = e.addRow(getManager().getModel().newInstance(types[0]), sel[i], types);
      learn.toRow(sel[i], row);
    }
    if (e.getRows().length == 0) return null;
    if (e.prompt()) e.commit(cx);
    return null;
  }

  /**
   * The selected point takes what the selected discovery holds, when the learn lets them match.
   */
  public CommandArtifact doMatch(Context cx)
    throws Exception
  {
    MgrLearn learn = getManager().getLearn();
    BComponent[] sel = getSelectedComponents();
    if (learn.getSelection().length != 1 || sel.length != 1 || !learn.isMatchable(learn.getSelection()[0], sel[0])) return null;
    MgrEdit e = makeEdit("Match");
    learn.toRow(learn.getSelection()[0], e.addRow(sel[0], learn.getSelection()[0], null));
    if (e.prompt()) e.commit(cx);
    return null;
  }

  static class Cmd extends Command implements IMgrCommand
  {
    Cmd(BPointManager owner, String label) { super(owner, label); }
  }

  static class Toggle extends ToggleCommand implements IMgrCommand
  {
    Toggle(BPointManager owner, String label) { super(owner, label); }
  }

  public Command newFolder, newCommand, edit, discover, add, match;
  public ToggleCommand learnMode, allDescendants;
}
