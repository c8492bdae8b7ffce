// Stand-in for the host's button base: its text, its command and, for a toggle, whether it is on.
package javax.baja.ui;

public abstract class BAbstractButton
  extends BWidget
{
  BAbstractButton(Command command, String text)
  {
    this.command = command;
    this.text = text;
  }

  public Command getCommand() { return command; }
  public String getText() { return text; }

  public boolean isSelected()
  {
    return command instanceof ToggleCommand ? ((ToggleCommand)command).isSelected() : selected;
  }

  public void setSelected(boolean selected)
  {
    if (command instanceof ToggleCommand) ((ToggleCommand)command).setSelected(selected);
    else this.selected = selected;
  }

  private final Command command;
  private final String text;
  private boolean selected;
}
