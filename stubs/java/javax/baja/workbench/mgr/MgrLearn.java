// Stand-in for the host's learn (discovery) side of a manager: the tree of discovered objects
// (roots and children), the user's selection in it, the job that found them (the manager waits for
// it to end; jobComplete when it ends well), and how a discovery becomes a row of an edit.
package javax.baja.workbench.mgr;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;

public class MgrLearn
{
  public MgrLearn(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public Object[] getChildren(Object discovery) { return new Object[0]; }
  public boolean hasChildren(Object discovery) { return false; }
  public boolean isGroup(Object discovery) { return false; }
  public boolean isDepthExpandable(int depth) { return true; }
  public BImage getIcon(Object discovery) { return null; }
  public MgrTypeInfo[] toTypes(Object discovery) { return null; }
  public void toRow(Object discovery, MgrEditRow row) throws Exception {}
  public boolean isExisting(Object discovery, BComponent component) { return false; }
  public boolean isMatchable(Object discovery, BComponent component) { return false; }
  public void jobComplete(BJob job) {}

  public Object[] getRoots() { return roots; }
  public void updateRoots(Object[] roots) { this.roots = roots; }

  public Object[] getSelection() { return selection; }
  public void setSelection(Object[] selection) { this.selection = selection; }

  public BJob getJob() { return job; }

  public void setJob(BJob job)
  {
    this.job = job;
    try { for (int i=0; job != null && i<6000 && !job.getJobState().isComplete(); ++i) Thread.sleep(10); }
    catch (InterruptedException e) { return; }
    if (job != null && job.getJobState() == BJobState.success) jobComplete(job);
  }

  private final BAbstractManager manager;
  private MgrColumn[] columns;
  private Object[] roots = new Object[0];
  private Object[] selection = new Object[0];
  private BJob job;
}
