// Stand-in for the host's manager column: a name and the value it shows for a row.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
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

  /**
   * The column of a row's name.
   */
  public static class Name
    extends MgrColumn
  {
    public Name() { super("Name"); }

    public Object get(Object row) { return BString.make(((BComponent)row).getName()); }
  }

  /**
   * The column of a property of the rows.
   */
  public static class Prop
    extends MgrColumn
  {
    public Prop(Property prop)
    {
      super(prop.getName());
      this.prop = prop;
    }

    public Object get(Object row) { return ((BComponent)row).get(prop); }
    public void set(Object row, BValue value) { ((BComponent)row).set(prop, value); }

    private final Property prop;
  }

  private final String name;
}
