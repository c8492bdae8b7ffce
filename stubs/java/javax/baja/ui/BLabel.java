// Stand-in for the host's label: its text; its image is not kept.
package javax.baja.ui;

import javax.baja.gx.BImage;

public class BLabel
  extends BWidget
{
  public BLabel(String text) { this(null, text); }

  public BLabel(BImage image, String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setImage(BImage image) {}

  private String text;
}
