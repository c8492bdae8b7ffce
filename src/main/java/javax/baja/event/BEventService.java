package javax.baja.event;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's event service: it holds the event sources, source folders and
 * filters, and the destinations that filters route events to.
 */
public class BEventService
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEventService.class);
}
