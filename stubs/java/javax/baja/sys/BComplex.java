// Stand-in for the host's complex values: per-instance property values (simple defaults shared,
// complex defaults copied), dynamic properties, and changes reported up to the running component.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BComplex
  extends BValue
{

////////////////////////////////////////////////////////////////
// Slot definitions
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return newProperty(flags, BLong.make(def), facets); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return newProperty(flags, BFloat.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }

  protected static Property newProperty(int flags, BValue def, BFacets facets)
  {
    return new Property(flags, def, facets);
  }

  protected static Action newAction(int flags, BValue paramDefault, BFacets facets)
  {
    return new Action(flags, paramDefault, facets);
  }

  protected static Action newAction(int flags, BFacets facets)
  {
    return new Action(flags, null, facets);
  }

  protected static Topic newTopic(int flags, BFacets facets)
  {
    return new Topic(flags, facets);
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propertyInParent; }
  public String getName() { return propertyInParent == null ? null : propertyInParent.name; }

  /**
   * Gives the raw slot name, with no unescaping. The host unescapes the slot name to form the
   * display name.
   */
  public String getDisplayName(Context cx)
  {
    return getName() == null ? getType().getTypeName() : getName();
  }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name)
  {
    Slot s = getType().getSlot(name);
    return s != null ? s : getDynamic(name);
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  public Property[] getPropertiesArray()
  {
    ArrayList acc = new ArrayList(java.util.Arrays.asList(getType().properties()));
    acc.addAll(dynamicProperties);
    return (Property[])acc.toArray(new Property[acc.size()]);
  }

  public SlotCursor getProperties() { return new SlotCursor(this, new java.util.ArrayList(java.util.Arrays.asList(getPropertiesArray()))); }

  public String propertyValueToString(Property p, Context cx) { return get(p).toString(cx); }

  public Property[] getDynamicPropertiesArray()
  {
    return (Property[])dynamicProperties.toArray(new Property[dynamicProperties.size()]);
  }

  /**
   * The frozen action slots, then the dynamic properties holding actions.
   */
  public SlotCursor<Action> getActions()
  {
    ArrayList acc = new ArrayList();
    Slot[] slots = getType().slots();
    for (int i=0; i<slots.length; ++i) if (slots[i] instanceof Action) acc.add(slots[i]);
    for (int i=0; i<dynamicValues.size(); ++i) if (dynamicValues.get(i) instanceof BAction) acc.add(dynamicValues.get(i));
    return new SlotCursor<Action>(this, acc);
  }

  public int getFlags(Slot slot)
  {
    Integer f = (Integer)flags.get(slot);
    return f != null ? f.intValue() : slot.flags;
  }

  public void setFlags(Slot slot, int flags)
  {
    setFlags(slot, flags, null);
  }

  /**
   * Only stores the flags and ignores the context. No event is reported, whereas a running
   * component in the host reports a flags change to its subscribers.
   */
  public void setFlags(Slot slot, int flags, Context cx)
  {
    this.flags.put(slot, Integer.valueOf(flags));
  }

  Property getDynamic(String name)
  {
    for (int i=0; i<dynamicProperties.size(); ++i)
      if (((Property)dynamicProperties.get(i)).name.equals(name)) return (Property)dynamicProperties.get(i);
    return null;
  }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  private BValue[] values()
  {
    if (values == null)
    {
      Property[] props = getType().properties();
      values = new BValue[props.length];
      for (int i=0; i<props.length; ++i)
      {
        BValue v = props[i].def;
        if (v instanceof BComplex) adopt(v = v.newCopy(), props[i]);
        values[i] = v;
      }
    }
    return values;
  }

  void adopt(BValue v, Property p)
  {
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).propertyInParent = p;
    }
  }

  private int indexOf(Property p)
  {
    if (p.declaringType != null)
    {
      Property[] props = getType().properties();
      for (int i=0; i<props.length; ++i) if (props[i] == p || props[i].name.equals(p.name)) return i;
    }
    else
    {
      int i = dynamicProperties.indexOf(p);
      if (i >= 0) return -2 - i;
    }
    throw new IllegalArgumentException("Not a property of " + getType() + ": " + p);
  }

  public BValue get(Property p)
  {
    int i = indexOf(p);
    return i >= 0 ? values()[i] : (BValue)dynamicValues.get(-2 - i);
  }

  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public void set(Property p, BValue v)
  {
    set(p, v, null);
  }

  public void set(String name, BValue v)
  {
    Property p = getProperty(name);
    if (p == null) throw new IllegalArgumentException("No property " + name + " on " + getType());
    set(p, v, null);
  }

  public void set(Property p, BValue v, Context cx)
  {
    if (v == null) throw new NullPointerException("null value for " + p);
    int i = indexOf(p);
    BValue old = get(p);
    if (old instanceof BComplex && old != v) ((BComplex)old).parent = null;
    adopt(v, p);
    if (i >= 0) values()[i] = v;
    else dynamicValues.set(-2 - i, v);
    fireChanged(p, cx);
  }

  /**
   * Report a changed property: a component running in a station hears
   * it, a struct in a running component too, and passes it on to its parent.
   */
  void fireChanged(Property p, Context cx)
  {
    if (this instanceof BStruct && ((BStruct)this).isRunning()) changed(p, cx);
    if (parent != null && !(this instanceof BComponent)) parent.fireChanged(propertyInParent, cx);
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public long getLong(Property p) { return ((BLong)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BFloat)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BDouble)get(p)).getDouble(); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  public void changed(Property p, Context cx) {}

