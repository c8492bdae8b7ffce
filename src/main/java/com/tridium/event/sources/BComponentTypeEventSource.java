package com.tridium.event.sources;

import javax.baja.event.BEvent;
import javax.baja.event.BEventSource;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BComponentEventMask;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.sys.TypeSubscriber;
import javax.baja.util.BTypeSpec;

/**
 * This service fires an event whenever a {@link javax.baja.sys.BComponent component} of the configured
 * type fires an event of the specified type.
 *
 */
public class BComponentTypeEventSource
  extends BEventSource
{

  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code typeSpec} property.
   * @see #getTypeSpec
   * @see #setTypeSpec
   */
  public static final Property typeSpec = newProperty(8, BTypeSpec.DEFAULT, BFacets.make("targetType", BString.make("baja:Component")));

  /**
   * Get the {@code typeSpec} property.
   * @see #typeSpec
   */
  public BTypeSpec getTypeSpec() { return (BTypeSpec)get(typeSpec); }

  /**
   * Set the {@code typeSpec} property.
   * @see #typeSpec
   */
  public void setTypeSpec(BTypeSpec v) { set(typeSpec, v, null); }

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
   * @return an object representing the BComponentTypeEventSource class
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentTypeEventSource.class);

  /**
   * Starts up this event source, subscribing to the specified component type
   */
  public void started()
  {
    // The type subscriber is bound to this source's component space, so only components in that
    // space are watched.
    subscriber = new EventTypeSubscriber(getComponentSpace());
    
    // subscribe if we have non-null typeSpec
    if ( !getTypeSpec().isNull() )
      subscriber.subscribe(getTypeSpec().getResolvedType(), null);
  }
  
  /**
   * Stops this event source and unsubscribes from the component type
   */
  public void stopped() 
  {
    // Subscriptions are dropped but the subscriber object remains until the next start.
    subscriber.unsubscribeAll();
  }
  
  /**
   * Resubscribe or update the filter mask when the configuration changes.
   */
  public void changed(Property property, Context context)
  {
    // Changes made while not running are skipped here because started reads typeSpec when it runs.
    if (isRunning()) 
    {
      // Only the type drives the subscription, so no other property forces a resubscribe.
      if (property.equals(BComponentTypeEventSource.typeSpec)) 
      {
        // Unsubscribe if necessary and then resubscribe to the new type
        subscriber.unsubscribeAll();
        // A null typeSpec leaves nothing subscribed until a non-null one is set.
        if (!getTypeSpec().isNull())
          subscriber.subscribe(getTypeSpec().getResolvedType(), null);
      }

      // The mask is swapped without touching the subscription.
      if (property.equals(BComponentTypeEventSource.events))
        subscriber.setMask(getEvents());
    }

    super.changed(property, context);
  }

//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////

  private EventTypeSubscriber subscriber;

  private class EventTypeSubscriber extends TypeSubscriber
  {

    public EventTypeSubscriber(BComponentSpace space) 
    {
      super(space);
      // The mask comes from the events value of the enclosing source at construction time.
      setMask(getEvents());
    }

    public void event(BComponentEvent event) 
    {
      // Checks the live events property, so only ids in the current set produce an event.
      if (getEvents().includes(event.getId())) 
      {
        BEvent e = new BEvent();
        e.setValue((BComponentEvent)event.clone());
        // The nav ord may be null, and then the event is processed with no source set.
        BOrd ord = event.getSourceComponent().getNavOrd();
        if ( ord != null )
          e.setSource(BOrdList.make(ord));
        // Hands the event to the enclosing source's process.
        BComponentTypeEventSource.this.process(e);
      }
    }
  }
}
