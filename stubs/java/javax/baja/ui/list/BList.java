// Stand-in for the host's list widget: its items with their icons, and the selected one; a pick
// selects an item and runs the list action. A list model, when set, holds the items.
package javax.baja.ui.list;

import java.util.ArrayList;

import javax.baja.gx.BImage;
import javax.baja.ui.BWidget;

public class BList
  extends BWidget
{
  public void addItem(BImage icon, Object item) { items.add(item); }
  public void removeAllItems() { items.clear(); selected = -1; }
  public int getItemCount() { return model != null ? model.getItemCount() : items.size(); }
  public Object getItem(int index) { return model != null ? model.getItem(index) : items.get(index); }

  public void setModel(ListModel model)
  {
    this.model = model;
    model.list = this;
  }

  public ListSelection getSelection() { return selection; }

  public int getSelectedIndex() { return selected; }
  public void setSelectedIndex(int index) { selected = index; }
  public Object getSelectedItem() { return selected < 0 ? null : getItem(selected); }

  public void setSelectedItem(Object item)
  {
    selected = -1;
    for (int i=0; i<getItemCount(); ++i) if (getItem(i).equals(item)) selected = i;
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
}
