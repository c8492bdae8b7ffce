// Stand-in for the host's row of a manager's edit: a new component, its name and its cells, which
// are the model's columns on it.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;

public class MgrEditRow
{
  MgrEditRow(MgrModel model, BComponent target, String name)
  {
    this.model = model;
    this.target = target;
    this.name = name;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  public BValue getCell(int col)
  {
    MgrColumn c = model.getColumns()[col];
    return c instanceof MgrColumn.Name ? BString.make(name) : (BValue)c.get(target);
  }

  public void setCell(int col, BValue value)
  {
    MgrColumn c = model.getColumns()[col];
    if (c instanceof MgrColumn.Name) name = value.toString();
    else ((MgrColumn.Prop)c).set(target, value);
  }

  private final MgrModel model;
  private final BComponent target;
  private String name;
}
