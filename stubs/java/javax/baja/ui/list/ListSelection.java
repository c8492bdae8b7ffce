// Stand-in for the host's list selection.
package javax.baja.ui.list;

public class ListSelection
{
  ListSelection(BList list) { this.list = list; }

  public void deselectAll() { list.setSelectedIndex(-1); }
  public void select(int index, boolean selected)
  {
    if (selected) list.setSelectedIndex(index);
    else if (list.getSelectedIndex() == index) list.setSelectedIndex(-1);
  }

  private final BList list;
}
