// Stand-in for the host's workbench view of a component: loadValue shows a value (doLoadValue),
// saveValue writes the edits back (doSaveValue); the setModified action marks it modified.
package javax.baja.workbench.view;

import javax.baja.naming.BISession;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public abstract class BWbComponentView
  extends BWidget
{
  public static final Action setModified = newAction(0, null);
  public void setModified() { invoke(setModified, null, null); }
  public void doSetModified() { modified = true; }
  public boolean isModified() { return modified; }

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
    BObject saved = doSaveValue(value, cx);
    modified = false;
    return saved;
  }

  public abstract void doLoadValue(BObject value, Context cx) throws Exception;
  public abstract BObject doSaveValue(BObject value, Context cx) throws Exception;

  public BObject getCurrentValue() { return value; }
  public Context getCurrentContext() { return cx; }
  public BISession getCurrentValueSession() { return null; }

  protected void setContent(BWidget content) { setChild("content", content); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);

  private BObject value;
  private Context cx;
  private boolean modified;
}
