package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsFuelMgmtDataTypeEnum;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Folder of twelve fixed child points, all bound by their proxy extensions to
 * Tls350FuelMgmtMsgType. There are two string points and ten numeric ones, and the last seven
 * numeric points are one per weekday, Sunday to Saturday. The properties are frozen, so every
 * instance always carries all twelve.
 */
public class BTls350FmDemuxedPointsFolder
  extends BTlsPointFolder {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
// Property "currentDateTime"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code currentDateTime} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getCurrentDateTime
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setCurrentDateTime
   */
  public static final Property currentDateTime = newProperty(0, new BStringPoint(),null);

  /**
   * Get the {@code currentDateTime} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#currentDateTime
   */
  public BStringPoint getCurrentDateTime() {
    // The cast relies on the slot keeping its BStringPoint default type. Each getter below depends
    // on this in the same way for its own point type.
    return (BStringPoint)get(currentDateTime);
  }

  /**
   * Set the {@code currentDateTime} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#currentDateTime
   */
  public void setCurrentDateTime(BStringPoint v) {
    set(currentDateTime, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "productCode"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code productCode} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getProductCode
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setProductCode
   */
  public static final Property productCode = newProperty(0, new BStringPoint(),null);

  /**
   * Get the {@code productCode} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#productCode
   */
  public BStringPoint getProductCode() {
    // productCode is held as a string point. Its text is shown as received, and it gets no facets
    // in started.
    return (BStringPoint)get(productCode);
  }

  /**
   * Set the {@code productCode} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#productCode
   */
  public void setProductCode(BStringPoint v) {
    set(productCode, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "daysRemaining"
//////////////////////////////////////////////////////////////////

  public static final Property daysRemaining = newProperty(0, new BNumericPoint(),null);
  /**
   * These one-line accessors behave the same as the longer ones around them: a frozen slot with a
   * BNumericPoint default.
   */
  public BNumericPoint getDaysRemaining() { return (BNumericPoint)get(daysRemaining); }
  public void setDaysRemaining(BNumericPoint v) { set(daysRemaining, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "presentInventory"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code presentInventory} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getPresentInventory
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setPresentInventory
   */
  public static final Property presentInventory = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code presentInventory} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#presentInventory
   */
  public BNumericPoint getPresentInventory() {
    // presentInventory and presentUllage are both numeric points in gallons and get
    // UNIT_GALLON_PRECISION_1 in started.
    return (BNumericPoint)get(presentInventory);
  }

  /**
   * Set the {@code presentInventory} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#presentInventory
   */
  public void setPresentInventory(BNumericPoint v) {
    set(presentInventory, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "presentUllage"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code presentUllage} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getPresentUllage
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setPresentUllage
   */
  public static final Property presentUllage = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code presentUllage} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#presentUllage
   */
  public BNumericPoint getPresentUllage() {
    return (BNumericPoint)get(presentUllage);
  }

  /**
   * Set the {@code presentUllage} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#presentUllage
   */
  public void setPresentUllage(BNumericPoint v) {
    set(presentUllage, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "sundaySales"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code sundaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getSundaySales
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setSundaySales
   */
  public static final Property sundaySales = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code sundaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#sundaySales
   */
  public BNumericPoint getSundaySales() {
    // The seven weekday sales points are identical apart from their names and their ordinals in
    // started.
    return (BNumericPoint)get(sundaySales);
  }

  /**
   * Set the {@code sundaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#sundaySales
   */
  public void setSundaySales(BNumericPoint v) {
    set(sundaySales, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "mondaySales"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code mondaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getMondaySales
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setMondaySales
   */
  public static final Property mondaySales = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code mondaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#mondaySales
   */
  public BNumericPoint getMondaySales() {
    return (BNumericPoint)get(mondaySales);
  }

  /**
   * Set the {@code mondaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#mondaySales
   */
  public void setMondaySales(BNumericPoint v) {
    set(mondaySales, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "tuesdaySales"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code tuesdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getTuesdaySales
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setTuesdaySales
   */
  public static final Property tuesdaySales = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code tuesdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#tuesdaySales
   */
  public BNumericPoint getTuesdaySales() {
    return (BNumericPoint)get(tuesdaySales);
  }

  /**
   * Set the {@code tuesdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#tuesdaySales
   */
  public void setTuesdaySales(BNumericPoint v) {
    set(tuesdaySales, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "wednesdaySales"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code wednesdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getWednesdaySales
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setWednesdaySales
   */
  public static final Property wednesdaySales = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code wednesdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#wednesdaySales
   */
  public BNumericPoint getWednesdaySales() {
    return (BNumericPoint)get(wednesdaySales);
  }

  /**
   * Set the {@code wednesdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#wednesdaySales
   */
  public void setWednesdaySales(BNumericPoint v) {
    set(wednesdaySales, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "thursdaySales"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code thursdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getThursdaySales
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setThursdaySales
   */
  public static final Property thursdaySales = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code thursdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#thursdaySales
   */
  public BNumericPoint getThursdaySales() {
    return (BNumericPoint)get(thursdaySales);
  }

  /**
   * Set the {@code thursdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#thursdaySales
   */
  public void setThursdaySales(BNumericPoint v) {
    set(thursdaySales, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "fridaySales"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code fridaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getFridaySales
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setFridaySales
   */
  public static final Property fridaySales = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code fridaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#fridaySales
   */
  public BNumericPoint getFridaySales() {
    return (BNumericPoint)get(fridaySales);
  }

  /**
   * Set the {@code fridaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#fridaySales
   */
  public void setFridaySales(BNumericPoint v) {
    set(fridaySales, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "saturdaySales"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code saturdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#getSaturdaySales
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#setSaturdaySales
   */
  public static final Property saturdaySales = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code saturdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#saturdaySales
   */
  public BNumericPoint getSaturdaySales() {
    return (BNumericPoint)get(saturdaySales);
  }

  /**
   * Set the {@code saturdaySales} property.
   *
   * @see com.tridium.tls.point.BTls350FmDemuxedPointsFolder#saturdaySales
   */
  public void setSaturdaySales(BNumericPoint v) {
    set(saturdaySales, v, null);
  }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350FmDemuxedPointsFolder.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
//  Lifecycle
////////////////////////////////////////////////////////////////

  public void started()
  {
    //Set the proxy extension for all child points.
    getCurrentDateTime().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(1, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    // Each start replaces every point's proxy extension with a new one, so changes made to these
    // extensions between starts are lost on restart. Ordinals 1 to 12 follow property order, and
    // each selects the BTlsFuelMgmtDataTypeEnum entry its point is bound to. Nothing here checks
    // that a number matches its slot, so swapping two numbers silently swaps the data those points
    // show.
    getProductCode().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(2, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    // daysRemaining is the only numeric point here without gallon units. It takes PRECISION_0
    // below.
    getDaysRemaining().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(3, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    getPresentInventory().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(4, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    getPresentUllage().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(5, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    // The weekday run starts at 6 for Sunday and ends at 12 for Saturday. Each weekday's ordinal
    // is 6 plus its day index counted from Sunday as 0, so Wednesday is 6 + 3 = 9.
    getSundaySales().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(6, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    getMondaySales().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(7, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    getTuesdaySales().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(8, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    getWednesdaySales().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(9, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    getThursdaySales().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(10, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    getFridaySales().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(11, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    // Ordinal 12 is the last in use. A point added to this folder needs a new frozen property, a
    // proxy extension here with ordinal 13, and a facets line below if it is numeric.
    getSaturdaySales().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350FuelMgmtMsgType, BDynamicEnum.make(12, BEnumRange.make(BTlsFuelMgmtDataTypeEnum.TYPE))));
    //Force numeric facets precision
    getDaysRemaining().setFacets(BFacets.make(PRECISION_0, compareNumericFacets(getDaysRemaining().getFacets())));
    // The inventory, ullage and seven sales points all take UNIT_GALLON_PRECISION_1, while
    // daysRemaining above takes PRECISION_0. Each base is combined with compareNumericFacets
    // applied to that point's current facets.
    getPresentInventory().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getPresentInventory().getFacets())));
    getPresentUllage().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getPresentUllage().getFacets())));
    // This runs on every start, so facets edited between starts are kept only as far as
    // compareNumericFacets returns them.
    getSundaySales().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getSundaySales().getFacets())));
    getMondaySales().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getMondaySales().getFacets())));
    getTuesdaySales().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getTuesdaySales().getFacets())));
    getWednesdaySales().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getWednesdaySales().getFacets())));
    getThursdaySales().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getThursdaySales().getFacets())));
    getFridaySales().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getFridaySales().getFacets())));
    // The two string points, currentDateTime and productCode, receive no facets here.
    getSaturdaySales().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getSaturdaySales().getFacets())));
  }

}
