// Stand-in for the host's root of all typed objects.
package javax.baja.sys;

public abstract class BObject
{
  public abstract Type getType();

  public BIcon getIcon() { return null; }

  public boolean isComponent() { return this instanceof BComponent; }
  public boolean isSimple() { return this instanceof BSimple; }
  public BComponent asComponent() { return (BComponent)this; }
  public BComplex asComplex() { return (BComplex)this; }
  public BSimple asSimple() { return (BSimple)this; }

  public String toString(Context cx) { return toString(); }

  public String getTypeDisplayName(Context cx) { return getType().getTypeName(); }

  public javax.baja.util.Lexicon getLexicon() { return javax.baja.util.Lexicon.make(getType().getModule().getModuleName()); }

  /**
   * A framework hook: 502 gives a component's alarm support.
   */
  public Object fw(int x)
  {
    return x == 502 && this instanceof BComponent ? new javax.baja.alarm.AlarmSupport((BComponent)this) : null;
  }

  public static final Type TYPE = Sys.loadType(BObject.class);
}
