// Stand-in for the host's vector: an ordered container of dynamic values.
package javax.baja.sys;

public class BVector
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}
