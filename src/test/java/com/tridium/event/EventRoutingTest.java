/*
 * Tests that component event sources pass property-change events on to linked event filters. The
 * Collect filter writes the source and slot name of each event into one static list. It then fires
 * the event onward. Each test clears that list just before it makes changes, then compares the
 * list's text. The tests cover a source scoped by ord and depth, a source scoped by component
 * type, and routeTo placing a destination under the station's event service.
 */
package com.tridium.event;

import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.tridium.event.sources.BComponentEventSource;
import com.tridium.event.sources.BComponentTypeEventSource;

import javax.baja.event.BEvent;
import javax.baja.event.BEventFilter;
import javax.baja.event.BEventService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BComponentEventMask;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.BTypeSpec;

import org.testng.annotations.Test;

public class EventRoutingTest
{
  /**
   * Shared by every Collect instance and every test, so entries from a filter and from its
   * downstream filters land in one list.
   */
  static final List<String> received = new ArrayList<String>();

  public static class Collect extends BEventFilter
  {
    /**
     * Casts the event value to BComponentEvent, so any event whose value is not one throws here.
     * After recording, fireEvent passes the event to whatever is linked downstream, which is how a
     * routed destination also records it.
     */
    public void doProcess(BEvent e) { received.add(e.getSource() + " " + ((BComponentEvent)e.getValue()).getSlot().getName()); fireEvent(e); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(Collect.class);
  }

  /**
   * Adds an EventService to the station only when none exists, so repeated calls reuse the same
   * service.
   */
  private static BEventService service()
  {
    BComponent services = Sys.getStation().getServices();
    if (services.get("EventService") == null) services.add("EventService", new BEventService());
    return (BEventService)services.get("EventService");
  }

  /**
   * Only PROPERTY_CHANGED is in the mask, so the sources ignore other component events such as
   * adds and removes.
   */
  private static final BComponentEventMask CHANGED = BComponentEventMask.make(new int[] { BComponentEvent.PROPERTY_CHANGED });

  @Test
  public void componentSourceHearsItsOrdToItsDepth()
  {
    BFolder root = new BFolder(), child = new BFolder(), grandChild = new BFolder();
    root.add("Area", child);
    child.add("Room", grandChild);
    child.add("t", BInteger.make(0));
    grandChild.add("t", BInteger.make(0));
    BComponentEventSource source = new BComponentEventSource();
    // Root is mounted in the station before the ord is set, so "station:|slot:/EvTest/Area" can
    // resolve to child.
    Sys.getStation().add("EvTest", root);
    source.setOrd(BOrd.make("station:|slot:/EvTest/Area"));
    // Depth 0 limits the source to the Area component itself and excludes its descendants.
    source.setDepth(0);
    source.setEvents(CHANGED);
    root.add("Source", source);
    Collect c = new Collect();
    c.linkTo(source, BComponentEventSource.event, BEventFilter.process);
    received.clear();
    root.start();
    try
    {
      // At depth 0 only this change is heard, and the grandchild change on the next line adds
      // nothing, so the list holds one entry.
      child.set("t", BInteger.make(1));
      grandChild.set("t", BInteger.make(1));
      assertEquals(received.toString(), "[slot:/EvTest/Area t]");
      // The depth change applies to the running source, so the next grandchild change arrives as
      // index 1, after the Area entry.
      source.setDepth(1);
      grandChild.set("t", BInteger.make(2));
      assertEquals(received.get(1), "slot:/EvTest/Area/Room t");
    }
    finally { root.stop(); Sys.getStation().remove("EvTest"); }
  }

  @Test
  public void typeSourceHearsComponentsOfItsType()
  {
    BFolder root = new BFolder();
    BComponent plain = new BComponent();
    BFolder folder = new BFolder();
    root.add("Plain", plain);
    root.add("Folder", folder);
    plain.add("t", BInteger.make(0));
    folder.add("t", BInteger.make(0));
    BComponentTypeEventSource source = new BComponentTypeEventSource();
    // The plain BComponent does not match this type spec and the BFolder does, so only the
    // Folder's change should be recorded.
    source.setTypeSpec(BTypeSpec.make(BFolder.TYPE));
    source.setEvents(CHANGED);
    root.add("Source", source);
    Collect c = new Collect();
    c.linkTo(source, BComponentEventSource.event, BEventFilter.process);
    received.clear();
    root.start();
    try
    {
      plain.set("t", BInteger.make(1));
      folder.set("t", BInteger.make(1));
      assertEquals(received.toString(), "[slot:/Folder t]");
    }
    finally { root.stop(); }
  }

  @Test
  public void routeToAddsTheDestinationUnderTheServiceAndLinksIt()
  {
    BEventService service = service();
    Collect filter = new Collect(), dest = new Collect();
    service.add("RouteFilter", filter);
    // routeTo both places dest under the service as "RouteDest" and links the filter to it.
    filter.routeTo("RouteDest", dest);
    assertEquals(service.get("RouteDest"), dest);
    BEvent e = new BEvent();
    // Collect casts the value to BComponentEvent, so the event must carry one for process to
    // succeed.
    e.setValue(new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, service, BEventFilter.process));
    received.clear();
    filter.process(e);
    // Two entries: one from the filter itself and one from dest, reached through fireEvent.
    assertEquals(received.size(), 2);
  }
}
