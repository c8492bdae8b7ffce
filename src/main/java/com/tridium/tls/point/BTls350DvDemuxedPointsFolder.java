package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsDelVarDataTypeEnum;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Folder of six fixed child points, all bound by their proxy extensions to Tls350DelVarMsgType.
 * The properties are frozen, so every instance always carries all six, whatever the device
 * reports.
 */
public class BTls350DvDemuxedPointsFolder
  extends BTlsPointFolder {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
// Property "product"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code product} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#getProduct
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#setProduct
   */
  public static final Property product = newProperty(0, new BStringPoint(),null);

  /**
   * Get the {@code product} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#product
   */
  public BStringPoint getProduct() {
    // The cast relies on the slot keeping its BStringPoint default type. The same holds for each
    // getter below with its own point type.
    return (BStringPoint)get(product);
  }

  /**
   * Set the {@code product} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#product
   */
  public void setProduct(BStringPoint v) {
    set(product, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "probe"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code probe} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#getProbe
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#setProbe
   */
  public static final Property probe = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code probe} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#probe
   */
  public BNumericPoint getProbe() {
    // probe is the only numeric point here without gallon units. It takes PRECISION_0 in started.
    return (BNumericPoint)get(probe);
  }

  /**
   * Set the {@code probe} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#probe
   */
  public void setProbe(BNumericPoint v) {
    set(probe, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "deliveryTime"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code deliveryTime} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#getDeliveryTime
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#setDeliveryTime
   */
  public static final Property deliveryTime = newProperty(0, new BStringPoint(),null);

  /**
   * Get the {@code deliveryTime} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#deliveryTime
   */
  public BStringPoint getDeliveryTime() {
    // deliveryTime is a string point, so the text is shown as received and no numeric facets are
    // applied to it.
    return (BStringPoint)get(deliveryTime);
  }

  /**
   * Set the {@code deliveryTime} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#deliveryTime
   */
  public void setDeliveryTime(BStringPoint v) {
    set(deliveryTime, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "ticketVolume"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code ticketVolume} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#getTicketVolume
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#setTicketVolume
   */
  public static final Property ticketVolume = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code ticketVolume} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#ticketVolume
   */
  public BNumericPoint getTicketVolume() {
    return (BNumericPoint)get(ticketVolume);
  }

  /**
   * Set the {@code ticketVolume} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#ticketVolume
   */
  public void setTicketVolume(BNumericPoint v) {
    set(ticketVolume, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "guagedVolume"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code guagedVolume} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#getGuagedVolume
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#setGuagedVolume
   */
  public static final Property guagedVolume = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code guagedVolume} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#guagedVolume
   */
  public BNumericPoint getGuagedVolume() {
    return (BNumericPoint)get(guagedVolume);
  }

  /**
   * Set the {@code guagedVolume} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#guagedVolume
   */
  public void setGuagedVolume(BNumericPoint v) {
    set(guagedVolume, v, null);
  }

  ////////////////////////////////////////////////////////////////
// Property "deliveryVariance"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code deliveryVariance} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#getDeliveryVariance
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#setDeliveryVariance
   */
  public static final Property deliveryVariance = newProperty(0, new BNumericPoint(),null);

  /**
   * Get the {@code deliveryVariance} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#deliveryVariance
   */
  public BNumericPoint getDeliveryVariance() {
    return (BNumericPoint)get(deliveryVariance);
  }

  /**
   * Set the {@code deliveryVariance} property.
   *
   * @see com.tridium.tls.point.BTls350DvDemuxedPointsFolder#deliveryVariance
   */
  public void setDeliveryVariance(BNumericPoint v) {
    set(deliveryVariance, v, null);
  }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350DvDemuxedPointsFolder.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
//  Lifecycle
////////////////////////////////////////////////////////////////

  public void started()
  {
    // Each start replaces every point's proxy extension with a new one, so changes made to these
    // extensions between starts do not survive a restart. Ordinals 1 to 6 follow property order,
    // and each selects the BTlsDelVarDataTypeEnum entry its point is bound to. Nothing here checks
    // that a number matches its slot, so changing one silently rebinds that point.
    getProduct().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350DelVarMsgType, BDynamicEnum.make(1, BEnumRange.make(BTlsDelVarDataTypeEnum.TYPE))));
    getProbe().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350DelVarMsgType, BDynamicEnum.make(2, BEnumRange.make(BTlsDelVarDataTypeEnum.TYPE))));
    getDeliveryTime().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350DelVarMsgType, BDynamicEnum.make(3, BEnumRange.make(BTlsDelVarDataTypeEnum.TYPE))));
    getTicketVolume().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350DelVarMsgType, BDynamicEnum.make(4, BEnumRange.make(BTlsDelVarDataTypeEnum.TYPE))));
    getGuagedVolume().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350DelVarMsgType, BDynamicEnum.make(5, BEnumRange.make(BTlsDelVarDataTypeEnum.TYPE))));
    // Ordinal 6 is the last in use. A point added to this folder needs a new frozen property, a
    // proxy extension here with the next ordinal, and a facets line below if it is numeric.
    getDeliveryVariance().setProxyExt(
      new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350DelVarMsgType, BDynamicEnum.make(6, BEnumRange.make(BTlsDelVarDataTypeEnum.TYPE))));

    //Force numeric facets precision
    getProbe().setFacets(BFacets.make(PRECISION_0, compareNumericFacets(getProbe().getFacets())));
    // The three volume points share UNIT_GALLON_PRECISION_1, while probe above takes PRECISION_0.
    // Each base is combined with compareNumericFacets of the point's current facets. Because this
    // runs on every start, facets edited in between are kept only as far as compareNumericFacets
    // returns them.
    getTicketVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getTicketVolume().getFacets())));
    getGuagedVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getGuagedVolume().getFacets())));
    getDeliveryVariance().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getDeliveryVariance().getFacets())));
  }


}
