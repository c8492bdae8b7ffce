// Stand-in for the host's size: a width and a height.
package javax.baja.gx;

public class Size
{
  public Size(double width, double height) { this.width = width; this.height = height; }

  public double width, height;
}
