// Stand-in for the host's values: what a property can hold.
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  public abstract BValue newCopy();
  public BValue newCopy(boolean exact) { return newCopy(); }
  public BValue loadSlots() { return this; }

  public boolean equivalent(Object o) { return equals(o); }

  public static final Type TYPE = Sys.loadType(BValue.class);
}
