// Stand-in for the host's grid pane: its widgets in the order added, a number of columns wide.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane
  extends BWidget
{
  public BGridPane(int columns) {}

  public void setHalign(BHalign halign) {}
  public void setColumnAlign(BHalign halign) {}
  public void setValign(BValign valign) {}
  public void setStretchColumn(int column) {}
  public void setColumnGap(double gap) {}
  public void setRowGap(double gap) {}
}
