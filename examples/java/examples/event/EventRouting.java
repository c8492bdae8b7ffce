package examples.event;

import com.tridium.event.sources.BComponentEventSource;
import com.tridium.event.sources.BComponentTypeEventSource;

import javax.baja.event.BEvent;
import javax.baja.event.BEventFilter;
import javax.baja.event.BEventService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BComponentEventMask;
import javax.baja.sys.BDouble;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.BTypeSpec;

/**
 * Does the station's part for the event service: an event service with a component event source
 * (an ord and a depth) and a type event source, each linked to a filter that routes its events to a
 * destination; then components change and the destinations print what they received.
 */
public class EventRouting
{
  public static void main(String[] args)
  {
    BStation station = Sys.getStation();
    BEventService service = new BEventService();
    station.getServices().add("EventService", service);
    BFolder plant = new BFolder();
    station.add("Plant", plant);
    BFolder pump = new BFolder();
    plant.add("Pump", pump);
    pump.add("speed", BDouble.make(0));
    BFan fan = new BFan();
    station.add("Fan", fan);
    BComponentEventMask mask = BComponentEventMask.make(new int[] { BComponentEvent.PROPERTY_CHANGED, BComponentEvent.PROPERTY_ADDED });

    BComponentEventSource plantEvents = new BComponentEventSource();
    plantEvents.setOrd(BOrd.make("station:|slot:/Plant"));
    plantEvents.setDepth(1);
    plantEvents.setEvents(mask);
    service.add("PlantEvents", plantEvents);
    BComponentTypeEventSource fanEvents = new BComponentTypeEventSource();
    fanEvents.setTypeSpec(BTypeSpec.make(BFan.TYPE));
    fanEvents.setEvents(mask);
    service.add("FanEvents", fanEvents);
    route(service, plantEvents, "PlantFilter", "PlantLog");
    route(service, fanEvents, "FanFilter", "FanLog");
    station.start();

    pump.set("speed", BDouble.make(1450));
    plant.add("Valve", new BFolder());
    fan.setDouble(BFan.airflow, 3.5, null);
    plantEvents.setDepth(0);
    pump.set("speed", BDouble.make(900));
    System.out.println("after depth 0, the pump's change was not routed");
    try
    {
      plant.add("StrayFilter", new PassOn());
    }
    catch (RuntimeException e)
    {
      System.out.println("a filter under a plain folder: " + e.getMessage());
    }
    station.stop();
  }

  private static void route(BEventService service, BComponent source, String filterName, String logName)
  {
    PassOn filter = new PassOn();
    service.add(filterName, filter);
    filter.linkTo(source, BComponentEventSource.event, BEventFilter.process);
    filter.routeTo(logName, new Log());
  }

  /** The plainest filter: passes each event on. */
  public static class PassOn extends BEventFilter
  {
    public void doProcess(BEvent event) { fireEvent(event); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(PassOn.class);
  }

  /** A destination that prints what reaches it. */
  public static class Log extends BEventFilter
  {
    public void doProcess(BEvent event) { System.out.println(getName() + " received: " + event.getValue() + " from " + event.getSource()); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(Log.class);
  }

  /** A component type of the station that the type event source watches. */
  public static class BFan extends BComponent
  {
    public static final Property airflow = newProperty(0, 0.0, null);
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BFan.class);
  }
}
