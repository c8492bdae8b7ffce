package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpLearnStarPointsParam
 *
 */
public class BAaPhpLearnStarPointsParam extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "fromSubUnit"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>fromSubUnit</code> property.
   * This is the begin element (from) for subunits to learn
   */
  public static final Property fromSubUnit = newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  
  /**
   * Get the <code>fromSubUnit</code> property.
   * This is the begin element (from) for subunits to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromSubUnit
   */
  public int getFromSubUnit() { return getInt(fromSubUnit); }
  
  /**
   * Set the <code>fromSubUnit</code> property.
   * This is the begin element (from) for subunits to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromSubUnit
   */
  public void setFromSubUnit(int v) { setInt(fromSubUnit,v,null); }

////////////////////////////////////////////////////////////////
// Property "toSubUnit"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>toSubUnit</code> property.
   * This is the end element (to) for subunits to learn
   */
  public static final Property toSubUnit = newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  
  /**
   * Get the <code>toSubUnit</code> property.
   * This is the end element (to) for subunits to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toSubUnit
   */
  public int getToSubUnit() { return getInt(toSubUnit); }
  
  /**
   * Set the <code>toSubUnit</code> property.
   * This is the end element (to) for subunits to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toSubUnit
   */
  public void setToSubUnit(int v) { setInt(toSubUnit,v,null); }

////////////////////////////////////////////////////////////////
// Property "fromCard"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>fromCard</code> property.
   * This is the begin element (from) for cards to learn
   */
  public static final Property fromCard = newProperty(0, 0, BFacets.makeInt(null, 0, 255, 10));
  
  /**
   * Get the <code>fromCard</code> property.
   * This is the begin element (from) for cards to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromCard
   */
  public int getFromCard() { return getInt(fromCard); }
  
  /**
   * Set the <code>fromCard</code> property.
   * This is the begin element (from) for cards to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromCard
   */
  public void setFromCard(int v) { setInt(fromCard,v,null); }

////////////////////////////////////////////////////////////////
// Property "toCard"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>toCard</code> property.
   * This is the end element (to) for cards to learn
   */
  public static final Property toCard = newProperty(0, 0, BFacets.makeInt(null, 0, 255, 10));
  
  /**
   * Get the <code>toCard</code> property.
   * This is the end element (to) for cards to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toCard
   */
  public int getToCard() { return getInt(toCard); }
  
  /**
   * Set the <code>toCard</code> property.
   * This is the end element (to) for cards to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toCard
   */
  public void setToCard(int v) { setInt(toCard,v,null); }

////////////////////////////////////////////////////////////////
// Property "fromChannel"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>fromChannel</code> property.
   * This is the begin element (from) for channels to learn
   */
  public static final Property fromChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 255, 10));
  
  /**
   * Get the <code>fromChannel</code> property.
   * This is the begin element (from) for channels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromChannel
   */
  public int getFromChannel() { return getInt(fromChannel); }
  
  /**
   * Set the <code>fromChannel</code> property.
   * This is the begin element (from) for channels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromChannel
   */
  public void setFromChannel(int v) { setInt(fromChannel,v,null); }

////////////////////////////////////////////////////////////////
// Property "toChannel"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>toChannel</code> property.
   * This is the end element (to) for channels to learn
   */
  public static final Property toChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 255, 10));
  
  /**
   * Get the <code>toChannel</code> property.
   * This is the end element (to) for channels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toChannel
   */
  public int getToChannel() { return getInt(toChannel); }
  
  /**
   * Set the <code>toChannel</code> property.
   * This is the end element (to) for channels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toChannel
   */
  public void setToChannel(int v) { setInt(toChannel,v,null); }

////////////////////////////////////////////////////////////////
// Property "fromSubChannel"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>fromSubChannel</code> property.
   * This is the begin element (from) for subchannels to learn
   */
  public static final Property fromSubChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 15, 16));
  
  /**
   * Get the <code>fromSubChannel</code> property.
   * This is the begin element (from) for subchannels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromSubChannel
   */
  public int getFromSubChannel() { return getInt(fromSubChannel); }
  
  /**
   * Set the <code>fromSubChannel</code> property.
   * This is the begin element (from) for subchannels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fromSubChannel
   */
  public void setFromSubChannel(int v) { setInt(fromSubChannel,v,null); }

////////////////////////////////////////////////////////////////
// Property "toSubChannel"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>toSubChannel</code> property.
   * This is the end element (to) for subchannels to learn
   */
  public static final Property toSubChannel = newProperty(0, 0, BFacets.makeInt(null, 0, 15, 16));
  
  /**
   * Get the <code>toSubChannel</code> property.
   * This is the end element (to) for subchannels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toSubChannel
   */
  public int getToSubChannel() { return getInt(toSubChannel); }
  
  /**
   * Set the <code>toSubChannel</code> property.
   * This is the end element (to) for subchannels to learn
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#toSubChannel
   */
  public void setToSubChannel(int v) { setInt(toSubChannel,v,null); }

////////////////////////////////////////////////////////////////
// Property "fundamentalTypes"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>fundamentalTypes</code> property.
   * This is a filter for the points to learn. If filters are all selected,
   *    then point within the from/to's will be discovered.
   */
  public static final Property fundamentalTypes = newProperty(0, new BAaPhpEnumFilter(new BAaPhpDataTypesEnum[] { BAaPhpDataTypesEnum.ai, BAaPhpDataTypesEnum.ao, BAaPhpDataTypesEnum.bi, BAaPhpDataTypesEnum.bo }), null);

  /**
   * Get the <code>fundamentalTypes</code> property.
   * This is a filter for the points to learn. If filters are all selected,
   *    then point within the from/to's will be discovered.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fundamentalTypes
   */
  public BAaPhpEnumFilter getFundamentalTypes() { return (BAaPhpEnumFilter)get(fundamentalTypes); }

  /**
   * Set the <code>fundamentalTypes</code> property.
   * This is a filter for the points to learn. If filters are all selected,
   *    then point within the from/to's will be discovered.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam#fundamentalTypes
   */
  public void setFundamentalTypes(BAaPhpEnumFilter v) { set(fundamentalTypes,v,null); }

////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type instance for this class.
   */
  public Type getType() { return TYPE; }

  /**
   * Type for this class.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpLearnStarPointsParam.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// String representation methods
////////////////////////////////////////////////////////////////
  
  public String toString(Context ctx)
  {
    StringBuffer result = new StringBuffer();
    result.append("Sub Units ").append(getFromSubUnit()).append('-').append(getToSubUnit());
    result.append(", Cards ").append(getFromCard()).append('-').append(getToCard());
    result.append(", Channels ").append(getFromChannel()).append('-').append(getToChannel());

    result.append(", Types ").append(getFundamentalTypes().toString(null));
      
    return result.toString();
  }
}
