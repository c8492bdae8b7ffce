package com.tridium.aaphp.point;

import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.messages.AaPhpResponse;

import javax.baja.driver.point.BReadWriteMode;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpStarProxyExt is the proxy of one attribute of a star point; its ord is a
 * BAaPhpStarAttribute. A read sets the point from the unit's reply (its text for a string or
 * numeric point, raw data not zero for a boolean, the raw data as ordinal for an enum) and keeps
 * the reply's raw data, encoding type and text in the attribute; a write sends the point's out
 * value and takes the unit's reply as the value read.
 */
public class BAaPhpStarProxyExt extends BAaPhpProxyExt
{
  public BAaPhpStarProxyExt()
  {
    setAaPhpOrd(new BAaPhpStarAttribute());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpStarProxyExt.class);

  public BAaPhpStarAttribute getStarAttribute() { return (BAaPhpStarAttribute)getAaPhpOrd(); }

  public void started() throws Exception
  {
    super.started();
    getAaPhpNetwork().getPollScheduler().subscribe(this);
  }

  public void stopped() throws Exception
  {
    getAaPhpNetwork().getPollScheduler().unsubscribe(this);
    super.stopped();
  }

  protected void pollForData()
  {
    update(getAaPhpDevice().transact(getStarAttribute().getAaPhpOrd(), null));
  }

  public boolean write(Context cx) throws Exception
  {
    if (getMode() != BReadWriteMode.readWrite) return false;
    AaPhpResponse rsp = getAaPhpDevice().transact(getStarAttribute().getAaPhpOrd(), text(getParentPoint().getOutStatusValue()));
    update(rsp);
    if (rsp == null || rsp.isError() || !rsp.isFound()) throw new Exception("Write not accepted by unit");
    return true;
  }

  private void update(AaPhpResponse rsp)
  {
    BAaPhpStarAttribute a = getStarAttribute();
    if (rsp == null) { readFail("No response from unit"); return; }
    if (rsp.isError()) { readFail("Bad reply from unit"); return; }
    if (!rsp.isFound()) { readFail("No value at " + a.getAaPhpOrd()); return; }
    a.setDiscoverValue(rsp.getValue());
    a.setRawDataHex(rsp.getRawData());
    if (a.getNumericEncodingType() != rsp.getEncodingType()) a.setNumericEncodingType(rsp.getEncodingType());
    try
    {
      if (isBoolean()) readOk(new BStatusBoolean(rsp.getRawData() != 0));
      else if (isEnum()) readOk(new BStatusEnum(BDynamicEnum.make((int)rsp.getRawData())));
      else if (isNumeric())
      {
        BStatusNumeric n = new BStatusNumeric();
        n.setValue(Double.parseDouble(rsp.getValue()));
        readOk(n);
      }
      else
      {
        BStatusString s = new BStatusString();
        s.setValue(rsp.getValue());
        readOk(s);
      }
    }
    catch (NumberFormatException e)
    {
      readFail("Not a number: " + rsp.getValue());
    }
  }

  private static String text(BStatusValue v)
  {
    if (v instanceof BStatusBoolean) return ((BStatusBoolean)v).getValue() ? "1" : "0";
    if (v instanceof BStatusNumeric) return String.valueOf(((BStatusNumeric)v).getValue());
    if (v instanceof BStatusEnum) return String.valueOf(((BStatusEnum)v).getValue().getOrdinal());
    return ((BStatusString)v).getValue();
  }

  /** The encoding type changed: the unit's system (time and date) values read again. */
  public void checkTimeAction()
  {
    if (getStarAttribute().getFundamentalType() == BAaPhpDataTypesEnum.sy) forceRead();
  }

  public void checkDateAction()
  {
    checkTimeAction();
  }

  /** The encoding type changed: a current value (CV, or no attribute) reads again. */
  public void checkCvOverrideAction()
  {
    String attr = getStarAttribute().getAttr().trim();
    if (attr.length() == 0 || attr.equalsIgnoreCase("CV")) forceRead();
  }
}
