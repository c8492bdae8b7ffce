package com.tridium.knxnetIp.ui;

import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * A row of the KNX point manager's edit; a change of data value type sets the point types the row
 * offers.
 */
class KnxPointMgrEditRow
  extends MgrEditRow
{
  KnxPointMgrEditRow(BAbstractManager manager, BComponent target, Object discovery, MgrTypeInfo[] types)
  {
    super(manager.getModel(), target, target.getName() != null ? target.getName() : target.getType().getTypeName(), discovery, types);
  }

  public void setAvailableTypes(MgrTypeInfo[] types) { super.setAvailableTypes(types); }
}
