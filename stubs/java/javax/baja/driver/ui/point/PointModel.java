// Stand-in for the host's point manager model: every control point under the loaded component (in
// folders too); the columns name, type, out, facets, the proxy ext's status, device facets and
// enabled, in that order; the control point types to add.
package javax.baja.driver.ui.point;

import java.util.ArrayList;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class PointModel
  extends MgrModel
{
  public PointModel(BPointManager manager) { super(manager); }

  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] {
      new MgrColumn.Name(),
      new MgrColumn.Type(),
      new MgrColumn("Out") { public Object get(Object row) { return ((BControlPoint)row).getOutStatusValue(); } },
      new MgrColumn.PropPath(new Property[] { BControlPoint.facets }, MgrColumn.EDITABLE),
      new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.status }),
      new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.deviceFacets }, MgrColumn.EDITABLE),
      new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.enabled }, MgrColumn.EDITABLE),
    };
  }

  public MgrTypeInfo[] getNewTypes()
  {
    Type[] t = { BBooleanPoint.TYPE, BBooleanWritable.TYPE, BEnumPoint.TYPE, BEnumWritable.TYPE,
                 BNumericPoint.TYPE, BNumericWritable.TYPE, BStringPoint.TYPE, BStringWritable.TYPE };
    MgrTypeInfo[] r = new MgrTypeInfo[t.length];
    for (int i=0; i<t.length; ++i) r[i] = MgrTypeInfo.make(t[i]);
    return r;
  }

  public BComponent[] getRows()
  {
    ArrayList acc = new ArrayList();
    collect(getManager().getCurrentValue(), acc);
    return (BComponent[])acc.toArray(new BComponent[acc.size()]);
  }

  private static void collect(BComponent c, ArrayList acc)
  {
    BComponent[] kids = c.getChildComponents();
    for (int i=0; i<kids.length; ++i)
      if (kids[i] instanceof BControlPoint) acc.add(kids[i]);
      else collect(kids[i], acc);
  }
}
