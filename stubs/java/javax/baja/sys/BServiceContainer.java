// Stand-in for the host's folder of a station's services.
package javax.baja.sys;

public class BServiceContainer
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BServiceContainer.class);
}
