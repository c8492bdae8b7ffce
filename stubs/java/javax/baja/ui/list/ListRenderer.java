// Stand-in for the host's list item painter, never painting.
package javax.baja.ui.list;

public class ListRenderer
{
  public static class Item
  {
    public Object value;
  }

  public String getItemText(Item item) { return String.valueOf(item.value); }
}