////////////////////////////////////////////////////////////////
// Dynamic properties
////////////////////////////////////////////////////////////////

  Property addDynamic(String name, BValue v, int flags, BFacets facets)
  {
    // A name already in use gives a plain BajaRuntimeException here, where the host throws
    // DuplicateSlotException.
    if (name == null || name.endsWith("?"))
    {
      String base = name == null ? v.getType().getTypeName() : name.substring(0, name.length() - 1);
      name = base;
      for (int n = 1; getSlot(name) != null; ++n) name = base + n;
    }
    else if (getSlot(name) != null)
      throw new BajaRuntimeException("Duplicate name: " + name);
    Property p = new Property(flags, v, facets);
    p.name = name;
    dynamicProperties.add(p);
    dynamicValues.add(v);
    adopt(v, p);
    if (v instanceof BAction) ((BAction)v).name = name;
    return p;
  }

  BValue removeDynamic(Property p)
  {
    int i = dynamicProperties.indexOf(p);
    if (i < 0) throw new IllegalArgumentException("Not a dynamic property: " + p);
    dynamicProperties.remove(i);
    BValue v = (BValue)dynamicValues.remove(i);
    if (v instanceof BComplex) ((BComplex)v).parent = null;
    return v;
  }

////////////////////////////////////////////////////////////////
// Copy
////////////////////////////////////////////////////////////////

  public BValue newCopy()
  {
    BComplex copy = (BComplex)getType().newInstance();
    BValue[] vals = values();
    BValue[] dst = copy.values();
    for (int i=0; i<vals.length; ++i)
    {
      BValue v = vals[i].newCopy();
      copy.adopt(v, getType().properties()[i]);
      dst[i] = v;
    }
    for (int i=0; i<dynamicProperties.size(); ++i)
    {
      Property p = (Property)dynamicProperties.get(i);
      copy.addDynamic(p.name, ((BValue)dynamicValues.get(i)).newCopy(), getFlags(p), p.facets);
    }
    copy.flags.putAll(flags);
    return copy;
  }

  /**
   * Take a copy of each of the other's frozen property values.
   */
  public void copyFrom(BComplex from)
  {
    Property[] props = from.getType().properties();
    for (int i=0; i<props.length; ++i) set(props[i], from.get(props[i]).newCopy(), null);
  }

  public BValue newCopy(boolean exact) { return newCopy(); }

  public boolean equivalent(Object o)
  {
    if (o == null || o.getClass() != getClass()) return false;
    BComplex x = (BComplex)o;
    Property[] a = getPropertiesArray(), b = x.getPropertiesArray();
    if (a.length != b.length) return false;
    for (int i=0; i<a.length; ++i)
      if (!a[i].name.equals(b[i].name) || !get(a[i]).equivalent(x.get(b[i]))) return false;
    return true;
  }

  public String toString(Context cx) { return getDisplayName(cx); }

  public static final Type TYPE = Sys.loadType(BComplex.class);

  BComplex parent;
  Property propertyInParent;
  private BValue[] values;
  final ArrayList dynamicProperties = new ArrayList();
  final ArrayList dynamicValues = new ArrayList();
  private final HashMap flags = new HashMap();
}
