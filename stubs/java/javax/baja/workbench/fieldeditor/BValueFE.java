// Stand-in for the host's field editors of simple values: it shows the value, and the user's edit
// replaces it and marks the editor modified.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BValueFE
  extends BWbFieldEditor
{
  /**
   * The user enters the value.
   */
  public void edit(BObject v)
  {
    value = v;
    setModified();
  }

  protected void doLoadValue(BObject v, Context cx) { value = v; }
  protected BObject doSaveValue(BObject v, Context cx) { return value; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValueFE.class);

  private BObject value;
}
