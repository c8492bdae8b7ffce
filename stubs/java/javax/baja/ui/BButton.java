// Stand-in for the host's push button: pressing it invokes its command.
package javax.baja.ui;

import javax.baja.ui.enums.BButtonStyle;

public class BButton
  extends BAbstractButton
{
  public BButton(Command command)
  {
    super(command, command.getLabel());
  }

  public BButton(Command command, boolean showLabel, boolean showIcon) { this(command); }

  public void setButtonStyle(BButtonStyle style) {}
}
