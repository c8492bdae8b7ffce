// Stand-in for the host's horizontal alignments.
package javax.baja.ui.enums;

public final class BHalign
{
  public static final BHalign left = new BHalign();
  public static final BHalign fill = new BHalign();
}
