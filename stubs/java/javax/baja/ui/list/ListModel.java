// Stand-in for the host's list model: the items a list shows; updateList tells the list they changed.
package javax.baja.ui.list;

public abstract class ListModel
{
  public abstract int getItemCount();
  public abstract Object getItem(int index);

  public BList getList() { return list; }

  public void updateList()
  {
    if (list != null && list.getSelectedIndex() >= getItemCount()) list.setSelectedIndex(-1);
  }

  BList list;
}
