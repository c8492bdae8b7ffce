// Stand-in for the host's components: dynamic slots, actions dispatched to do<Name> methods,
// topics, and the start/stop life cycle of a tree.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import javax.baja.category.BCategoryMask;
import javax.baja.naming.BOrd;

public class BComponent
  extends BComplex
{

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value)
  {
    return add(name, value, 0, null, null);
  }

  public Property add(String name, BValue value, int flags)
  {
    return add(name, value, flags, null, null);
  }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value instanceof BComponent && (!isChildLegal((BComponent)value) || !((BComponent)value).isParentLegal(this)))
      throw new BajaRuntimeException("Illegal child " + value.getType() + " for " + getType());
    Property p = addDynamic(name, value, flags, facets);
    if (isRunning() && value instanceof BComponent) ((BComponent)value).startTree();
    if (isRunning()) added(p, cx);
    if (isRunning()) Subscriber.dispatch(new BComponentEvent(BComponentEvent.PROPERTY_ADDED, this, p));
    return p;
  }

  public void remove(String name)
  {
    remove(getProperty(name));
  }

  public void remove(Property p)
  {
    remove(p, null);
  }

  public void remove(BComplex child)
  {
    remove(child.getPropertyInParent());
  }

  /**
   * Remove every dynamic property.
   */
  public void removeAll()
  {
    Property[] p = getDynamicPropertiesArray();
    for (int i=0; i<p.length; ++i) remove(p[i]);
  }
  public void remove(String name, Context cx) { remove(getProperty(name), cx); }

  public Property add(String name, BValue value, int flags, Context cx) { return add(name, value, flags, null, cx); }

  public void remove(Property p, Context cx)
  {
    BValue v = get(p);
    if (v instanceof BComponent && ((BComponent)v).isRunning()) ((BComponent)v).stopTree();
    removeDynamic(p);
    if (isRunning()) removed(p, v, cx);
    if (isRunning()) Subscriber.dispatch(new BComponentEvent(BComponentEvent.PROPERTY_REMOVED, this, p));
  }

  public void rename(Property p, String name, Context cx)
  {
    if (!p.isDynamic()) throw new IllegalArgumentException("Cannot rename frozen slot " + p);
    if (getSlot(name) != null) throw new BajaRuntimeException("Duplicate name: " + name);
    p.name = name;
  }

  /**
   * The property values that are instances of the class, in slot order.
   */
  public Object[] getChildren(Class cls)
  {
    ArrayList acc = new ArrayList();
    Property[] props = getPropertiesArray();
    for (int i=0; i<props.length; ++i)
    {
      BValue v = get(props[i]);
      if (cls.isInstance(v)) acc.add(v);
    }
    return acc.toArray((Object[])java.lang.reflect.Array.newInstance(cls, acc.size()));
  }

  /**
   * The component's type, name and property values, for traces.
   */
  public String toDebugString()
  {
    StringBuffer s = new StringBuffer(getType() + " " + getName());
    Property[] props = getPropertiesArray();
    for (int i=0; i<props.length; ++i) s.append(i == 0 ? " " : ", ").append(props[i].getName()).append('=').append(get(props[i]));
    return s.toString();
  }

  public BComponent[] getChildComponents()
  {
    return (BComponent[])getChildren(BComponent.class);
  }

