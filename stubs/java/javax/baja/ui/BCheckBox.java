// Stand-in for the host's check box: on or off, by itself or through its toggle command.
package javax.baja.ui;

public class BCheckBox
  extends BAbstractButton
{
  public BCheckBox(String text, boolean selected)
  {
    super(null, text);
    setSelected(selected);
  }

  public BCheckBox(ToggleCommand command)
  {
    super(command, command.getLabel());
  }
}
