// Stand-in for the host's button pane of platform views: the workbench's Save and Refresh buttons.
package com.tridium.platform.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbEditor;

public class BButtonPane
  extends BWidget
{
  public void addWorkbenchButtons(final BWbEditor view)
  {
    add("save", new BButton(new Command(view, "Save")
    {
      public CommandArtifact doInvoke() throws Exception { view.saveValue(); return null; }
    }));
    add("refresh", new BButton(new Command(view, "Refresh")
    {
      public CommandArtifact doInvoke() { view.loadValue(view.getCurrentValue()); return null; }
    }));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButtonPane.class);
}
