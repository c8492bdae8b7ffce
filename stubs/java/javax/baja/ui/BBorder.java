// Stand-in for the host's border styles.
package javax.baja.ui;

public final class BBorder
{
  public static final BBorder none = new BBorder();
  public static final BBorder inset = new BBorder();
}
