package com.tridium.knxnetIp.ui.editors;

import com.tridium.knxnetIp.ui.BOptionalAction;
import com.tridium.knxnetIp.ui.BOptionalActions;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Field editor of a point's optional actions: a check box per action that is on the point or
 * fits it, ticked when it is on the point; ticking one adds it, clearing one removes it.
 */
public final class BOptionalActionsFE
  extends BWbFieldEditor
{
  protected void doLoadValue(BObject value, Context cx)
  {
    BGridPane pane = new BGridPane(1);
    BOptionalAction[] a = (BOptionalAction[])((BOptionalActions)value).getChildren(BOptionalAction.class);
    for (int i = 0; i < a.length; i++)
    {
      BCheckBox box = new BCheckBox(a[i].getName(), a[i].getExists());
      box.setEnabled(a[i].getValid() || a[i].getExists());
      pane.add(a[i].getName(), box);
    }
    setContent(pane);
  }

  protected BObject doSaveValue(BObject value, Context cx)
  {
    BOptionalActions actions = (BOptionalActions)((BOptionalActions)value).newCopy();
    BOptionalAction[] a = (BOptionalAction[])actions.getChildren(BOptionalAction.class);
    for (int i = 0; i < a.length; i++)
    {
      boolean on = ((BCheckBox)((BGridPane)get("content")).get(a[i].getName())).isSelected();
      a[i].setCreate(on && !a[i].getExists());
      a[i].setRemove(!on && a[i].getExists());
    }
    return actions;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOptionalActionsFE.class);
}
