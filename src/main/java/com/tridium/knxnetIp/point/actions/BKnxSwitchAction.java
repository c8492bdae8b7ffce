package com.tridium.knxnetIp.point.actions;

import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;
import javax.baja.control.BBooleanPoint;

import com.tridium.knxnetIp.point.BKnxProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the switch actions on a 1-bit KNX point.
 */
public abstract class BKnxSwitchAction
  extends BKnxAction
{
  public Type getControlPointType() { return BBooleanPoint.TYPE; }
  public BKnxComObjectSizeEnum getComObjectSize() { return BKnxComObjectSizeEnum._1_Bit; }

  /**
   * The point the action is on; it must be a KNX point.
   */
  protected BControlPoint invokeCheck(BComponent owner, BValue arg)
  {
    if (!(owner instanceof BControlPoint) || !(((BControlPoint)owner).getProxyExt() instanceof BKnxProxyExt))
      throw new IllegalArgumentException("Not a KNX point: " + owner);
    return (BControlPoint)owner;
  }

  /**
   * Writes the opposite of the point's present value to its primary group address.
   */
  protected void doSwitchToggle(BKnxProxyExt ext, BValue arg)
  {
    BStatusValue out = ext.getParentPoint().getOutStatusValue();
    BStatusValue toggled;
    if (out instanceof BStatusBoolean) toggled = new BStatusBoolean(!((BStatusBoolean)out).getValue());
    else
    {
      toggled = new BStatusNumeric();
      ((BStatusNumeric)toggled).setValue(((BStatusNumeric)out).getValue() != 0 ? 0 : 1);
    }
    ext.setWriteValue(toggled);
    try
    {
      ext.write(null);
    }
    catch (Exception e)
    {
      ext.writeFail(e.toString());
    }
  }

  public static final Type TYPE = Sys.loadType(BKnxSwitchAction.class);
}
