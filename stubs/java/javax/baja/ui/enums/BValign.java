// Stand-in for the host's vertical alignments.
package javax.baja.ui.enums;

public final class BValign
{
  public static final BValign top = new BValign();
}
