/*
 * Holds seven points, six string and one numeric, for the fields of the Tls350PriAlmHisMsgType
 * message. When the component starts, started() gives each point a new BTls350DemuxedProxyExt
 * built from that message type and an ordinal in the BTlsPriAlmHisDataTypeEnum range. The ordinals
 * run from 0 for dateTimeRetrieved through 6 for dateTimeOccurred. Only tankSensorNumber then gets
 * facets: PRECISION_0 merged with compareNumericFacets of its current facets. The accessors only
 * read and replace the child points, so the slot-to-field mapping exists only in started().
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsPriAlmHisDataTypeEnum;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350PahDemuxedPointsFolder
 */
public class BTls350PahDemuxedPointsFolder
        extends BTlsPointFolder
{
////////////////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////////////////

  /*+------------------------------------------------------------------------+
    | Slot:  dateTimeRetrieved
    +------------------------------------------------------------------------+*/
  public static final Property dateTimeRetrieved = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 0. Ordinals in this folder start at 0, while the inventory and status folders
   * start at 1, so their numbering cannot be copied across.
   */
  public BStringPoint getDateTimeRetrieved() { return (BStringPoint)get(dateTimeRetrieved); }

  public void setDateTimeRetrieved(BStringPoint v) { set(dateTimeRetrieved, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  alarmWarningCategory
    +------------------------------------------------------------------------+*/
  public static final Property alarmWarningCategory = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 1 of the BTlsPriAlmHisDataTypeEnum range.
   */
  public BStringPoint getAlarmWarningCategory() { return (BStringPoint)get(alarmWarningCategory); }

  public void setAlarmWarningCategory(BStringPoint v) { set(alarmWarningCategory, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  sensorCategory
    +------------------------------------------------------------------------+*/
  public static final Property sensorCategory = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 2.
   */
  public BStringPoint getSensorCategory() { return (BStringPoint)get(sensorCategory); }

  public void setSensorCategory(BStringPoint v) { set(sensorCategory, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  alarmType
    +------------------------------------------------------------------------+*/
  public static final Property alarmType = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 3.
   */
  public BStringPoint getAlarmType() { return (BStringPoint)get(alarmType); }

  public void setAlarmType(BStringPoint v) { set(alarmType, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  tankSensorNumber
    +------------------------------------------------------------------------+*/
  public static final Property tankSensorNumber = newProperty(0, new BNumericPoint(), null);

  /**
   * The only numeric point here, bound to ordinal 4 and the only one whose facets started()
   * rebuilds.
   */
  public BNumericPoint getTankSensorNumber() { return (BNumericPoint)get(tankSensorNumber); }

  public void setTankSensorNumber(BNumericPoint v) { set(tankSensorNumber, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  alarmState
    +------------------------------------------------------------------------+*/
  public static final Property alarmState = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 5.
   */
  public BStringPoint getAlarmState() { return (BStringPoint)get(alarmState); }

  public void setAlarmState(BStringPoint v) { set(alarmState, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  dateTimeOccurred
    +------------------------------------------------------------------------+*/
  public static final Property dateTimeOccurred = newProperty(0, new BStringPoint(), null);

  /**
   * Bound to ordinal 6, the highest ordinal in this folder.
   */
  public BStringPoint getDateTimeOccurred() { return (BStringPoint)get(dateTimeOccurred); }

  /**
   * A replacement point is given the ordinal 6 extension only when started() next runs.
   */
  public void setDateTimeOccurred(BStringPoint v) { set(dateTimeOccurred, v, null); }

  /*+------------------------------------------------------------------------+
  | Type:  type
  +------------------------------------------------------------------------+*/
  public Type getType() { return TYPE; }

  /**
   * Registered Baja type of this folder; getType() returns it.
   */
  public static final Type TYPE = Sys.loadType(BTls350PahDemuxedPointsFolder.class);


////////////////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////////////////
  public void started()
  {
    // Each call builds a fresh extension and overwrites any extension the point already had; for
    // example, alarmState becomes ordinal 5 of BTlsPriAlmHisDataTypeEnum. When adding or moving
    // slots, keep each ordinal matched to its getter.
    getDateTimeRetrieved().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350PriAlmHisMsgType, BDynamicEnum.make(0, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));
    getAlarmWarningCategory().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350PriAlmHisMsgType, BDynamicEnum.make(1, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));
    getSensorCategory().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350PriAlmHisMsgType, BDynamicEnum.make(2, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));
    getAlarmType().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350PriAlmHisMsgType, BDynamicEnum.make(3, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));
    getTankSensorNumber().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350PriAlmHisMsgType, BDynamicEnum.make(4, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));
    getAlarmState().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350PriAlmHisMsgType, BDynamicEnum.make(5, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));
    getDateTimeOccurred().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350PriAlmHisMsgType, BDynamicEnum.make(6, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

    // Runs after the extensions are assigned, and the six string points keep their facets as they
    // are.
    getTankSensorNumber().setFacets(BFacets.make(PRECISION_0, compareNumericFacets(getTankSensorNumber().getFacets())));
  }
}
