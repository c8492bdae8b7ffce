// Stand-in for the host's vector: a component holding an ordered list of values as its dynamic slots.
package javax.baja.sys;

public class BVector
  extends BComponent
{
  public void lease() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}
