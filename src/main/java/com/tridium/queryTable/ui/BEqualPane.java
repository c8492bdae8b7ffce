package com.tridium.queryTable.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A pane that lays its widgets out side by side in columns of equal width.
 */
public class BEqualPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEqualPane.class);
}
