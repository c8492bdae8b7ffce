package javax.baja.event;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * Base of the components that turn what happens in the station into events:
 * each event a subclass processes is fired on the event topic, to the filters
 * linked to it.
 */
public abstract class BEventSource
  extends BComponent
  implements BIEventRoutable
{
  public static final Topic event = newTopic(8, null);

  /**
   * Pass an event on to everything routed from this source.
   */
  public void process(BEvent e)
  {
    fire(event, e, null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEventSource.class);
}
