package com.tridium.event.sources;

import javax.baja.event.BEvent;
import javax.baja.event.BEventSource;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BComponentEventMask;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This service fires an event whenever a {@link javax.baja.sys.BComponent component} under the configured
 * Ord fires an event of the specified type.
 *
 */
public class BComponentEventSource
  extends BEventSource
{

  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code ord} property.
   * Ord of the component to subscribe to
   */
  public static final Property ord = newProperty(8, BOrd.DEFAULT, null);

  /**
   * Get the {@code ord} property.
   * Ord of the component to subscribe to
   */
  public BOrd getOrd() { return (BOrd)get(ord); }

  /**
   * Set the {@code ord} property.
   * Ord of the component to subscribe to
   */
  public void setOrd(BOrd v) { set(ord, v, null); }

  /**
   * Slot for the {@code depth} property.
   * Depth to maintain subscriptions on the children of the specified component
   */
  public static final Property depth = newProperty(8, 0, null);

  /**
   * Get the {@code depth} property.
   * Depth to maintain subscriptions on the children of the specified component
   */
  public int getDepth() { return getInt(depth); }

  /**
   * Set the {@code depth} property.
   * Depth to maintain subscriptions on the children of the specified component
   */
  public void setDepth(int v) { setInt(depth, v, null); }

  /**
   * Slot for the {@code events} property.
   * Set of event indices to filter on
   */
  public static final Property events = newProperty(0, BComponentEventMask.EMPTY, null);

  /**
   * Get the {@code events} property.
   * Set of event indices to filter on
   */
  public BComponentEventMask getEvents() { return (BComponentEventMask)get(events); }

  /**
   * Set the {@code events} property.
   * Set of event indices to filter on
   */
  public void setEvents(BComponentEventMask v) { set(events, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /**
   * Get the type of this event source.
   *
   * @return an object representing the BComponentEventSource class
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentEventSource.class);

  /**
   * Starts up this event source, subscribing to the specified component
   * and subscription depth
   */
  public void started()
  {
    // A fresh subscriber is built on every start, and the mask is set again from the current
    // events value after subscribing. stopped and changed both assume this has run first.
    subscriber = new EventSubscriber();
    
    // subscribe if we have a non-null ord
    if (!getOrd().isNull())
      subscriber.subscribe((BComponent)getOrd().get(), getDepth(), null);

    // set the filter mask on the subscriber
    subscriber.setMask(getEvents());
  }
  
  /**
   * Stops this event source and unsubscribes from the component
   */
  public void stopped() 
  {
    // Drops every subscription but keeps the subscriber, so the next start replaces it.
    subscriber.unsubscribeAll();
  }
  
  /**
   * Resubscribe or update the filter mask when the configuration changes.
   */
  public void changed(Property property, Context context)
  {
    // Changes made while not running are skipped here because started reads the current ord, depth
    // and events anyway.
    if (isRunning()) 
    {
      // Ord and depth together define what is subscribed, so a change to either tears everything
      // down and rebuilds it.
      if (property.equals(BComponentEventSource.ord) || property.equals(BComponentEventSource.depth)) 
      {
        // Unsubscribe if necessary and then resubscribe to a new component
        subscriber.unsubscribeAll();
        // With a null ord the subscriber is left with no subscriptions and fires nothing.
        if (!getOrd().isNull())
          subscriber.subscribe((BComponent)getOrd().get(), getDepth(), context);
      }

      // A change to events only swaps the mask; existing subscriptions are kept.
      if (property.equals(BComponentEventSource.events))
        subscriber.setMask(getEvents());
    }

    // Runs for every property, whether or not the source is running.
    super.changed(property, context);
  }

//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////

  private EventSubscriber subscriber;

  /**
   * Inner class: it reads the events property of the enclosing source, never a stored copy.
   */
  private class EventSubscriber extends Subscriber 
  {

    public EventSubscriber() 
    {
      // Starts with the mask taken from the events value at construction time.
      setMask(getEvents());
    }

    public void event(BComponentEvent event) 
    {
      // Checks the live events property as well as the mask, so only ids in the current set
      // produce an event.
      if (getEvents().includes(event.getId())) 
      {
        BEvent e = new BEvent();
        // A clone, not the delivered event instance, becomes the value of the new event.
        e.setValue((BComponentEvent)event.clone());
        // The source is the component that fired, which may be a descendant within depth rather
        // than the component at the configured ord.
        e.setSource(BOrdList.make(event.getSourceComponent().getNavOrd()));
        // Hands the event to the enclosing source's process.
        BComponentEventSource.this.process(e);
      }
    }
  }
}
