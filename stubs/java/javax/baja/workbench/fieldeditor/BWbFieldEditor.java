// Stand-in for the host's field editor: an editor of one value; makeFor gives the editor of a value
// (a component's is the property sheet).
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
   * The field editor of the value; a component is edited in the workbench's property sheet.
   */
  public static BWbFieldEditor makeFor(BObject value)
  {
    if (value instanceof BComponent) return (BWbFieldEditor)Sys.getType("workbench:PropertySheetFE").getInstance();
    throw new IllegalArgumentException("No field editor for " + value.getType());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
}
