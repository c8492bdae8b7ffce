// Stand-in for the host's radio button: a toggle command of its group, one of which is on.
package javax.baja.ui;

public class BRadioButton
  extends BAbstractButton
{
  public BRadioButton(ToggleCommandGroup group, String text)
  {
    super(new ToggleCommand(null, text), text);
    group.add((ToggleCommand)getCommand());
  }
}
