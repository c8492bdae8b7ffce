// Stand-in for the host's manager column: a name and the value it shows for a row.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public abstract class MgrColumn
{
  MgrColumn(String name) { this.name = name; }

  public String getDisplayName() { return name; }

  public abstract Object get(Object row);

  /**
   * The column of a mix-in type: a row's child of that type.
   */
  public static class MixIn
    extends MgrColumn
  {
    public MixIn(Type type)
    {
      super(type.getTypeName());
      this.type = type;
    }

    public Type getMixinType() { return type; }

    public Object get(Object row)
    {
      Object[] kids = ((BComponent)row).getChildren(type.getTypeClass());
      return kids.length == 0 ? null : kids[0];
    }

    private final Type type;
  }

  private final String name;
}
