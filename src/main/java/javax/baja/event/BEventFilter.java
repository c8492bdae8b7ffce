package javax.baja.event;

import com.tridium.event.BEventSourceFolder;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * Event processing "component" base class.  Examples are custom alarm
 * generators, event suppressors, and event duplicators.  An event service
 * "routes" events based on specified criteria. Event filters receive the
 * events and can "transform" the event and pass it along to an event
 * consumer such as a notification manager.
 * <p>
 * An event transform "component" will be dropped into the stream of event
 * handling and will influence the events that continue down the path to an
 * event consumer.
 *
 */
public abstract class BEventFilter 
  extends BComponent
  implements BIEventRoutable 
{

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  public static final Action process = newAction(8, new BEvent(), null);
  public void process(BEvent event)
  {
    // Goes through the process action rather than calling doProcess directly, so links and action
    // dispatch apply.
    invoke(process, event, null);
  }

  ////////////////////////////////////////////////////////////////
  // Topics
  ////////////////////////////////////////////////////////////////

  public static final Topic event = newTopic(8, null);
  public void fireEvent(BEvent event)
  {
    // Fired on the event topic; anything linked to it receives the event.
    fire(BEventFilter.event, event, null);
  }

  ////////////////////////////////////////////////////////////////
  // BEventFilter
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEventFilter.class);

  private static final BIcon icon = BIcon.make(BOrdList.make(new BOrd[] { BOrd.make("module://icons/x16/filter.png"), BOrd.make("module://event/icons/eventBadge.png") }));

  /**
   * Handles an event delivered through the {@link #process} action.
   * Processed events can be passed on via {@link #fireEvent}.
   *
   * @param event the incoming event
   */
  public abstract void doProcess(BEvent event);

  /**
   * Filters may only be placed under an event service or an event source folder.
   */
  public final boolean isParentLegal(BComponent component)
  {
    // Final, so subclasses cannot widen where a filter may be placed.
    return (component instanceof BEventService) || (component instanceof BEventSourceFolder);
  }

  /**
   * Find the nearest event service among the ancestors, or null if there is none.
   */
  public final BEventService getEventService()
  {
    BComplex parent = getParent();
    while (parent != null)
    {
      // A type check, so subclasses of the event service also match; the nearest one wins.
      if (parent.getType().is(BEventService.TYPE))
        return (BEventService)parent;
      parent = parent.getParent();
    }
    // Null when no ancestor is an event service, such as when the filter is detached.
    return null;
  }

  public final BIEventRoutable routeTo(BIEventRoutable dest)
  {
    return routeTo(null, dest);
  }

  public final BIEventRoutable routeTo(String name, BIEventRoutable dest)
  {
    // Adds dest to the service found through Sys, which need not be the ancestor returned by
    // getEventService.
    Sys.getService(BEventService.TYPE).add(name, (BComponent)dest, 6);
    ((BComponent)dest).linkTo(this, event, process);
    // Returns dest so routes can be chained.
    return dest;
  }
  
  ////////////////////////////////////////////////////////////////
  // Object
  ////////////////////////////////////////////////////////////////

  public BIcon getIcon()
  {
    return icon;
  }

}
