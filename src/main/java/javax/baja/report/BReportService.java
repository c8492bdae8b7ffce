/*
 * Runs report jobs on a background thread. serviceStarted creates a work queue and a QueueManager
 * thread that keeps taking the next Runnable from the queue and running it, while enqueue adds
 * work from other threads. The queue and thread are shared fields, so serviceStarted must run
 * before enqueue. serviceStopped interrupts the thread, which ends its loop, and discards any
 * pending work. The service registers under its own Type and moves the wire sheet view to the top
 * of its agent list.
 */
package javax.baja.report;

import javax.baja.agent.AgentList;
import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Queue;

/**
 * BReportService runs queued report work on a background thread.
 */
public class BReportService
  extends BComponent
  implements BIService
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $javax.baja.report.BReportService(2898322528)1.0$ @*/

//  TYPE

  public Type getType() { return TYPE; }
  
  static Class typeClass;
  
  /**
   * The array class name is resolved and its component type taken, which gives this class itself,
   * and the result is cached in typeClass.
   */
  public static final Type TYPE = Sys.loadType(typeClass == null?(typeClass=loadClass("[Ljavax.baja.report.BReportService;",false)):typeClass);



/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  
  private static Type[] serviceTypes = { TYPE };
  
  public Type[] getServiceTypes() { return serviceTypes; }
  
////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////
   
  public void serviceStarted() throws Exception
  {
    queue = new Queue();
    manager = new QueueManager();
    manager.start();
  }
  
  public void serviceStopped() throws Exception
  {
    if (manager != null) manager.interrupt();
    if (queue != null) queue.clear();
  }

////////////////////////////////////////////////////////////////
// Work queue
////////////////////////////////////////////////////////////////  

  public void enqueue(Runnable work) { queue.enqueue(work); }
  
  Queue queue;
  QueueManager manager;

  class QueueManager extends Thread
  {
    QueueManager()
    {
      super("ReportService:QueueManager");
    }

    public void run()
    {
      for(;;)
      {
        try
        {
          // An exception from one job is printed and the loop goes on, so one failed report does
          // not stop later ones; only an interrupt ends the thread.
          queue.todo(-1).run();
        }
        catch (InterruptedException e)
        {
          break;
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
      }
    }
  }
  
////////////////////////////////////////////////////////////////
// Misc
////////////////////////////////////////////////////////////////
  
  public AgentList getAgents(Context cx)
  {
    AgentList agents = super.getAgents(cx);
    agents.toTop("wiresheet:WireSheet");
    return agents;
  }
  
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.make("module://report/icons/reportService.png");

  public static final Log log = Log.getLog("report");

  static Class loadClass(String classname, boolean isSlotClass)
  {
    try
    {
      Class miteClass = Class.forName(classname);
      // For an array name such as the one TYPE passes with isSlotClass false, this returns the
      // element class.
      return isSlotClass ? miteClass : miteClass.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
