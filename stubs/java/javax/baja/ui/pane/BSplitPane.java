// Stand-in for the host's split pane: two widgets beside or above each other.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BOrientation;

public class BSplitPane
  extends BWidget
{
  public BSplitPane(BWidget first, BWidget second)
  {
    setChild("first", first);
    setChild("second", second);
  }

  public void setOrientation(BOrientation orientation) {}
  public void setDividerPosition(double percent) {}
}
