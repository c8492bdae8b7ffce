// Stand-in for the host's manager controller: its commands and their buttons, the selected rows of
// the manager's table, and the prompt for new rows.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;

/**
 * A reduced controller that lays out one button per command in a single grid row and reads the
 * selected rows from the manager's table; updateCommands does nothing here.
 */
public class MgrController
{
  public MgrController(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  public interface IMgrCommand
  {
  }

  /**
   * A command labelled by the lexicon's "<key>.label".
   */
  public static class MgrCommand
    extends Command
    implements IMgrCommand
  {
    public MgrCommand(BWidget owner, UiLexicon lex, String key) { super(owner, lex.getText(key + ".label")); }

    public void setFlags(int flags) { this.flags = flags; }

    private int flags;
  }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[0]; }

  public IMgrCommand[] append(IMgrCommand[] a, IMgrCommand[] b)
  {
    IMgrCommand[] r = new IMgrCommand[a.length + b.length];
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  public BWidget makeActionPane(IMgrCommand[] commands)
  {
    BGridPane pane = new BGridPane(commands.length);
    for (int i=0; i<commands.length; ++i) pane.add(null, new BButton((Command)commands[i]));
    return pane;
  }

  public BWidget makeActionBar() { return makeActionPane(getCommands()); }

  public IMgrCommand[] getCommands()
  {
    if (commands == null) commands = makeCommands();
    return commands;
  }

  public MgrEdit makeEdit(String label) { return new MgrEdit(manager, label); }

  /**
   * Empty in this stub, unlike the host's controller, which refreshes its commands' enabled state
   * here, for example after the selection changes.
   */
  public void updateCommands() {}

  public int[] getSelectedRows() { return manager.getTable().getSelection().getRows(); }

  public BComponent[] getSelectedComponents()
  {
    int[] rows = getSelectedRows();
    BComponent[] c = new BComponent[rows.length];
    for (int i=0; i<rows.length; ++i) c[i] = (BComponent)manager.getModel().getSubject(rows[i]);
    return c;
  }

  /**
   * Ask the user for the type and number of new rows; null when cancelled.
   */
  public MgrEdit promptForNew(Context cx)
    throws Exception
  {
    MgrTypeInfo[] types = manager.getModel().getNewTypes();
    BListDropDown type = new BListDropDown();
    for (int i=0; i<types.length; ++i) type.getList().addItem(null, types[i]);
    type.getList().setSelectedIndex(0);
    BTextField count = new BTextField("1", 5);
    BGridPane pane = new BGridPane(2);
    pane.add("type", type);
    pane.add("count", count);
    if (types.length == 0 || BDialog.open(manager, "New", pane, BDialog.OK | BDialog.CANCEL) != BDialog.OK) return null;
    MgrTypeInfo t = (MgrTypeInfo)type.getList().getSelectedItem();
    MgrEdit edit = makeEdit("New");
    for (int i=Integer.parseInt(count.getText().trim()); i>0; --i) edit.addRow(manager.getModel().newInstance(t), null, null).setName(t.getDisplayName());
    return edit;
  }

  private final BAbstractManager manager;
  private IMgrCommand[] commands;
}
