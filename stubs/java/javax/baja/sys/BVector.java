// Stand-in for the host's vector: a struct of dynamic values.
package javax.baja.sys;

public class BVector
  extends BStruct
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}
