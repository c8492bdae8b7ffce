package com.tridium.knxnetIp.ui;

import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * The KNX point manager's edit: its rows may change the types they offer (KnxPointMgrEditRow).
 */
class KnxPointMgrEdit
  extends MgrEdit
{
  KnxPointMgrEdit(BAbstractManager manager, String label) { super(manager, label); }

  protected MgrEditRow makeRow(BComponent target, Object discovery, MgrTypeInfo[] types)
  {
    return new KnxPointMgrEditRow(getManager(), target, discovery, types);
  }
}
