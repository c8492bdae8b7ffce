// Stand-in for the host's split pane: two widgets, side by side or one over the other.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BOrientation;

public class BSplitPane
  extends BWidget
{
  public BSplitPane(BOrientation orientation, double dividerPercent) {}

  public void setWidget1(BWidget w) { setChild("widget1", w); }
  public void setWidget2(BWidget w) { setChild("widget2", w); }

  public BSplitPane(BWidget first, BWidget second)
  {
    setChild("first", first);
    setChild("second", second);
  }

  public void setOrientation(BOrientation orientation) {}
  public void setDividerPosition(double percent) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSplitPane.class);
}
