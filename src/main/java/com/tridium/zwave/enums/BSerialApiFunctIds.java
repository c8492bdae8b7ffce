/*
 * Names the Serial API function ids as a frozen enum whose ordinals are the ids. An id read from
 * or written to a frame therefore maps to a constant through make and to a readable tag through
 * getTag. The ordinals are sparse, running from 0x02 to 0x60 with gaps, which is why getTag checks
 * the range before calling make.
 */
package com.tridium.zwave.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Serial API function ids; the ordinal is the function id.
 */
public final class BSerialApiFunctIds
  extends BFrozenEnum
{
  /**
   * Ordinals 0x02 to 0x08 are contiguous. After them the ids jump to 0x12, then to 0x1C, 0x20 and
   * 0x40, so the values in between belong to no constant.
   */
  public static final BSerialApiFunctIds serialApiGetInitData = new BSerialApiFunctIds(0x02);
  public static final BSerialApiFunctIds serialApiApplNodeInformation = new BSerialApiFunctIds(0x03);
  public static final BSerialApiFunctIds applicationCommandHandler = new BSerialApiFunctIds(0x04);
  public static final BSerialApiFunctIds zwGetControllerCapabilities = new BSerialApiFunctIds(0x05);
  public static final BSerialApiFunctIds serialApiSetTimeouts = new BSerialApiFunctIds(0x06);
  public static final BSerialApiFunctIds serialApiGetCapabilities = new BSerialApiFunctIds(0x07);
  public static final BSerialApiFunctIds serialApiSoftReset = new BSerialApiFunctIds(0x08);
  public static final BSerialApiFunctIds zwSendNodeInformation = new BSerialApiFunctIds(0x12);
  public static final BSerialApiFunctIds zwSendData = new BSerialApiFunctIds(0x13);
  public static final BSerialApiFunctIds zwSendDataMulti = new BSerialApiFunctIds(0x14);
  public static final BSerialApiFunctIds zwGetVersion = new BSerialApiFunctIds(0x15);
  public static final BSerialApiFunctIds zwSendDataAbort = new BSerialApiFunctIds(0x16);
  public static final BSerialApiFunctIds zwGetRandom = new BSerialApiFunctIds(0x1C);
  public static final BSerialApiFunctIds memoryGetId = new BSerialApiFunctIds(0x20);
  public static final BSerialApiFunctIds memoryGetByte = new BSerialApiFunctIds(0x21);
  public static final BSerialApiFunctIds zwReadMemory = new BSerialApiFunctIds(0x23);
  public static final BSerialApiFunctIds zwSetLearnNodeState = new BSerialApiFunctIds(0x40);
  public static final BSerialApiFunctIds zwGetNodeProtocolInfo = new BSerialApiFunctIds(0x41);
  public static final BSerialApiFunctIds zwSetDefault = new BSerialApiFunctIds(0x42);
  public static final BSerialApiFunctIds zwAssignReturnRoute = new BSerialApiFunctIds(0x46);
  public static final BSerialApiFunctIds zwRequestNodeNeighborUpdate = new BSerialApiFunctIds(0x48);
  public static final BSerialApiFunctIds zwApplicationUpdate = new BSerialApiFunctIds(0x49);
  public static final BSerialApiFunctIds zwAddNodeToNetwork = new BSerialApiFunctIds(0x4A);
  public static final BSerialApiFunctIds zwRemoveNodeFromNetwork = new BSerialApiFunctIds(0x4B);
  public static final BSerialApiFunctIds zwSetLearnMode = new BSerialApiFunctIds(0x50);
  public static final BSerialApiFunctIds zwGetSucNodeId = new BSerialApiFunctIds(0x56);
  public static final BSerialApiFunctIds zwRequestNodeInfo = new BSerialApiFunctIds(0x60);

  /**
   * The first constant serves as the default and as the handle on the range that make and getTag
   * use.
   */
  public static final BSerialApiFunctIds DEFAULT = serialApiGetInitData;

  public static BSerialApiFunctIds make(int ordinal) { return (BSerialApiFunctIds)DEFAULT.getRange().get(ordinal, false); }

  /**
   * The tag of the function id, or "unknown" for one not listed.
   */
  public static String getTag(int funcId)
  {
    // For example, getTag(0x13) gives the tag of zwSendData, while getTag(0x09) finds no ordinal
    // and gives "unknown". Without the isOrdinal check, an unlisted id would go straight to make.
    return DEFAULT.getRange().isOrdinal(funcId) ? make(funcId).getTag() : "unknown";
  }

  private BSerialApiFunctIds(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialApiFunctIds.class);
}
