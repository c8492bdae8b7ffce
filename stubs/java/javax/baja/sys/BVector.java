// Stand-in for the host's vector: a struct of dynamic properties.
package javax.baja.sys;

public class BVector
  extends BStruct
{
  public Property add(String name, BValue value) { return addDynamic(name, value, 0, null); }

  public void lease() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}
