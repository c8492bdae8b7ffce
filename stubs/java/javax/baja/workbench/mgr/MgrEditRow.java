// Stand-in for the host's row of a manager's edit: a component (new, or one of the view's), the
// discovery it comes from, its name and type, and its cells, loaded from the model's columns and
// kept until the edit is committed, when the cells set are saved through their columns.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public class MgrEditRow
{
  MgrEditRow(MgrModel model, BComponent target, String name)
  {
    this(model, target, name, null, null);
  }

  protected MgrEditRow(MgrModel model, BComponent target, String name, Object discovery, MgrTypeInfo[] types)
  {
    this.model = model;
    this.target = target;
    this.name = name;
    this.discovery = discovery;
    this.type = MgrTypeInfo.make(target.getType());
    this.types = types != null ? types : new MgrTypeInfo[] { type };
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public void setDefaultName(String name) { this.name = name; }

  public BComponent getTarget() { return target; }
  public BComponent getTargetParent() { return null; }
  public Object getDiscovery() { return discovery; }
  public MgrTypeInfo getType() { return type; }
  public MgrTypeInfo[] getAvailableTypes() { return types; }
  protected void setAvailableTypes(MgrTypeInfo[] types) { this.types = types; }

  /**
   * A new row's component is made again of the type; its cells stay.
   */
  public void setType(MgrTypeInfo type)
    throws Exception
  {
    if (type.equals(this.type)) return;
    this.type = type;
    if (target.getParent() == null) target = model.newInstance(type);
  }

  public BValue getCell(int col)
  {
    MgrColumn[] cols = model.getColumns();
    if (cells == null) cells = new BValue[cols.length];
    if (cells[col] == null)
    {
      try { cells[col] = cols[col].load(this); }
      catch (Exception e) { throw new IllegalStateException(e.toString(), e); }
    }
    return cells[col];
  }

  public BValue getCell(MgrColumn col) { return getCell(indexOf(col)); }

  public void setCell(int col, BValue value)
  {
    getCell(col);
    cells[col] = value;
    if (model.getColumns()[col] instanceof MgrColumn.Name) name = value.toString();
    else set[col] = true;
  }

  public void setCell(MgrColumn col, BValue value) { setCell(indexOf(col), value); }

  /**
   * Save the cells that were set to the component.
   */
  void commit(Context cx)
    throws Exception
  {
    MgrColumn[] cols = model.getColumns();
    for (int i=0; i<cols.length; ++i)
      if (set[i]) cols[i].save(this, cells[i], cx);
  }

  private int indexOf(MgrColumn col)
  {
    MgrColumn[] cols = model.getColumns();
    for (int i=0; i<cols.length; ++i) if (cols[i] == col) return i;
    throw new IllegalArgumentException("Not a column of the model: " + col.getDisplayName());
  }

  private final MgrModel model;
  private BComponent target;
  private String name;
  private final Object discovery;
  private MgrTypeInfo type;
  private MgrTypeInfo[] types;
  private BValue[] cells;
  private final boolean[] set = new boolean[64];
}
