// Stand-in for the host's list selection.
package javax.baja.ui.list;

public class ListSelection
{
  ListSelection(BList list) { this.list = list; }

  public void deselectAll() { list.setSelectedIndex(-1); }

  private final BList list;
}
