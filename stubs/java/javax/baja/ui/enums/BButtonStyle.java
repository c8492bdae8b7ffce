// Stand-in for the host's button styles.
package javax.baja.ui.enums;

public final class BButtonStyle
{
  public static final BButtonStyle toolBar = new BButtonStyle();
}
