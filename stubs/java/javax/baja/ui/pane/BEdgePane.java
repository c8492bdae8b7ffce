// Stand-in for the host's edge pane: a top and a center widget.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane
  extends BWidget
{
  public void setTop(BWidget w) { setChild("top", w); }
  public void setCenter(BWidget w) { setChild("center", w); }
  public void setBottom(BWidget w) { setChild("bottom", w); }
}
