// Stand-in for the host's manager column: a name, the value it shows for a row, and how an edit
// row's cell of it is loaded from and saved to the row's component; a column may give an editor
// for the cells of the rows being edited (an editable property's field editor) and read the edit
// back from it.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.ui.BListDropDown;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public abstract class MgrColumn
{
  public static final int EDITABLE = 1;
  public static final int READONLY = 4;

  protected MgrColumn(String name) { this(name, 0); }

  protected MgrColumn(String name, int flags)
  {
    this.name = name;
    this.flags = flags;
  }

  public String getDisplayName() { return name; }
  public void setReadOnly() { flags |= READONLY; }

  public abstract Object get(Object row);

  /**
   * The cell of an edit row: the column's value on the row's component.
   */
  public BValue load(MgrEditRow row)
    throws Exception
  {
    Object v = get(row.getTarget());
    return v instanceof BValue ? ((BValue)v).newCopy() : null;
  }

  public void save(MgrEditRow row, BValue value, Context cx)
    throws Exception
  {
  }

  public BWbEditor toEditor(MgrEditRow[] rows, int colIndex, BWbEditor currentEditor) { return null; }

  /**
   * A field editor's value goes to the cell of every row.
   */
  public void fromEditor(MgrEditRow[] rows, int colIndex, BWbEditor editor)
    throws Exception
  {
    if (!(editor instanceof BWbFieldEditor)) return;
    BValue v = (BValue)((BWbFieldEditor)editor).saveValue();
    for (int i=0; i<rows.length; ++i) rows[i].setCell(colIndex, v);
  }

  /**
   * The column of a mix-in type: a row's child of that type.
   */
  public static class MixIn
    extends MgrColumn
  {
    public MixIn(javax.baja.sys.Type type)
    {
      super(type.getTypeName());
      this.type = type;
    }

    public javax.baja.sys.Type getMixinType() { return type; }

    public Object get(Object row)
    {
      Object[] kids = ((BComponent)row).getChildren(type.getTypeClass());
      return kids.length == 0 ? null : kids[0];
    }

    private final javax.baja.sys.Type type;
  }

  /**
   * The column of a row's name.
   */
  public static class Name
    extends MgrColumn
  {
    public Name() { super("Name"); }

    public Object get(Object row) { return BString.make(((BComponent)row).getName()); }
    public BValue load(MgrEditRow row) { return BString.make(row.getName()); }
  }

  /**
   * The column of a row's type; its editor lists the row's available types.
   */
  public static class Type
    extends MgrColumn
  {
    public Type() { super("Type"); }

    public Object get(Object row) { return BString.make(((BComponent)row).getType().getTypeName()); }
    public BValue load(MgrEditRow row) { return BString.make(row.getType().getDisplayName()); }

    public BWbEditor toEditor(MgrEditRow[] rows, int colIndex, BWbEditor currentEditor)
    {
      BWbEditor editor = new BWbEditor();
      BListDropDown list = new BListDropDown();
      MgrTypeInfo[] types = rows[0].getAvailableTypes();
      for (int i=0; i<types.length; ++i) list.getList().addItem(null, types[i]);
      list.getList().setSelectedItem(rows[0].getType());
      editor.add("list", list);
      return editor;
    }

    public void fromEditor(MgrEditRow[] rows, int colIndex, BWbEditor editor)
      throws Exception
    {
      MgrTypeInfo t = (MgrTypeInfo)((BListDropDown)editor.get("list")).getList().getSelectedItem();
      for (int i=0; i<rows.length; ++i)
      {
        rows[i].setType(t);
        rows[i].setCell(colIndex, BString.make(t.getDisplayName()));
      }
    }
  }

  /**
   * The column of a property at a path of properties from the row.
   */
  public static class PropPath
    extends MgrColumn
  {
    public PropPath(String name, Property[] props, int flags)
    {
      super(name, flags);
      this.props = props;
    }

    public PropPath(Property[] props, int flags) { this(props[props.length - 1].getName(), props, flags); }
    public PropPath(Property[] props) { this(props, 0); }

    public Object get(Object row)
    {
      Object v = row;
      for (int i=0; i<props.length; ++i)
      {
        if (!(v instanceof BComplex) || ((BComplex)v).getProperty(props[i].getName()) == null) return null;
        v = ((BComplex)v).get(props[i]);
      }
      return v;
    }

    /**
     * An editable column's editor: the field editor of the first row's cell.
     */
    public BWbEditor toEditor(MgrEditRow[] rows, int colIndex, BWbEditor currentEditor)
    {
      BValue v = (flags & EDITABLE) == 0 ? null : rows[0].getCell(colIndex);
      if (v == null) return null;
      BWbFieldEditor editor = currentEditor instanceof BWbFieldEditor ? (BWbFieldEditor)currentEditor : BWbFieldEditor.makeFor(v);
      editor.loadValue(v);
      return editor;
    }

    public void save(MgrEditRow row, BValue value, Context cx)
    {
      Object v = row.getTarget();
      for (int i=0; i<props.length - 1; ++i) v = ((BComplex)v).get(props[i]);
      if (value instanceof BComplex && ((BComplex)value).getParent() != null) value = value.newCopy();
      ((BComplex)v).set(props[props.length - 1], value, cx);
    }

    final Property[] props;
  }

  /**
   * The column of a property of the rows.
   */
  public static class Prop
    extends PropPath
  {
    public Prop(Property prop) { this(prop, 0); }
    public Prop(Property prop, int flags) { super(new Property[] { prop }, flags); }

    public void set(Object row, BValue value) { ((BComponent)row).set(props[0], value); }
  }

  private final String name;
  int flags;
}
