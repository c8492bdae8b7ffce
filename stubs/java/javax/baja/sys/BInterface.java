// Stand-in for the host's root of typed interfaces.
package javax.baja.sys;

public interface BInterface
{
  Type getType();

  Type TYPE = Sys.loadType(BInterface.class);
}
