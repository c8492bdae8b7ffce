/*
 * Declares twelve point slots for the fields of the in-tank inventory message type, each
 * defaulting to a fresh string, numeric or boolean point. When the component starts, started()
 * gives every point a new BTls350DemuxedProxyExt built from Tls350InTankInvMsgType and an ordinal
 * from 1 to 12 in the BTlsInTankInvDataTypeEnum range. That ordinal is what ties a slot to its
 * field. It then rebuilds the facets of the eight numeric points by merging an inherited facet
 * constant with the result of compareNumericFacets on the point's current facets. The getters and
 * setters only read and replace the child points, so the slot-to-field mapping exists only in
 * started().
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsInTankInvDataTypeEnum;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350ItiDemuxedPointsFolder
 */
public class BTls350ItiDemuxedPointsFolder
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
   * String point that started() binds to ordinal 1 of the inventory data-type range.
   */
  public BStringPoint getReadTime() { return (BStringPoint)get(readTime); }

  /**
   * A point stored here keeps whatever proxy extension it arrived with until started() runs again
   * and replaces it with the ordinal 1 demuxed extension.
   */
  public void setReadTime(BStringPoint v) { set(readTime, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  productCode
    +------------------------------------------------------------------------+*/
  public static final Property productCode = newProperty(0, new BNumericPoint(), null);

  /**
   * Numeric point bound to ordinal 2; started() also gives it PRECISION_0 merged with the facets
   * that compareNumericFacets returns for it.
   */
  public BNumericPoint getProductCode() { return (BNumericPoint)get(productCode); }

  public void setProductCode(BNumericPoint v) { set(productCode, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  delInProgress
    +------------------------------------------------------------------------+*/
  public static final Property delInProgress = newProperty(0, new BBooleanPoint(), null);

  /**
   * Boolean point bound to ordinal 3; like the other two boolean points it receives no facets in
   * started().
   */
  public BBooleanPoint getDelInProgress() { return (BBooleanPoint)get(delInProgress); }

  public void setDelInProgress(BBooleanPoint v) { set(delInProgress, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  leakTestInProg
    +------------------------------------------------------------------------+*/
  public static final Property leakTestInProg = newProperty(0, new BBooleanPoint(), null);

  /**
   * Boolean point bound to ordinal 4.
   */
  public BBooleanPoint getLeakTestInProg() { return (BBooleanPoint)get(leakTestInProg); }

  public void setLeakTestInProg(BBooleanPoint v) { set(leakTestInProg, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  invlFuelHgtAlm
    +------------------------------------------------------------------------+*/
  public static final Property invlFuelHgtAlm = newProperty(0, new BBooleanPoint(), null);

  /**
   * Boolean point bound to ordinal 5, the last of the three boolean slots.
   */
  public BBooleanPoint getInvlFuelHgtAlm() { return (BBooleanPoint)get(invlFuelHgtAlm); }

  public void setInvlFuelHgtAlm(BBooleanPoint v) { set(invlFuelHgtAlm, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  volume
    +------------------------------------------------------------------------+*/
  public static final Property volume = newProperty(0, new BNumericPoint(), null);

  /**
   * Bound to ordinal 6 and given UNIT_GALLON_PRECISION_1, the same facet constant used for
   * tcVolume, ullage and waterVolume.
   */
  public BNumericPoint getVolume() { return (BNumericPoint)get(volume); }

  public void setVolume(BNumericPoint v) { set(volume, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  tcVolume
    +------------------------------------------------------------------------+*/
  public static final Property tcVolume = newProperty(0, new BNumericPoint(), null);

  /**
   * Bound to ordinal 7, with UNIT_GALLON_PRECISION_1 facets.
   */
  public BNumericPoint getTcVolume() { return (BNumericPoint)get(tcVolume); }

  public void setTcVolume(BNumericPoint v) { set(tcVolume, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  ullage
    +------------------------------------------------------------------------+*/
  public static final Property ullage = newProperty(0, new BNumericPoint(), null);

  /**
   * Bound to ordinal 8, with UNIT_GALLON_PRECISION_1 facets.
   */
  public BNumericPoint getUllage() { return (BNumericPoint)get(ullage); }

  public void setUllage(BNumericPoint v) { set(ullage, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  fuelLevel
    +------------------------------------------------------------------------+*/
  public static final Property fuelLevel = newProperty(0, new BNumericPoint(), null);

  /**
   * Bound to ordinal 9 and given UNIT_INCH_PRECISION_1, the constant it shares with waterLevel.
   */
  public BNumericPoint getFuelLevel() { return (BNumericPoint)get(fuelLevel); }

  public void setFuelLevel(BNumericPoint v) { set(fuelLevel, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  waterLevel
    +------------------------------------------------------------------------+*/
  public static final Property waterLevel = newProperty(0, new BNumericPoint(), null);

  /**
   * Bound to ordinal 10, with UNIT_INCH_PRECISION_1 facets.
   */
  public BNumericPoint getWaterLevel() { return (BNumericPoint)get(waterLevel); }

  public void setWaterLevel(BNumericPoint v) { set(waterLevel, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  temperature
    +------------------------------------------------------------------------+*/
  public static final Property temperature = newProperty(0, new BNumericPoint(), null);

  /**
   * Bound to ordinal 11; this is the only point in the folder given UNIT_FAHRENHEIT_PRECISION_1.
   */
  public BNumericPoint getTemperature() { return (BNumericPoint)get(temperature); }

  public void setTemperature(BNumericPoint v) { set(temperature, v, null); }

  /*+------------------------------------------------------------------------+
    | Slot:  waterVolume
    +------------------------------------------------------------------------+*/
  public static final Property waterVolume = newProperty(0, new BNumericPoint(), null);

  /**
   * Bound to ordinal 12, the highest ordinal this folder uses.
   */
  public BNumericPoint getWaterVolume() { return (BNumericPoint)get(waterVolume); }

  public void setWaterVolume(BNumericPoint v) { set(waterVolume, v, null); }


  /*+------------------------------------------------------------------------+
  | Type:  type
  +------------------------------------------------------------------------+*/
  public Type getType() { return TYPE; }

  /**
   * Registered Baja type of this folder; getType() returns it.
   */
  public static final Type TYPE = Sys.loadType(BTls350ItiDemuxedPointsFolder.class);

////////////////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////////////////
  public void started()
  {
    // Every start creates a new proxy extension for each point, so any extension edited or swapped
    // in while the component was stopped is overwritten here. The second argument is a
    // BDynamicEnum holding an ordinal inside the BTlsInTankInvDataTypeEnum range; for example
    // readTime gets 1 and waterVolume gets 12. Changing one of these numbers changes the key its
    // extension is built with, so keep each ordinal matched to its getter.
    getReadTime().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(1, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getProductCode().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(2, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getDelInProgress().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(3, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getLeakTestInProg().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(4, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getInvlFuelHgtAlm().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(5, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(6, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getTcVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(7, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getUllage().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(8, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getFuelLevel().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(9, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getWaterLevel().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(10, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getTemperature().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(11, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));
    getWaterVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankInvMsgType, BDynamicEnum.make(12, BEnumRange.make(BTlsInTankInvDataTypeEnum.TYPE))));

    // Facets are set after the extensions, each as BFacets.make of a fixed inherited constant and
    // compareNumericFacets applied to the point's current facets. Whatever that helper keeps from
    // the existing facets is therefore combined with the constant again on every start. The string
    // and boolean points keep their own facets.
    getProductCode().setFacets(BFacets.make(PRECISION_0, compareNumericFacets(getProductCode().getFacets())));
    getVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getVolume().getFacets())));
    getTcVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getTcVolume().getFacets())));
    getUllage().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getUllage().getFacets())));
    getFuelLevel().setFacets(BFacets.make(UNIT_INCH_PRECISION_1, compareNumericFacets(getFuelLevel().getFacets())));
    getWaterLevel().setFacets(BFacets.make(UNIT_INCH_PRECISION_1, compareNumericFacets(getWaterLevel().getFacets())));
    getTemperature().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getTemperature().getFacets())));
    getWaterVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getWaterVolume().getFacets())));
  }
}
