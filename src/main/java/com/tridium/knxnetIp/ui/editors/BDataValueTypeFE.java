package com.tridium.knxnetIp.ui.editors;

import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;
import com.tridium.knxnetIp.knxDataDefs.BKnxDataDefs;
import com.tridium.knxnetIp.ui.BDiscoveredPoint;
import com.tridium.knxnetIp.wb.BKnxWbService;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Field editor of a data value type id: a list of the Workbench's data point types. A subtype
 * per point type ("DataValueTypeFE" + point type name) offers only the types that point can
 * hold.
 */
public class BDataValueTypeFE
  extends BWbFieldEditor
{
  public BDataValueTypeFE() { setContent(list); }

  /**
   * The point type the ids must fit, or null for every id.
   */
  protected Type getPointType() { return null; }

  protected void doLoadValue(BObject value, Context cx)
  {
    String id = value.toString();
    list.getList().removeAllItems();
    BKnxDataDefs defs = BKnxWbService.getService().getKnxDataDefs().getKnxDefs();
    BDataValueTypeDef[] types = (BDataValueTypeDef[])defs.getChildren(BDataValueTypeDef.class);
    for (int i = 0; i < types.length; i++)
      if (fits(types[i])) list.getList().addItem(null, types[i].getKNX_ID());
    list.getList().setSelectedItem(id);
    if (list.getList().getSelectedIndex() < 0)
    {
      list.getList().addItem(null, id);
      list.getList().setSelectedItem(id);
    }
  }

  protected BObject doSaveValue(BObject value, Context cx)
  {
    return BString.make((String)list.getList().getSelectedItem());
  }

  private boolean fits(BDataValueTypeDef def)
  {
    if (getPointType() == null || def.isCompositeDataValueType()) return getPointType() == null;
    MgrTypeInfo[] types = BDiscoveredPoint.toTypes(def, true);
    for (int i = 0; i < types.length; i++)
      if (types[i].getType() == getPointType()) return true;
    return false;
  }

  public BListDropDown getList() { return list; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueTypeFE.class);

  private final BListDropDown list = new BListDropDown();
}
