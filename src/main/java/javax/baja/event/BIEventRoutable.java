package javax.baja.event;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Something events can be routed to or from: an event source or an event filter.
 */
public interface BIEventRoutable
  extends BInterface
{
  Type TYPE = Sys.loadType(BIEventRoutable.class);
}
