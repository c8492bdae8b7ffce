package com.tridium.workbench.shell;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;
import javax.baja.workbench.BWbShell;

/**
 * The workbench's main window: the host shell with a nav tree of the ords opened in it.
 */
public class BNiagaraWbShell
  extends BWbShell
{
  public BNiagaraWbShell()
  {
    add("navTree", navTree);
  }

  /**
   * Selects the active ord in the nav tree, adding it when the tree does not hold it yet.
   */
  public void syncTree()
  {
    BOrd ord = getActiveOrdTarget().getOrd();
    navTree.setSelectedItem(ord);
    if (navTree.getSelectedIndex() < 0)
    {
      navTree.addItem(null, ord);
      navTree.setSelectedIndex(navTree.getItemCount() - 1);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraWbShell.class);

  private final BList navTree = new BList();
}
