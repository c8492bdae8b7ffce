package javax.baja.report;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the components that deliver reports: the route action, linked from
 * a report source's out topic, hands each report to handleRoute.
 */
public abstract class BReportRecipient
  extends BComponent
{
  public static final Action route = newAction(0, new BReport(), null);
  public void route(BReport report) { invoke(route, report, null); }

  public void doRoute(BReport report)
    throws Exception
  {
    handleRoute(report);
  }

  /**
   * Deliver the report.
   */
  public abstract void handleRoute(BReport report)
    throws Exception;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReportRecipient.class);
}
