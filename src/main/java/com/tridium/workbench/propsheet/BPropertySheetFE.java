/*
 * Shows each simple property of a component as a text field child named after the property, firing
 * pluginModified on every key typed and writing decoded text back on save.
 */
package com.tridium.workbench.propsheet;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.TextController;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * The property sheet as a field editor of a component: a text field per simple property, named
 * after it; an edit in one fires pluginModified, and saving decodes each field into its property.
 */
public class BPropertySheetFE
  extends BWbFieldEditor
{
  public static final Topic pluginModified = newTopic(0, null);

  protected void doLoadValue(BObject value, Context cx)
  {
    Property[] rows = getPropertiesArray();
    // Removes the fields of the previous load, which are this editor's dynamic properties, so
    // reloading another component leaves no stale rows.
    for (int i=0; i<rows.length; ++i) if (rows[i].isDynamic()) remove(rows[i].getName());
    Property[] props = ((BComponent)value).getPropertiesArray();
    for (int i=0; i<props.length; ++i)
    {
      // Components, structs and other non-simple values get no field.
      if (!(((BComponent)value).get(props[i]) instanceof BSimple)) continue;
      BTextField field = new BTextField(((BSimple)((BComponent)value).get(props[i])).encodeToString(), 30);
      field.setController(new TextController()
      {
        public void keyTyped(BTextField f, char c)
        {
          super.keyTyped(f, c);
          // Fires after the default key handling, so the field already holds the new text.
          fire(pluginModified, null, null);
        }
      });
      add(props[i].getName(), field);
    }
  }

  protected BObject doSaveValue(BObject value, Context cx)
  {
    BComponent c = (BComponent)value;
    Property[] props = c.getPropertiesArray();
    for (int i=0; i<props.length; ++i)
    {
      // Skips properties with no text field of their name, i.e. the non-simple ones left out at
      // load.
      if (!(get(props[i].getName()) instanceof BTextField)) continue;
      String text = ((BTextField)get(props[i].getName())).getText();
      // Decoding through the current value yields the same type; text that fails to decode throws
      // out of the save.
      c.set(props[i], (BSimple)((BSimple)c.get(props[i])).decodeFromString(text));
    }
    // The same component, changed in place, is returned.
    return c;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPropertySheetFE.class);
}
