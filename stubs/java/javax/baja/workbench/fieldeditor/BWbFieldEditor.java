// Stand-in for the host's field editor: an editor of one value; makeFor gives the editor of a value.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

public abstract class BWbFieldEditor
  extends BWbEditor
{
  /**
   * The field editor of the value: the editor registered for its type ("<module>:<Name>FE"); else a
   * component's is the workbench's property sheet, another value's a plain one that keeps the value
   * until the user edits it.
   */
  public static BWbFieldEditor makeFor(BObject value)
  {
    Type t = value.getType();
    try { return (BWbFieldEditor)Sys.getType(t.getModule().getModuleName() + ":" + t.getTypeName() + "FE").newInstance(); }
    catch (javax.baja.sys.BajaRuntimeException e) {}
    if (value instanceof BComponent) return (BWbFieldEditor)Sys.getType("workbench:PropertySheetFE").getInstance();
    return new BValueFE();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
}