////////////////////////////////////////////////////////////////
// Actions and topics
////////////////////////////////////////////////////////////////

  /**
   * Run the action: an asynchronous one (flag ASYNC) is posted, any other
   * runs at once.
   */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    if ((getFlags(action) & Flags.ASYNC) != 0)
    {
      post(action, arg, cx);
      return null;
    }
    return doInvoke(action, arg, cx);
  }

  /**
   * Call the component's do&lt;Name&gt; method of the action, giving it
   * the argument and the context where its parameters take them.
   */
  public BValue doInvoke(Action action, BValue arg, Context cx)
  {
    String name = "do" + Character.toUpperCase(action.name.charAt(0)) + action.name.substring(1);
    for (Class c = getClass(); c != BComponent.class; c = c.getSuperclass())
    {
      Method[] declared = c.getDeclaredMethods();
      for (int i=0; i<declared.length; ++i)
      {
        Method m = declared[i];
        if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers())) continue;
        Class[] params = m.getParameterTypes();
        boolean actionArgs = true;
        for (int j=0; j<params.length; ++j) actionArgs &= params[j] == Context.class || BValue.class.isAssignableFrom(params[j]);
        if (!actionArgs) continue;
        Object[] args = new Object[params.length];
        for (int j=0; j<params.length; ++j) args[j] = params[j] == Context.class ? cx : arg;
        try
        {
          m.setAccessible(true);
          Object r = m.invoke(this, args);
          propagate(action, arg, cx);
          return r instanceof BValue ? (BValue)r : null;
        }
        catch (InvocationTargetException e)
        {
          Throwable t = e.getTargetException();
          if (t instanceof RuntimeException) throw (RuntimeException)t;
          if (t instanceof Error) throw (Error)t;
          throw new BajaRuntimeException(t.toString(), t);
        }
        catch (IllegalAccessException e)
        {
          throw new BajaRuntimeException(e.toString(), e);
        }
      }
    }
    throw new BajaRuntimeException("No method " + name + " on " + getType());
  }

  public BValue invoke(Action action, BValue arg)
  {
    return invoke(action, arg, null);
  }

  /**
   * Fire an event: each action linked to the topic is invoked with it.
   */
  public void fire(Topic topic, BValue event, Context cx)
  {
    propagate(topic, event, cx);
  }

  /**
   * Invoke each action linked from the slot (a topic, or an action that was invoked).
   */
  private void propagate(Slot slot, BValue arg, Context cx)
  {
    Object[] l = links.toArray();
    for (int i=0; i<l.length; i += 3)
      if (l[i] == slot)
        ((BComponent)l[i+1]).invoke((Action)l[i+2], arg, cx);
  }

  /**
   * Link the source component's topic to this component's action, once: a second link of the
   * same slots is not added.
   */
  public void linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    for (int i=0; i<source.links.size(); i += 3)
      if (source.links.get(i) == sourceSlot && source.links.get(i+1) == this && source.links.get(i+2) == targetSlot) return;
    add(name, BLink.make(sourceSlot, targetSlot));
    source.links.add(sourceSlot);
    source.links.add(this);
    source.links.add(targetSlot);
  }

  public BLink linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    linkTo(null, source, sourceSlot, targetSlot);
    BLink[] links = getLinks();
    return links[links.length - 1];
  }

  /**
   * The links into this component: its BLink children.
   */
  public BLink[] getLinks() { return (BLink[])getChildren(BLink.class); }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }
  public boolean isMounted() { return getParent() != null; }

  /**
   * Start this component as the root of a tree: each component runs
   * started(), parents first, then descendantsStarted(), children first.
   */
  public void start()
  {
    startTree();
    steadyTree();
  }

  public void stop()
  {
    stopTree();
  }

  void startTree()
  {
    running = true;
    try { started(); } catch (Exception e) { failed("started", e); }
    if (this instanceof BIService) try { ((BIService)this).serviceStarted(); } catch (Exception e) { failed("serviceStarted", e); }
    BComponent[] kids = getChildComponents();
    for (int i=0; i<kids.length; ++i) kids[i].startTree();
    try { descendantsStarted(); } catch (Exception e) { failed("descendantsStarted", e); }
  }

  /**
   * The station at steady state: atSteadyState(), parents first.
   */
  void steadyTree()
  {
    try { atSteadyState(); } catch (Exception e) { failed("atSteadyState", e); }
    BComponent[] kids = getChildComponents();
    for (int i=0; i<kids.length; ++i) kids[i].steadyTree();
  }

  void stopTree()
  {
    BComponent[] kids = getChildComponents();
    for (int i=0; i<kids.length; ++i) kids[i].stopTree();
    if (this instanceof BIService) try { ((BIService)this).serviceStopped(); } catch (Exception e) { failed("serviceStopped", e); }
    try { stopped(); } catch (Exception e) { failed("stopped", e); }
    running = false;
  }

  /**
   * The views offered on the component: those registered on its type; a subclass reorders them.
   */
  public javax.baja.agent.AgentList getAgents(Context cx) { return Sys.getRegistry().getAgents(getType().getTypeInfo()); }

  /**
   * Keep the components subscribed, to the depth, for the time; the stand-in's components are
   * always current.
   */
  public static void lease(BComponent[] comps, int depth, long millis) {}

  private void failed(String what, Exception e)
  {
    javax.baja.log.Log.getLog("sys").error(getType() + " " + what + " failed", e);
  }

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void descendantsStarted() throws Exception {}
  public void atSteadyState() throws Exception {}
  public boolean isParentLegal(BComponent parent) { return true; }
  public boolean isChildLegal(BComponent child) { return true; }
  public void lease(int depth) {}
  public void lease() {}

  /**
   * Run the action; the host queues it on the component's thread, here it runs at once.
   */
  public javax.baja.util.IFuture post(Action action, BValue arg, Context cx)
  {
    doInvoke(action, arg, cx);
    return null;
  }

  /**
   * The component with all its slots in place: here they always are.
   */
  public BComponent loadSlots() { return this; }

  public void setFacets(Slot slot, BFacets facets)
  {
    slotFacets.put(slot, facets);
  }

  public void setDisplayName(Property p, javax.baja.util.BFormat name, Context cx)
  {
    displayNames.put(p, name);
  }

  public BFacets getSlotFacets(Slot slot)
  {
    BFacets f = (BFacets)slotFacets.get(slot);
    return f != null ? f : slot.getFacets();
  }

  public javax.baja.naming.SlotPath getSlotPath()
  {
    return new javax.baja.naming.SlotPath(getSlotPathOrd().toString().substring(5));
  }

  /**
   * Whether a subscriber watches the component; the first subscription calls subscribed().
   */
  public boolean isSubscribed() { return subscriptions > 0; }

  void subscribe(boolean on)
  {
    subscriptions += on ? 1 : -1;
    if (on && subscriptions == 1) subscribed();
    if (!on && subscriptions == 0) unsubscribed();
  }

  public void subscribed() {}
  public void unsubscribed() {}

  /**
   * A component set into a running one is started, the one it replaces stopped.
   */
  public void set(Property p, BValue v, Context cx)
  {
    BValue old = get(p);
    if (old instanceof BComponent && old != v && ((BComponent)old).isRunning()) ((BComponent)old).stopTree();
    super.set(p, v, cx);
    if (running && v instanceof BComponent && !((BComponent)v).isRunning()) ((BComponent)v).startTree();
  }

  /**
   * The argument an action is offered with: its declared default.
   */
  public BValue getActionParameterDefault(Action action) { return action.getParameterDefault(); }

  public void added(Property p, Context cx) {}
  public void removed(Property p, BValue oldValue, Context cx) {}

  void fireChanged(Property p, Context cx)
  {
    if (running) changed(p, cx);
    if (running) Subscriber.dispatch(new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, this, p));
  }

  public String toPathString() { return getSlotPathOrd().encodeToString().substring(5); }

  /**
   * "slot:" and the names from the root down to this component.
   */
  public BOrd getSlotPathOrd()
  {
    String path = "";
    for (BComplex c = this; c.getParent() != null; c = c.getParent()) path = "/" + c.getName() + path;
    return BOrd.make("slot:" + (path.length() == 0 ? "/" : path));
  }

  /**
   * The component's handle: an id of its own, unique in this runtime.
   */
  public synchronized Object getHandle()
  {
    if (handle == null) handle = Integer.toHexString(HANDLES.incrementAndGet());
    return handle;
  }

  public BOrd getOrdInSpace() { return getSlotPathOrd(); }
  public BOrd getOrdInSession() { return BOrd.make("station:|" + getSlotPathOrd()); }

  /**
   * The slot path ord of a running (mounted) component, else null.
   */
  public BOrd getNavOrd() { return running ? getSlotPathOrd() : null; }

  /**
   * The space of the tree this component is in, named by its root.
   */
  public javax.baja.space.BComponentSpace getComponentSpace()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return new javax.baja.space.BComponentSpace((BComponent)c);
  }

  public BCategoryMask getCategoryMask() { return categoryMask; }
  public void setCategoryMask(BCategoryMask mask, Context cx) { categoryMask = mask; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponent.class);

  private static final java.util.concurrent.atomic.AtomicInteger HANDLES = new java.util.concurrent.atomic.AtomicInteger();
  private Object handle;
  private boolean running;
  private BCategoryMask categoryMask;
  private final ArrayList links = new ArrayList();
  private final java.util.HashMap slotFacets = new java.util.HashMap();
  private final java.util.HashMap displayNames = new java.util.HashMap();
  private int subscriptions;
}
