// Stand-in for the host BACnet driver's config manager view on a device's config extension: its rows
// are the device's objects (name, object name, object id).
package com.tridium.bacnet.ui.config;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetObject;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

public class BBacnetConfigManager
  extends BAbstractManager
{
  protected MgrModel makeModel() { return new Model(this); }
  protected MgrController makeController() { return new Controller(this); }

  public BBacnetDevice getDevice() { return (BBacnetDevice)((BDeviceExt)getCurrentValue()).getDevice(); }

  public static class Model
    extends MgrModel
  {
    public Model(BBacnetConfigManager manager) { super(manager); }

    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Prop(BBacnetObject.objectName), new MgrColumn.Prop(BBacnetObject.objectId) };
    }

    protected Class getRowClass() { return BBacnetObject.class; }
  }

  public static class Controller
    extends MgrController
  {
    public Controller(BBacnetConfigManager manager) { super(manager); }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetConfigManager.class);
}
