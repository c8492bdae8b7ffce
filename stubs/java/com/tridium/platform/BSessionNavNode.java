// Stand-in for the host's navigation node of a session: opening it loads its view on the session.
package com.tridium.platform;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.BWbShell;

public class BSessionNavNode
{
  public BSessionNavNode(BComponent session, Type viewType)
  {
    this.session = session;
    this.viewType = viewType;
  }

  public Type getViewType() { return viewType; }

  /**
   * The node's view, made in the shell and loaded on the session.
   */
  public BWbEditor open(BWbShell shell)
  {
    BWbEditor view = (BWbEditor)viewType.getInstance();
    if (shell != null) shell.add("view?", view);
    view.loadValue(session);
    return view;
  }

  private final BComponent session;
  private final Type viewType;
}
