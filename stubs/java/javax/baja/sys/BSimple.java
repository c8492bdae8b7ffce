// Stand-in for the host's immutable values, each encoded to and decoded from a string.
package javax.baja.sys;

public abstract class BSimple
  extends BValue
{
  public abstract String encodeToString();

  /**
   * A value of this type decoded from its string encoding.
   */
  public abstract BObject decodeFromString(String s);

  public BValue newCopy() { return this; }

  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && encodeToString().equals(((BSimple)o).encodeToString());
  }

  public int hashCode() { return encodeToString().hashCode(); }

  public String toString() { return encodeToString(); }

  public static final Type TYPE = Sys.loadType(BSimple.class);
}
