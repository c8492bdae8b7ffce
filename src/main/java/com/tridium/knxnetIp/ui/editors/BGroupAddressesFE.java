package com.tridium.knxnetIp.ui.editors;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.addresses.BGroupAddresses;

import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.TextController;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Field editor of a proxy ext's group addresses: a text field of them in their friendly form,
 * separated by commas, the primary one first; typing in it marks the editor modified.
 */
public final class BGroupAddressesFE
  extends BWbFieldEditor
{
  public BGroupAddressesFE()
  {
    field.setController(new TextController()
    {
      public void keyTyped(BTextField f, char c)
      {
        super.keyTyped(f, c);
        setModified();
      }
    });
    setContent(field);
  }

  protected void doLoadValue(BObject value, Context cx) { field.setText(((BGroupAddresses)value).dump().trim()); }

  protected BObject doSaveValue(BObject value, Context cx)
  {
    BGroupAddresses addresses = new BGroupAddresses();
    String[] s = field.getText().split(",");
    for (int i = 0; i < s.length; i++)
      if (s[i].trim().length() > 0) addresses.add("ga" + (i + 1), (BValue)BGroupAddress.DEFAULT.decodeFromString(s[i]));
    return addresses;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGroupAddressesFE.class);

  private final BTextField field = new BTextField("", 30);
}
