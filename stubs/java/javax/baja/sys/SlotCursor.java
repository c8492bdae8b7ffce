// Stand-in for the host's cursor over a complex's properties and their values.
package javax.baja.sys;

public class SlotCursor
{
  SlotCursor(BComplex owner, Property[] props)
  {
    this.owner = owner;
    this.props = props;
  }

  public boolean next() { return ++i < props.length; }

  public boolean next(Class cls)
  {
    while (next()) if (cls.isInstance(get())) return true;
    return false;
  }
  public Property property() { return props[i]; }
  public BValue get() { return owner.get(props[i]); }
  public int getInt() { return owner.getInt(props[i]); }

  private final BComplex owner;
  private final Property[] props;
  private int i = -1;
}
