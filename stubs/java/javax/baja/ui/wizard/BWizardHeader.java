// Stand-in for the host's wizard banner: an image, a title and a step text.
package javax.baja.ui.wizard;

import javax.baja.gx.BImage;
import javax.baja.ui.BWidget;

public class BWizardHeader
  extends BWidget
{
  public BWizardHeader(BImage image, String title) { this(image, title, null); }

  public BWizardHeader(BImage image, String title, String step)
  {
    this.title = title;
    this.step = step;
  }

  public String getTitle() { return title; }
  public String getStep() { return step; }

  private final String title;
  private final String step;
}
