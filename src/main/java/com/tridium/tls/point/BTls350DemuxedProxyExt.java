/*
 * Proxy extension for a single demuxed point that never polls on its own. It gets values when
 * another proxy, such as the delivery variance one, calls updateValueFrom with a record split into
 * fields. msgType selects which demuxed device extension the point belongs under. The ordinal of
 * dataType selects which field this point takes. The field is converted to the parent point's
 * numeric, string or boolean value.
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTls350DemuxedProxyExt extends BTls350ProxyExt {

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the msgType enum property.
   */
  public static final Property msgType = newProperty(0, BTls350DataTypeEnum.None, null);

  /**
   * Get the msgType enum property.
   */
  public BTls350DataTypeEnum getMsgType() {
    return (BTls350DataTypeEnum) get(msgType);
  }

  /**
   * Set the msgType enum property.
   */
  public void setMsgType(BTls350DataTypeEnum value) {
    set(msgType, value, null);
  }

  /**
   * Slot for the dataType enum property.
   */
  public static final Property dataType = newProperty(0, BDynamicEnum.DEFAULT, null);

  /**
   * Get the dataType enum property.
   */
  public BDynamicEnum getDataType() {
    return (BDynamicEnum) get(dataType);
  }

  /**
   * Set the dataType enum property.
   */
  public void setDataType(BDynamicEnum value) {
    set(dataType, value, null);
  }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() {
    return TYPE;
  }

  public Type getDeviceExtType() {
    // Maps each known msgType to its demuxed device extension type; None or any other value falls
    // through to BTls350PointDeviceExt.TYPE.
    BTls350DataTypeEnum mType = getMsgType();
    if (mType == BTls350DataTypeEnum.Tls350PriAlmHisMsgType)
      return BTls350PahDemuxedPointDeviceExt.TYPE;
    else if (mType == BTls350DataTypeEnum.Tls350BirAdjDelMsgType)
      return BTls350BadDemuxedPointDeviceExt.TYPE;
    else if (mType == BTls350DataTypeEnum.Tls350DelVarMsgType)
      return BTls350DvDemuxedPointDeviceExt.TYPE;
    else if (mType == BTls350DataTypeEnum.Tls350FuelMgmtMsgType)
      return BTls350FmDemuxedPointDeviceExt.TYPE;
    else if (mType == BTls350DataTypeEnum.Tls350InTankInvMsgType)
      return BTls350ItiDemuxedPointDeviceExt.TYPE;
    else if (mType == BTls350DataTypeEnum.Tls350InTankStaMsgType)
      return BTls350ItsDemuxedPointDeviceExt.TYPE;
    return BTls350PointDeviceExt.TYPE;
  }


////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public void started()
          throws Exception {

  }

  /**
   * Both lifecycle bodies are empty and do not call super; values reach this ext through
   * updateValueFrom.
   */
  public void stopped()
          throws Exception {

  }


  /**
   * Takes this point's field (selected by the dataType ordinal, after the
   * leading field) from the demuxed values.
   */
  public void updateValueFrom(String[] strArray) {
    // A null or empty array leaves the point's value and status unchanged.
    if (strArray == null || strArray.length <= 0) return;
    // Field 0 is skipped. For example, ordinal 2 reads strArray[3]; if the array has only 3
    // elements, the value becomes the empty string.
    int parInt = getDataType().getOrdinal();
    String myValueString = "";
    if ((parInt + 1) < strArray.length)
      myValueString = strArray[parInt + 1];
    if (getParentPoint() instanceof BNumericPoint) {
      try {
        // An empty or non-numeric field throws NumberFormatException, which marks the read failed
        // and logs the text.
        double myValue = java.lang.Double.parseDouble(myValueString);
        BStatusNumeric t = (BStatusNumeric) getReadValue().newCopy();
        if (isTraceOn()) {
          String debugPoint = device().getUserData() ;
          if (debugPoint.indexOf("poll")!=-1)
          getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :setValue... newest value = "+myValue);
        }
        t.setValue(myValue);
        readOk(t);
      } catch (NumberFormatException nfe) {
        readFail(nfe.toString());
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint nfe="+nfe);
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint myValueString="+myValueString);
      } catch (Exception ex) {
        readFail(ex.toString());
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint e="+ex);
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint myValueString="+myValueString);
      }
    } else if (getParentPoint() instanceof BStringPoint) {
      try {
        // The field is stored as is, so a missing field gives an empty string with OK status.
        String myValue = myValueString ;
        BStatusString t = (BStatusString) getReadValue().newCopy();
        if (isTraceOn()) {
          String debugPoint = device().getUserData() ;
          if (debugPoint.indexOf("poll")!=-1)
          getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :setValue... newest value = "+myValue);
        }
        t.setValue(myValue);
        readOk(t);
      } catch (NumberFormatException nfe) {
        readFail(nfe.toString());
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint nfe="+nfe);
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint myValueString="+myValueString);
      } catch (Exception ex) {
        readFail(ex.toString());
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint e="+ex);
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint myValueString="+myValueString);
      }
    } else if (getParentPoint() instanceof BBooleanPoint) {
      try {
        boolean myValue = false ;
        // Only "1" or "true" in any letter case gives true; any other text, including empty, gives
        // false.
        if (myValueString.equals("1") || myValueString.equalsIgnoreCase("true"))
          myValue = true ;
        BStatusBoolean t = (BStatusBoolean) getReadValue().newCopy();
        if (isTraceOn()) {
          String debugPoint = device().getUserData() ;
          if (debugPoint.indexOf("poll")!=-1)
          getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :setValue... newest value = "+myValue);
        }
        t.setValue(myValue);
        readOk(t);
      } catch (NumberFormatException nfe) {
        readFail(nfe.toString());
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint nfe="+nfe);
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint myValueString="+myValueString);
      } catch (Exception ex) {
        readFail(ex.toString());
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint e="+ex);
        getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint myValueString="+myValueString);
      }
    }
  }

////////////////////////////////////////////////////////////////
// Attribute
////////////////////////////////////////////////////////////////

  public static final Type TYPE;

  static Class proxyExtClass;

  /**
   * Same lookup as in the delivery variance ext: the component type of the named array class is
   * this class.
   */
  static Class loadClass(String s, boolean array) {
    try {
      Class klass = Class.forName(s);
      return array ? klass : klass.getComponentType();
    } catch (ClassNotFoundException ex) {
      String s1 = ex.getMessage();
      throw new NoClassDefFoundError(s1);
    }
  }

  static {
    Class klass = proxyExtClass;
    // The class is looked up once, cached in proxyExtClass, and then registered as TYPE.
    if (klass == null) klass = proxyExtClass = loadClass("[Lcom.tridium.tls.point.BTls350DemuxedProxyExt;", false);
    TYPE = Sys.loadType(klass);
  }


  /**
   * Defaults leave msgType at None, so getDeviceExtType returns BTls350PointDeviceExt.TYPE until
   * it is set.
   */
  public BTls350DemuxedProxyExt() {
  }

  public BTls350DemuxedProxyExt(BTls350DataTypeEnum mType) {
    // Only msgType is set here; dataType keeps its default, so the point reads the field right
    // after the leading one.
    setMsgType(mType);
  }

  public BTls350DemuxedProxyExt(BTls350DataTypeEnum mType, BDynamicEnum dataType) {
    setMsgType(mType);
    // Both enums are set, so the device extension type and the field index are fixed when the ext
    // is created.
    setDataType(dataType);
  }

}
