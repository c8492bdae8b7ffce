package com.tridium.knxnetIp.ui;

import com.tridium.knxnetIp.addresses.BGroupAddresses;
import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;
import com.tridium.knxnetIp.ets.enums.BEtsComObjectPriorityEnum;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;
import com.tridium.knxnetIp.knxDataDefs.BKnxEncodingFormatEnum;
import com.tridium.knxnetIp.wb.BKnxWbService;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * One row of an ETS project import: a group range (a group, holding its sub-ranges and
 * addresses), a group address with its data point type and the flags and priority of the
 * communication object linked to it, or one field of a composite type under its address.
 */
public final class BDiscoveredPoint
  extends BComponent
{
  public static final Property groupName = newProperty(0, "", null);
  public static final Property groupAddresses = newProperty(0, new BGroupAddresses(), null);
  public static final Property knxId = newProperty(0, "", null);
  public static final Property sendNotReceive = newProperty(0, false, null);
  public static final Property dataValueTypeId = newProperty(0, "", null);
  public static final Property comObjectSize = newProperty(0, BKnxComObjectSizeEnum.DEFAULT, null);
  public static final Property priority = newProperty(0, BEtsComObjectPriorityEnum.DEFAULT, null);
  public static final Property readFlag = newProperty(0, false, null);
  public static final Property writeFlag = newProperty(0, false, null);
  public static final Property communicationFlag = newProperty(0, false, null);
  public static final Property transmitFlag = newProperty(0, false, null);
  public static final Property updateFlag = newProperty(0, false, null);
  public static final Property readOnInitFlag = newProperty(0, false, null);
  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);
  public static final Property depth = newProperty(0, 0, null);
  public static final Property isGroup = newProperty(0, false, null);
  public static final Property useComposite = newProperty(0, false, null);

  public String getGroupName() { return getString(groupName); }
  public BGroupAddresses getGroupAddresses() { return (BGroupAddresses)get(groupAddresses); }
  public String getKnxId() { return getString(knxId); }
  public boolean getSendNotReceive() { return getBoolean(sendNotReceive); }
  public String getDataValueTypeId() { return getString(dataValueTypeId); }
  public BKnxComObjectSizeEnum getComObjectSize() { return (BKnxComObjectSizeEnum)get(comObjectSize); }
  public BEtsComObjectPriorityEnum getPriority() { return (BEtsComObjectPriorityEnum)get(priority); }
  public boolean getReadFlag() { return getBoolean(readFlag); }
  public boolean getWriteFlag() { return getBoolean(writeFlag); }
  public boolean getCommunicationFlag() { return getBoolean(communicationFlag); }
  public boolean getTransmitFlag() { return getBoolean(transmitFlag); }
  public boolean getUpdateFlag() { return getBoolean(updateFlag); }
  public boolean getReadOnInitFlag() { return getBoolean(readOnInitFlag); }
  public BFacets getDeviceFacets() { return (BFacets)get(deviceFacets); }
  public int getDepth() { return getInt(depth); }
  public boolean getIsGroup() { return getBoolean(isGroup); }
  public boolean getUseComposite() { return getBoolean(useComposite); }

  /**
   * A value written can be read back: the object may be both read and written.
   */
  public boolean getPollAfterWrite() { return getReadFlag() && getWriteFlag(); }

  /**
   * The Workbench's definition of the data point type, or null for a group or an unknown id.
   */
  public BDataValueTypeDef getDataValueTypeDef()
  {
    if (getIsGroup()) return null;
    return BKnxWbService.getService().getKnxDataDefs().getKnxDefs().getDataValueTypeDef(getDataValueTypeId());
  }

  /**
   * The point types for a data point type, the one to create first: boolean for a 1-bit value,
   * enum for enumerated values, string for characters and hex data, else numeric; writable
   * first when the object may be written.
   */
  public static MgrTypeInfo[] toTypes(BDataValueTypeDef def, boolean writeFlag)
  {
    Type point = BStringPoint.TYPE, writable = BStringWritable.TYPE;
    if (def != null)
    {
      BDataValueTypeDef[] fields = def.getDataValueTypeFieldDefs();
      BDataValueTypeDef f = fields.length == 1 ? fields[0] : def;
      BKnxEncodingFormatEnum format = f.getEncodingFormat();
      if (format == BKnxEncodingFormatEnum.B && f.getComObjectSize() == BKnxComObjectSizeEnum._1_Bit)
      { point = BBooleanPoint.TYPE; writable = BBooleanWritable.TYPE; }
      else if (format == BKnxEncodingFormatEnum.N)
      { point = BEnumPoint.TYPE; writable = BEnumWritable.TYPE; }
      else if (format != BKnxEncodingFormatEnum.A && format != BKnxEncodingFormatEnum.H)
      { point = BNumericPoint.TYPE; writable = BNumericWritable.TYPE; }
    }
    return writeFlag ? new MgrTypeInfo[] { MgrTypeInfo.make(writable), MgrTypeInfo.make(point) }
                     : new MgrTypeInfo[] { MgrTypeInfo.make(point), MgrTypeInfo.make(writable) };
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDiscoveredPoint.class);
}
