package com.tridium.workbench.fieldeditors;

import javax.baja.security.BPassword;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Field editor for a BPassword: a text field holding the password. With the length hidden, a
 * loaded password shows as a fixed mask, and saving the untouched mask keeps the loaded password.
 */
public class BPasswordFE
  extends BWbFieldEditor
{
  public BPasswordFE()
  {
    setContent(field);
  }

  public void setHidePasswordLength(boolean hide) { this.hide = hide; }

  protected void doLoadValue(BObject value, Context cx)
  {
    field.setText(hide ? MASK : ((BPassword)value).getValue());
  }

  protected BObject doSaveValue(BObject value, Context cx)
  {
    if (hide && field.getText().equals(MASK)) return value;
    return BPassword.make(field.getText());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPasswordFE.class);

  static final String MASK = "********";

  private final BTextField field = new BTextField("", 20);
  private boolean hide = true;
}
