// Stand-in for the host's list widget: its items with their icons, and the selected one; a pick
// selects an item and runs the list action; a change of the selection fires selectionModified. A list
// model, when set, holds the items.
package javax.baja.ui.list;

import java.util.ArrayList;

import javax.baja.gx.BImage;
import javax.baja.ui.BWidget;

public class BList
  extends BWidget
{
  public static final javax.baja.sys.Topic selectionModified = newTopic(0, null);

  public void addItem(BImage icon, Object item) { items.add(item); }
  public void addItem(Object item) { items.add(item); }
  public ListSelection getSelection() { return selection; }
  public void setController(ListController controller) { this.controller = controller; }

  /**
   * The user double-clicks the item at the index.
   */
  public void doubleClick(int index)
  {
    setSelectedIndex(index);
    controller.itemDoubleClicked(new javax.baja.ui.event.BMouseEvent(0, 0), index);
  }
  public void removeAllItems() { items.clear(); selected = -1; }
  public int getItemCount() { return model != null ? model.getItemCount() : items.size(); }
  public Object getItem(int index) { return model != null ? model.getItem(index) : items.get(index); }

  public void setModel(ListModel model)
  {
    this.model = model;
    model.list = this;
  }


  public int getSelectedIndex() { return selected; }
  public void setSelectedIndex(int index)
  {
    boolean changed = index != selected;
    selected = index;
    if (changed) fire(selectionModified, null, null);
  }
  public Object getSelectedItem() { return selected < 0 ? null : getItem(selected); }

  public void setSelectedItem(Object item)
  {
    int found = -1;
    for (int i=0; i<getItemCount(); ++i) if (getItem(i).equals(item)) found = i;
    setSelectedIndex(found);
  }

  /**
   * The user picks the item at the index.
   */
  public void pick(int index) { setSelectedIndex(index); listActionPerformed(); }
  protected void listActionPerformed() {}

  public void setRenderer(ListRenderer renderer) {}

  private final ArrayList items = new ArrayList();
  private final ListSelection selection = new ListSelection(this);
  private ListModel model;
  private int selected = -1;
  private ListController controller = new ListController();

  public javax.baja.sys.Type getType() { return TYPE; }
  public static final javax.baja.sys.Type TYPE = javax.baja.sys.Sys.loadType(BList.class);
}
