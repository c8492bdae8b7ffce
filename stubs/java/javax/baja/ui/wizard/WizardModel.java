// Stand-in for the host's wizard model: the steps a wizard walks through; update shows a step with
// its buttons (1 back, 2 next, 4 finish).
package javax.baja.ui.wizard;

import javax.baja.gx.Size;
import javax.baja.ui.BWidget;

public abstract class WizardModel
{
  public BWizard getWizard() { return wizard; }
  public void setWizard(BWizard wizard) { this.wizard = wizard; }

  public String getTitle() { return ""; }
  public Size getPreferredSizeOfSteps() { return null; }

  public abstract void init();
  public abstract void back();
  public abstract void next();
  public abstract boolean finish();

  public void update(BWidget content, int buttons)
  {
    wizard.show(content, buttons);
  }

  private BWizard wizard;
}
