// Stand-in for the host's manager state kept per ord: the manager saves it when it leaves an ord
// and restores it when it loads that ord again.
package javax.baja.workbench.mgr;

public class MgrState
{
  protected void saveForOrd(BAbstractManager manager) {}
  protected void restoreForOrd(BAbstractManager manager) {}
}
