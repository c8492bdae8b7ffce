// Stand-in for the host's list controller: the user's clicks on a list's items.
package javax.baja.ui.list;

import javax.baja.ui.event.BMouseEvent;

public class ListController
{
  protected void itemDoubleClicked(BMouseEvent event, int item) {}
}
