// Stand-in for the host's widget: a component whose child widgets are its dynamic slots; it keeps
// its state and never lays out or paints.
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget
  extends BComponent
{
  /**
   * Put the widget in the named child slot, replacing the one there.
   */
  protected void setChild(String name, BWidget widget)
  {
    if (get(name) != null) remove(name);
    if (widget.getParent() != null) ((BComponent)widget.getParent()).remove(widget.getPropertyInParent());
    add(name, widget);
  }

  /**
   * The workbench shell the widget is shown in, or null.
   */
  public BWidget getShell() { return javax.baja.workbench.BWbShell.getWbShell(this); }

  public BWidget getParentWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public void computePreferredSize() {}
  public void doLayout(BWidget[] kids) {}
  public void setPreferredSize(double w, double h) { prefWidth = w; }
  public double getPreferredWidth() { return prefWidth; }
  public double getWidth() { return 0; }
  public double getHeight() { return 0; }
  public void setBounds(double x, double y, double w, double h) {}
  public void repaint() {}
  public void requestFocus() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);

  private boolean enabled = true;
  private double prefWidth;
}
