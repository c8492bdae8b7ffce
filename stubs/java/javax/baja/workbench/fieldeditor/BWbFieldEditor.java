// Stand-in for the host's field editor: loadValue shows a value in its widgets, saveValue reads the
// edited value back; the setModified action marks it modified.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;

public abstract class BWbFieldEditor
  extends BWbEditor
{
  public static final Action setModified = newAction(0, null);

  public void setModified() { invoke(setModified, null, null); }
  public void doSetModified() { modified = true; }
  public boolean isModified() { return modified; }

  /**
   * The field editor registered for the value's type (type "<module>:<Name>FE"); else a plain one
   * that keeps the value until the user edits it.
   */
  public static BWbFieldEditor makeFor(BObject value)
  {
    Type t = value.getType();
    try { return (BWbFieldEditor)Sys.getType(t.getModule().getModuleName() + ":" + t.getTypeName() + "FE").newInstance(); }
    catch (javax.baja.sys.BajaRuntimeException e) { return new BValueFE(); }
  }

  public boolean isReadonly() { return readonly; }
  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public void loadValue(BObject value) { loadValue(value, null); }

  public void loadValue(BObject value, Context cx)
  {
    this.value = value;
    this.cx = cx;
    try
    {
      doLoadValue(value, cx);
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException(e);
    }
    modified = false;
  }

  public BObject saveValue()
    throws Exception
  {
    value = doSaveValue(value, cx);
    modified = false;
    return value;
  }

  protected abstract void doLoadValue(BObject value, Context cx) throws Exception;
  protected abstract BObject doSaveValue(BObject value, Context cx) throws Exception;

  protected void setContent(BWidget content) { setChild("content", content); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);

  private BObject value;
  private Context cx;
  private boolean modified;
  private boolean readonly;
}
