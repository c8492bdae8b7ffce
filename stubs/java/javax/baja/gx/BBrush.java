// Stand-in for the host's brush: the colour it paints with, never painted here.
package javax.baja.gx;

public final class BBrush
{
  BBrush(BColor color) { this.color = color; }

  public boolean isNull() { return color.isNull(); }

  private final BColor color;
}
