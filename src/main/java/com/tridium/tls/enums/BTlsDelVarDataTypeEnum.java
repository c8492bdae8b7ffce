/*
 * Enumerates eight fixed values with ordinals 0 through 7, each int constant paired with the one
 * instance built from it. The two make methods turn a stored ordinal or tag back into that
 * instance by searching the range the frozen enum exposes for this type.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsDelVarDataTypeEnum extends BFrozenEnum
{

    /**
     * Each int equals the ordinal passed to its instance below, and the values run from 0 without
     * gaps; make(int) depends on that pairing, so a new value needs both a constant and an
     * instance with the next number.
     */
    public static final int TANK = 0;
    public static final int PRODUCT = 1;
    public static final int PROBE = 2;
    public static final int DELIVERY_TIME = 3;
    public static final int TICKET_VOLUME = 4;
    public static final int GUAGED_VOLUME = 5;
    public static final int DELIVERY_VARIANCE = 6;
    public static final int DELIVERIES = 7;

    /**
     * The constructor is private, so these eight objects are the only instances, and make hands
     * back one of them rather than a new object.
     */
    public static final BTlsDelVarDataTypeEnum tank = new BTlsDelVarDataTypeEnum(TANK);
    public static final BTlsDelVarDataTypeEnum product = new BTlsDelVarDataTypeEnum(PRODUCT);
    public static final BTlsDelVarDataTypeEnum probe = new BTlsDelVarDataTypeEnum(PROBE);
    public static final BTlsDelVarDataTypeEnum deliveryTime = new BTlsDelVarDataTypeEnum(DELIVERY_TIME);
    public static final BTlsDelVarDataTypeEnum ticketVolume = new BTlsDelVarDataTypeEnum(TICKET_VOLUME);
    public static final BTlsDelVarDataTypeEnum guagedVolume = new BTlsDelVarDataTypeEnum(GUAGED_VOLUME);
    public static final BTlsDelVarDataTypeEnum deliveryVariance = new BTlsDelVarDataTypeEnum(DELIVERY_VARIANCE);
    public static final BTlsDelVarDataTypeEnum deliveries = new BTlsDelVarDataTypeEnum(DELIVERIES);

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsDelVarDataTypeEnum.class);


////////////////////////////////////////////////////////////////
// fromInt
////////////////////////////////////////////////////////////////
  public static final BTlsDelVarDataTypeEnum make(int ordinal)
  {
  	// Every constant of this type reaches the same range, so tank serves only as a handle to it;
  	// for example make(3) yields deliveryTime because DELIVERY_TIME is 3.
  	return (BTlsDelVarDataTypeEnum)tank.getRange().get(ordinal, false);
  }

////////////////////////////////////////////////////////////////
// fromString
////////////////////////////////////////////////////////////////
  public static final BTlsDelVarDataTypeEnum make(String name)
  {
  	// Same range as above, but matched by tag instead of by number.
  	return (BTlsDelVarDataTypeEnum)tank.getRange().get(name);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BTlsDelVarDataTypeEnum(int ordinal)
    {
        super(ordinal);
    }
}
