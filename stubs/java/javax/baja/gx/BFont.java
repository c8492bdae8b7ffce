// Stand-in for the host's font: its spec text, e.g. "bold 10pt Tahoma"; nothing is measured.
package javax.baja.gx;

public final class BFont
{
  public static BFont make(String spec) { return new BFont(spec); }

  private BFont(String spec) { this.spec = spec; }

  public double width(String s) { return 0; }

  public String toString() { return spec; }

  private final String spec;
}
