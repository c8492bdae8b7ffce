// Stand-in for the host's list widget: its items with their icons, and the selected one; a pick
// selects an item and runs the list action.
package javax.baja.ui.list;

import java.util.ArrayList;

import javax.baja.gx.BImage;
import javax.baja.ui.BWidget;

public class BList
  extends BWidget
{
  public void addItem(BImage icon, Object item) { items.add(item); }
  public void removeAllItems() { items.clear(); selected = -1; }
  public int getItemCount() { return items.size(); }
  public Object getItem(int index) { return items.get(index); }

  public int getSelectedIndex() { return selected; }
  public void setSelectedIndex(int index) { selected = index; }
  public Object getSelectedItem() { return selected < 0 ? null : items.get(selected); }
  public void setSelectedItem(Object item) { selected = items.indexOf(item); }

  /**
   * The user picks the item at the index.
   */
  public void pick(int index) { setSelectedIndex(index); listActionPerformed(); }
  protected void listActionPerformed() {}

  public void setRenderer(ListRenderer renderer) {}

  private final ArrayList items = new ArrayList();
  private int selected = -1;
}
