// Stand-in for the host's structs: complexes with frozen properties only.
package javax.baja.sys;

public abstract class BStruct
  extends BComplex
{
  /**
   * Whether the component it is in is running.
   */
  public boolean isRunning()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BComponent)) c = c.getParent();
    return c != null && ((BComponent)c).isRunning();
  }

  public static final Type TYPE = Sys.loadType(BStruct.class);
}
