// Stand-in for the host's file chooser dialog: the user picks a directory, or cancels.
package javax.baja.ui.file;

import javax.baja.file.FilePath;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BFileChooser
  extends BDialog
{
  public static BFileChooser make(BWidget owner, String title, FilePath current)
  {
    return new BFileChooser(owner, title, current);
  }

  private BFileChooser(BWidget owner, String title, FilePath current)
  {
    super(owner, title, null, OK | CANCEL);
    this.selected = current;
  }

  public void setSelected(FilePath dir) { selected = dir; }

  /**
   * The directory chosen, or null when the user cancels.
   */
  public FilePath openDir()
  {
    return open() == OK ? selected : null;
  }

  private FilePath selected;
}
