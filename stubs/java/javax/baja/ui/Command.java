// Stand-in for the host's command: invoking it runs doInvoke, and an error goes to an error dialog.
package javax.baja.ui;

public class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  /**
   * A command labelled by the module lexicon's "<key>.label".
   */
  public Command(BWidget owner, javax.baja.sys.BModule module, String key)
  {
    this(owner, javax.baja.util.Lexicon.make(module.getModuleName()).getText(key + ".label"));
  }

  public BWidget getOwner() { return owner; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public String getLabel() { return label; }

  public CommandArtifact invoke()
  {
    try
    {
      return doInvoke();
    }
    catch (Exception e)
    {
      BDialog.error(owner, BDialog.TITLE_ERROR, label, e);
      return null;
    }
  }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return null;
  }

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
}
