// Stand-in for the host's point manager state kept per ord.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrState;

public class PointState
  extends MgrState
{
}
