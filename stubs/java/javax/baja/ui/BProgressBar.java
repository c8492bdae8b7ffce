// Stand-in for the host's progress bar: keeps whether it is indeterminate.
package javax.baja.ui;

public class BProgressBar
  extends BWidget
{
  public boolean isIndeterminate() { return indeterminate; }
  public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }

  private boolean indeterminate;
}
