// Stand-in for the host's type: a class's spec "module:Name" and its frozen slots, in declaration
// order after those of its super type.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

public class Type
{
  protected Type(Class cls)
  {
    this.cls = cls;
    String simple = cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
    this.name = simple.length() > 1 && simple.charAt(0) == 'B' && Character.isUpperCase(simple.charAt(1)) ?
      simple.substring(1) : simple;
    this.moduleName = Sys.moduleName(cls);
  }

  /**
   * Types of subclasses of base are made by the factory; a module installs
   * one for its own family of types.
   */
  public static void setFactory(Class base, Function<Class, Type> factory)
  {
    FACTORIES.put(base, factory);
  }

  static Type make(Class cls)
  {
    for (Class c = cls; c != null; c = c.getSuperclass())
    {
      Function<Class, Type> f = FACTORIES.get(c);
      if (f != null) return f.apply(cls);
    }
    return new Type(cls);
  }

  /**
   * Name the static Property, Action and Topic fields of the class after
   * their fields, after the slots of the super type.
   */
  void loadSlots()
  {
    Class sup = cls.getSuperclass();
    superType = sup != null && BObject.class.isAssignableFrom(sup) ? Sys.loadType(sup) : null;
    ArrayList acc = new ArrayList();
    if (superType != null) acc.addAll(java.util.Arrays.asList(superType.slots()));
    Field[] fields = cls.getDeclaredFields();
    pending = false;
    for (int i=0; i<fields.length; ++i)
    {
      Field f = fields[i];
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        Slot slot = (Slot)f.get(null);
        // a slot declared after TYPE is still null while the class initializes: load it later
        if (slot == null) pending = true;
        if (slot == null || (slot.declaringType != null && slot.declaringType != this)) continue;
        slot.name = f.getName();
        slot.declaringType = this;
        slot.index = acc.size();
        acc.add(slot);
      }
      catch (IllegalAccessException e)
      {
        throw new IllegalStateException(e.toString());
      }
    }
    slots = (Slot[])acc.toArray(new Slot[acc.size()]);
    ArrayList props = new ArrayList();
    for (int i=0; i<slots.length; ++i) if (slots[i] instanceof Property) props.add(slots[i]);
    properties = (Property[])props.toArray(new Property[props.size()]);
  }

  public Class getTypeClass() { return cls; }
  public String getTypeName() { return name; }
  public String getName() { return name; }
  public BModule getModule() { return BModule.make(moduleName); }
  public Type getSuperType() { return superType; }
  public Property[] getProperties() { slots(); return (Property[])properties.clone(); }

  Slot[] slots()
  {
    if (pending) loadSlots();
    return slots;
  }

  Property[] properties()
  {
    if (pending) loadSlots();
    return properties;
  }
  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }
  public boolean isInterface() { return cls.isInterface(); }

  public Slot getSlot(String name)
  {
    Slot[] slots = slots();
    for (int i=0; i<slots.length; ++i) if (slots[i].name.equals(name)) return slots[i];
    return null;
  }

  public boolean is(Type t)
  {
    return t.cls.isAssignableFrom(cls);
  }

  public BObject newInstance()
  {
    try
    {
      java.lang.reflect.Constructor c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot make instance of " + this, e);
    }
  }

  /**
   * An instance of the type: a new one for a complex; the shared DEFAULT
   * or INSTANCE for a simple or singleton, else one made once.
   */
  public BObject getInstance()
  {
    if (BComplex.class.isAssignableFrom(cls)) return newInstance();
    if (instance == null)
    {
      for (String f : new String[] { "DEFAULT", "INSTANCE" })
      {
        try { instance = (BObject)cls.getField(f).get(null); if (instance != null) return instance; }
        catch (Exception e) {}
      }
      instance = newInstance();
    }
    return instance;
  }

  public javax.baja.util.BTypeSpec getTypeSpec() { return javax.baja.util.BTypeSpec.make(this); }

  public String toString() { return moduleName + ":" + name; }

  private static final HashMap<Class, Function<Class, Type>> FACTORIES = new HashMap<Class, Function<Class, Type>>();

  final Class cls;
  final String name;
  final String moduleName;
  Type superType;
  Slot[] slots = new Slot[0];
  Property[] properties = new Property[0];
  boolean pending;
  private BObject instance;
}
