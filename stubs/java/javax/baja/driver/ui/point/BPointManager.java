// Stand-in for the host's point manager view of a points extension or point folder: its control
// points (in folders too) in the table, discovery through the learn, New, Edit, Add and Match.
package javax.baja.driver.ui.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

public abstract class BPointManager
  extends BAbstractManager
{
  protected MgrModel makeModel() { return new PointModel(this); }
  protected MgrController makeController() { return new PointController(this); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointManager.class);
}
