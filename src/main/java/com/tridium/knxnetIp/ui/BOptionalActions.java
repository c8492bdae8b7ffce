package com.tridium.knxnetIp.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The optional actions of a point, one BOptionalAction per action type name.
 */
public final class BOptionalActions
  extends BComponent
{
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    BOptionalAction[] a = (BOptionalAction[])getChildren(BOptionalAction.class);
    for (int i = 0; i < a.length; i++)
      if (a[i].getExists() || a[i].getValid())
        sb.append(sb.length() == 0 ? "" : ", ").append(a[i].getName()).append(a[i].getExists() ? " (on point)" : "");
    return sb.toString();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOptionalActions.class);
}
