package javax.baja.report;

import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BReportSource is the abstract base class for components which
 * generate reports based on a schedule.
 */
public abstract class BReportSource
  extends BComponent
{
  
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $javax.baja.report.BReportSource(3807321450)1.0$ @*/

//  schedule property

  /**
   * Slot for the schedule property.
   * @see #getSchedule
   * @see #setSchedule
   */
  public static final Property schedule = newProperty(0, new BTimeTrigger(), null);
  
  /**
   * Get the schedule property.
   * @see #schedule
   */
  public BTimeTrigger getSchedule() { return (BTimeTrigger)get(schedule); }
  
  /**
   * Set the schedule property.
   * @see #schedule
   */
  public void setSchedule(BTimeTrigger v) { set(schedule, v, null); }

//  generate action

    /**
   * Slot for the generate action.
   * @see #generate()
   */
  public static final Action generate = newAction(16, null);
  
  /**
   * Goes through the action slot, so doGenerate runs and the post override below applies.
   */
  public void generate() { invoke(generate, null, null); }

//  out topic

  /**
   * Slot for the out topic.
   * @see #fireOut
   */
  public static final Topic out = newTopic(9, null);
  
  /**
   * Send an event for the out topic.
   * @see #out
   */
  public void fireOut(BReport event) { fire(out, event, null); }
  
  /** 
   * Get the Type of this object.  Subclasses must override this
   * to return their Type id.
   * For literal code, use the TYPE field.
   */
  public Type getType() { return TYPE; }

  static Class typeClass;

  /** 
   * TYPE refers to this class's Type.  Under normal 
   * circumstances use the getType() method, as it works
   * properly for subclasses.  This field is provided for
   * literal code, such as <code>Foo.TYPE.get(obj)</code>.
   */
  public static final Type TYPE = Sys.loadType(typeClass == null?(typeClass=loadClass("[Ljavax.baja.report.BReportSource;",false)):typeClass);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public void started() { linkTo(getSchedule(), BTimeTrigger.fireTrigger, generate); }
  
////////////////////////////////////////////////////////////////
// Action
////////////////////////////////////////////////////////////////

  public abstract BReport handleGenerate()
    throws Exception;
  
  /**
   * Final so subclasses supply handleGenerate instead. The out topic fires only when generation
   * succeeds.
   */
  public final void doGenerate()
  {
    try
    {
      fireOut(handleGenerate());
    }
    catch(Exception e)
    {
      log.error("Generate failed", e);
      // The failure is logged here and then rethrown wrapped. On the report service thread, that
      // thread's catch prints it and keeps running.
      throw new BajaRuntimeException(e);
    }
  }

  public IFuture post(Action action, BValue arg, Context cx)
  {
    // Only generate is queued. Other actions keep the default post behaviour.
    if (action == generate)
    {
      // The report service must be registered and started, or the queue it hands work to is
      // missing.
      BReportService service = (BReportService)Sys.getService(BReportService.TYPE);
      service.enqueue(new Invocation(this, action, arg, cx));
      // The report service's worker thread runs the queued Invocation later. The caller gets no
      // future to wait on.
      return null;
    }
    else
      return super.post(action, arg, cx);
  }

////////////////////////////////////////////////////////////////
// Misc
////////////////////////////////////////////////////////////////

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("export.png");

  public static final Log log = Log.getLog("report");

  /**
   * Same lookup as in BReportService: the element class of an array descriptor.
   */
  static Class loadClass(String classname, boolean isSlotClass)
  {
    try
    {
      Class miteClass = Class.forName(classname);
      return isSlotClass ? miteClass : miteClass.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
