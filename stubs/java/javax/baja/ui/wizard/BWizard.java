// Stand-in for the host's wizard dialog: shows its model's current step; the user's back, next and
// finish presses go to the model while that button is enabled and the wizard is open.
package javax.baja.ui.wizard;

import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BWizard
  extends BDialog
{
  public static void open(BWidget owner, WizardModel model)
  {
    BWizard w = new BWizard(owner, model);
    model.setWizard(w);
    model.init();
    w.open();
  }

  private BWizard(BWidget owner, WizardModel model)
  {
    super(owner, model.getTitle(), null, OK | CANCEL);
    this.model = model;
  }

  void show(BWidget step, int buttons)
  {
    setChild("content", step);
    this.buttons = buttons;
  }

  public BWidget getStep() { return (BWidget)get("content"); }
  public WizardModel getModel() { return model; }

  public boolean isBackEnabled() { return (buttons & 1) != 0; }
  public boolean isNextEnabled() { return (buttons & 2) != 0; }
  public boolean isFinishEnabled() { return (buttons & 4) != 0; }

  public void setNextEnabled(boolean on) { buttons = on ? buttons | 2 : buttons & ~2; }
  public void setNextAsDefault() {}

  public void back() { if (isBackEnabled()) model.back(); }
  public void next() { if (isNextEnabled()) model.next(); }

  /**
   * Press Finish: the wizard closes with OK when the model's finish succeeds.
   */
  public void finish()
  {
    if (isFinishEnabled() && model.finish()) close(OK);
  }

  public void close(int result) { super.close(result); buttons = 0; }

  private final WizardModel model;
  private int buttons;
}
