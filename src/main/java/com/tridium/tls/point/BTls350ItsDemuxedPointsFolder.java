/*
 * Holds two string points for the in-tank status message type. When the component starts,
 * started() replaces each point's proxy extension with a new BTls350DemuxedProxyExt keyed by
 * Tls350InTankStaMsgType and an ordinal in the BTlsInTankStaDataTypeEnum range: 1 for readTime and
 * 2 for inTankAlarmType. No facets are set here.
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsInTankStaDataTypeEnum;

import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350ItsDemuxedPointsFolder
 */
public class BTls350ItsDemuxedPointsFolder
        extends BTlsPointFolder
{
////////////////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////////////////

  /*+------------------------------------------------------------------------+
    | Slot:  readTime
    +------------------------------------------------------------------------+*/
  public static final Property readTime = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 1 in started(); a point stored through setReadTime gets that binding only
   * when started() runs again.
   */
  public BStringPoint getReadTime() { return (BStringPoint)get(readTime); }

  public void setReadTime(BStringPoint v) { set(readTime, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  inTankAlarmType
    +------------------------------------------------------------------------+*/
  public static final Property inTankAlarmType = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 2 of the BTlsInTankStaDataTypeEnum range.
   */
  public BStringPoint getInTankAlarmType() { return (BStringPoint)get(inTankAlarmType); }

  public void setInTankAlarmType(BStringPoint v) { set(inTankAlarmType, v, null); }


  /*+------------------------------------------------------------------------+
  | Type:  type
  +------------------------------------------------------------------------+*/
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTls350ItsDemuxedPointsFolder.class);

////////////////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////////////////
  public void started()
  {
    // Ordinals here start at 1, as in the inventory folder; each start discards the previous
    // extension of both points.
    getReadTime().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankStaMsgType, BDynamicEnum.make(1, BEnumRange.make(BTlsInTankStaDataTypeEnum.TYPE))));
    getInTankAlarmType().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankStaMsgType, BDynamicEnum.make(2, BEnumRange.make(BTlsInTankStaDataTypeEnum.TYPE))));
  }

}
