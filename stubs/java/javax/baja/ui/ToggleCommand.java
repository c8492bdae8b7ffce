// Stand-in for the host's on/off command: invoking flips it then runs doInvoke; setSelected only sets
// it, turning off the others of its group.
package javax.baja.ui;

public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, String label)
  {
    super(owner, label);
  }

  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
    if (selected && group != null) group.selected(this);
  }

  public CommandArtifact invoke()
  {
    setSelected(!selected);
    return super.invoke();
  }

  ToggleCommandGroup group;
  private boolean selected;
}
