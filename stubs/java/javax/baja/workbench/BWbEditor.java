// Stand-in for the host's editor widget (the base of field editors, views, managers and the editors a
// manager column gives): loadValue shows a value in its widgets, saveValue reads the edited value back; the setModified action marks it modified; read-only state; its shell and lexicon.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

public class BWbEditor
  extends BWidget
{
  public static final Action setModified = newAction(0, null);

  public void setModified() { invoke(setModified, null, null); }
  public void doSetModified() { modified = true; }
  public boolean isModified() { return modified; }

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
    BObject saved = doSaveValue(value, cx);
    // a field editor holds the value it saved; a view keeps its target
    if (this instanceof javax.baja.workbench.fieldeditor.BWbFieldEditor) value = saved;
    modified = false;
    return saved;
  }

  public BObject getCurrentValue() { return value; }

  public Context getCurrentContext() { return cx; }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}
  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean readonly)
  {
    this.readonly = readonly;
    doSetReadonly(readonly);
  }

  protected void doSetReadonly(boolean readonly) {}

  public BWbShell getWbShell() { return BWbShell.getWbShell(this); }

  public Lexicon getLexicon() { return Lexicon.make(getType().getModule().getModuleName()); }

  protected void setContent(BWidget content) { setChild("content", content); }
  public BWidget getContent() { return (BWidget)get("content"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbEditor.class);

  private BObject value;
  private Context cx;
  private boolean modified;
  private boolean readonly;
}
