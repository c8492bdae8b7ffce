// Stand-in for the host's group of toggle commands of which one at most is on.
package javax.baja.ui;

import java.util.ArrayList;

public class ToggleCommandGroup
{
  void add(ToggleCommand c)
  {
    c.group = this;
    commands.add(c);
  }

  void selected(ToggleCommand on)
  {
    for (int i=0; i<commands.size(); ++i)
      if (commands.get(i) != on) ((ToggleCommand)commands.get(i)).setSelected(false);
  }

  private final ArrayList commands = new ArrayList();
}
