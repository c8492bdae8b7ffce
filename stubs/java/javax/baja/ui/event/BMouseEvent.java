// Stand-in for the host's mouse event: where it happened.
package javax.baja.ui.event;

public class BMouseEvent
{
  public BMouseEvent(double x, double y) { this.x = x; this.y = y; }

  public double getX() { return x; }
  public double getY() { return y; }

  private final double x, y;
}
