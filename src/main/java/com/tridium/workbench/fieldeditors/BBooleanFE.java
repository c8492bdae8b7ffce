/*
 * Edits a boolean with one check box: loading sets its state, saving reads it back.
 */
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Field editor of a boolean: a check box.
 */
public class BBooleanFE
  extends BWbFieldEditor
{
  public BBooleanFE() { setContent(checkBox); }

  /**
   * Expects a BBoolean value; any other type fails the cast.
   */
  protected void doLoadValue(BObject value, Context cx) { checkBox.setSelected(((BBoolean)value).getBoolean()); }

  /**
   * Ignores the value passed in and builds a fresh BBoolean from the box.
   */
  protected BObject doSaveValue(BObject value, Context cx) { return BBoolean.make(checkBox.isSelected()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanFE.class);

  private final BCheckBox checkBox = new BCheckBox("", false);
}
