package com.tridium.tls.point;

import com.tridium.tls.enums.BTls250DataTypeEnum;
import com.tridium.tls.enums.BTlsInvRptDataTypeEnum;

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
 * BTls250IrDemuxedPointsFolder
 */
public class BTls250IrDemuxedPointsFolder
  extends BTlsPointFolder
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /*+ <editor-fold defaultstate="collapsed" desc="--- BEGIN AUTOMATICALLY GENERATED CODE --- "> */
/*Generated Code (do not modify)*/
    //region Generated Code

     //--- Slot slot definition (do not modify)

  /**
   * Generated Slot for the {@code readTime} property.
   **/
  public static final Property readTime = newProperty(0, new BStringPoint(), null);
  
  /**
   * Get the {@code readTime} property.
   * @see #readTime
   * @return BStringPoint
   **/
  public BStringPoint getReadTime() { return (BStringPoint)get(readTime); }
  /**
   * Set the {@code readTime} property.
   * @see #readTime
   * @param v new value defined by BStringPoint
   **/
  public void setReadTime(BStringPoint v) { set(readTime,v,null);}
  

  /**
   * Generated Slot for the {@code messageTank} property.
   **/
  public static final Property messageTank = newProperty(0, new BNumericPoint(), null);
  
  /**
   * Get the {@code messageTank} property.
   * @see #messageTank
   * @return BNumericPoint
   **/
  public BNumericPoint getMessageTank() { return (BNumericPoint)get(messageTank); }
  /**
   * Set the {@code messageTank} property.
   * @see #messageTank
   * @param v new value defined by BNumericPoint
   **/
  public void setMessageTank(BNumericPoint v) { set(messageTank,v,null);}
  

  /**
   * Generated Slot for the {@code leakTest} property.
   **/
  public static final Property leakTest = newProperty(0, new BBooleanPoint(), null);
  
  /**
   * Get the {@code leakTest} property.
   * @see #leakTest
   * @return BBooleanPoint
   **/
  public BBooleanPoint getLeakTest() { return (BBooleanPoint)get(leakTest); }
  /**
   * Set the {@code leakTest} property.
   * @see #leakTest
   * @param v new value defined by BBooleanPoint
   **/
  public void setLeakTest(BBooleanPoint v) { set(leakTest,v,null);}
  

  /**
   * Generated Slot for the {@code powerReset} property.
   **/
  public static final Property powerReset = newProperty(0, new BBooleanPoint(), null);
  
  /**
   * Get the {@code powerReset} property.
   * @see #powerReset
   * @return BBooleanPoint
   **/
  public BBooleanPoint getPowerReset() { return (BBooleanPoint)get(powerReset); }
  /**
   * Set the {@code powerReset} property.
   * @see #powerReset
   * @param v new value defined by BBooleanPoint
   **/
  public void setPowerReset(BBooleanPoint v) { set(powerReset,v,null);}
  

  /**
   * Generated Slot for the {@code externalInput} property.
   **/
  public static final Property externalInput = newProperty(0, new BBooleanPoint(), null);
  
  /**
   * Get the {@code externalInput} property.
   * @see #externalInput
   * @return BBooleanPoint
   **/
  public BBooleanPoint getExternalInput() { return (BBooleanPoint)get(externalInput); }
  /**
   * Set the {@code externalInput} property.
   * @see #externalInput
   * @param v new value defined by BBooleanPoint
   **/
  public void setExternalInput(BBooleanPoint v) { set(externalInput,v,null);}
  

  /**
   * Generated Slot for the {@code product} property.
   **/
  public static final Property product = newProperty(0, new BNumericPoint(), null);
  
  /**
   * Get the {@code product} property.
   * @see #product
   * @return BNumericPoint
   **/
  public BNumericPoint getProduct() { return (BNumericPoint)get(product); }
  /**
   * Set the {@code product} property.
   * @see #product
   * @param v new value defined by BNumericPoint
   **/
  public void setProduct(BNumericPoint v) { set(product,v,null);}
  

  /**
   * Generated Slot for the {@code active} property.
   **/
  public static final Property active = newProperty(0, new BBooleanPoint(), null);
  
  /**
   * Get the {@code active} property.
   * @see #active
   * @return BBooleanPoint
   **/
  public BBooleanPoint getActive() { return (BBooleanPoint)get(active); }
  /**
   * Set the {@code active} property.
   * @see #active
   * @param v new value defined by BBooleanPoint
   **/
  public void setActive(BBooleanPoint v) { set(active,v,null);}
  

  /**
   * Generated Slot for the {@code configured} property.
   **/
  public static final Property configured = newProperty(0, new BBooleanPoint(), null);
  
  /**
   * Get the {@code configured} property.
   * @see #configured
   * @return BBooleanPoint
   **/
  public BBooleanPoint getConfigured() { return (BBooleanPoint)get(configured); }
  /**
   * Set the {@code configured} property.
   * @see #configured
   * @param v new value defined by BBooleanPoint
   **/
  public void setConfigured(BBooleanPoint v) { set(configured,v,null);}
  

  /**
   * Generated Slot for the {@code deliveryInProcess} property.
   **/
  public static final Property deliveryInProcess = newProperty(0, new BBooleanPoint(), null);
  
  /**
   * Get the {@code deliveryInProcess} property.
   * @see #deliveryInProcess
   * @return BBooleanPoint
   **/
  public BBooleanPoint getDeliveryInProcess() { return (BBooleanPoint)get(deliveryInProcess); }
  /**
   * Set the {@code deliveryInProcess} property.
   * @see #deliveryInProcess
   * @param v new value defined by BBooleanPoint
   **/
  public void setDeliveryInProcess(BBooleanPoint v) { set(deliveryInProcess,v,null);}
  

  /**
   * Generated Slot for the {@code fuelLevel} property.
   **/
  public static final Property fuelLevel = newProperty(0, new BNumericPoint(), null);
  
  /**
   * Get the {@code fuelLevel} property.
   * @see #fuelLevel
   * @return BNumericPoint
   **/
  public BNumericPoint getFuelLevel() { return (BNumericPoint)get(fuelLevel); }
  /**
   * Set the {@code fuelLevel} property.
   * @see #fuelLevel
   * @param v new value defined by BNumericPoint
   **/
  public void setFuelLevel(BNumericPoint v) { set(fuelLevel,v,null);}
  

  /**
   * Generated Slot for the {@code volume} property.
   **/
  public static final Property volume = newProperty(0, new BNumericPoint(), null);
  
  /**
   * Get the {@code volume} property.
   * @see #volume
   * @return BNumericPoint
   **/
  public BNumericPoint getVolume() { return (BNumericPoint)get(volume); }
  /**
   * Set the {@code volume} property.
   * @see #volume
   * @param v new value defined by BNumericPoint
   **/
  public void setVolume(BNumericPoint v) { set(volume,v,null);}
  

  /**
   * Generated Slot for the {@code temperature} property.
   **/
  public static final Property temperature = newProperty(0, new BNumericPoint(), null);
  
  /**
   * Get the {@code temperature} property.
   * @see #temperature
   * @return BNumericPoint
   **/
  public BNumericPoint getTemperature() { return (BNumericPoint)get(temperature); }
  /**
   * Set the {@code temperature} property.
   * @see #temperature
   * @param v new value defined by BNumericPoint
   **/
  public void setTemperature(BNumericPoint v) { set(temperature,v,null);}
  

  /**
   * Generated Slot for the {@code ullage} property.
   **/
  public static final Property ullage = newProperty(0, new BNumericPoint(), null);
  
  /**
   * Get the {@code ullage} property.
   * @see #ullage
   * @return BNumericPoint
   **/
  public BNumericPoint getUllage() { return (BNumericPoint)get(ullage); }
  /**
   * Set the {@code ullage} property.
   * @see #ullage
   * @param v new value defined by BNumericPoint
   **/
  public void setUllage(BNumericPoint v) { set(ullage,v,null);}
  

  /**
   * Generated Slot for the {@code waterLevel} property.
   **/
  public static final Property waterLevel = newProperty(0, new BNumericPoint(), null);
  
  /**
   * Get the {@code waterLevel} property.
   * @see #waterLevel
   * @return BNumericPoint
   **/
  public BNumericPoint getWaterLevel() { return (BNumericPoint)get(waterLevel); }
  /**
   * Set the {@code waterLevel} property.
   * @see #waterLevel
   * @param v new value defined by BNumericPoint
   **/
  public void setWaterLevel(BNumericPoint v) { set(waterLevel,v,null);}
  

  /** The type for this class. **/
  //	Type Definition
  public static final Type TYPE = Sys.loadType(BTls250IrDemuxedPointsFolder.class);

  /** {@inheritDoc} **/
  @Override public Type getType() { return TYPE; }

  //endregion
  /*Generated Code (do not modify)*/
  /*+ </editor-fold> */

  @Override
  public void started() {
    // Runs on every start, so each point's proxy ext is rebuilt and replaces whatever was saved.
    // Each point is bound to the inventory report message type and to one field of it, picked by
    // the ordinal given to BDynamicEnum.make within the BTlsInvRptDataTypeEnum range. Here
    // readTime reads ordinal 0.
    getReadTime().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 0, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    // Renumbering or reordering BTlsInvRptDataTypeEnum moves every point in this method to a
    // different field without any error, because only the bare ordinals are written here.
    getMessageTank().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 1, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getLeakTest().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 2, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getPowerReset().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 3, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getExternalInput().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 4, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getProduct().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 5, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getActive().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 6, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    // Ordinals run 0 to 7, then jump to 9. No point in this folder is bound to ordinal 8, so a new
    // point cannot take its index by counting the lines above.
    getConfigured().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 7, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    // From here on, each ordinal is one higher than its position in this list: deliveryInProcess
    // is the ninth point but reads ordinal 9.
    getDeliveryInProcess().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 9, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getFuelLevel().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 10, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getVolume().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 11, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getTemperature().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 12, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    getUllage().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 13, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );
    // waterLevel reads the highest ordinal used here, 14.
    getWaterLevel().setProxyExt( new BTls250DemuxedProxyExt( BTls250DataTypeEnum.Tls250InvRptMsgType, BDynamicEnum.make( 14, BEnumRange.make( BTlsInvRptDataTypeEnum.TYPE ) ) ) );

    // Facets are set after the proxy exts and again on every start. Each point's current facets go
    // through compareNumericFacets and are then combined with a fixed set, so these display
    // settings are restored even if they were edited.
    getMessageTank().setFacets( BFacets.make( PRECISION_0, compareNumericFacets( getMessageTank().getFacets() ) ) );
    // Message tank and product are shown with PRECISION_0, so no decimals.
    getProduct().setFacets( BFacets.make( PRECISION_0, compareNumericFacets( getProduct().getFacets() ) ) );

    // Level readings, fuel and water, use UNIT_INCH_PRECISION_1. Quantity readings, volume and
    // ullage, use UNIT_GALLON_PRECISION_1. Keep paired readings on the same constant so they
    // display alike.
    getFuelLevel().setFacets( BFacets.make( UNIT_INCH_PRECISION_1, compareNumericFacets( getFuelLevel().getFacets() ) ) );
    getVolume().setFacets( BFacets.make( UNIT_GALLON_PRECISION_1, compareNumericFacets( getVolume().getFacets() ) ) );
    // Temperature is the only point given UNIT_FAHRENHEIT_PRECISION_1.
    getTemperature().setFacets( BFacets.make( UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets( getTemperature().getFacets() ) ) );
    getUllage().setFacets( BFacets.make( UNIT_GALLON_PRECISION_1, compareNumericFacets( getUllage().getFacets() ) ) );
    getWaterLevel().setFacets( BFacets.make( UNIT_INCH_PRECISION_1, compareNumericFacets( getWaterLevel().getFacets() ) ) );
  }
}
