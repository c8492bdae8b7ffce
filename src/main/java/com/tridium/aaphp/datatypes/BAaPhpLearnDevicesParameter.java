package com.tridium.aaphp.datatypes;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpLearnDevicesParameter
 *
 */
public class BAaPhpLearnDevicesParameter
  extends BStruct
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "sendWhoAreYou"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>sendWhoAreYou</code> property.
   */
  public static final Property sendWhoAreYou = newProperty(0, BBoolean.TRUE, null);
  
  /**
   * Get the <code>sendWhoAreYou</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#sendWhoAreYou
   */
  public boolean getSendWhoAreYou() { return getBoolean(sendWhoAreYou); }
  
  /**
   * Set the <code>sendWhoAreYou</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#sendWhoAreYou
   */
  public void setSendWhoAreYou(boolean v) { setBoolean(sendWhoAreYou,v,null); }

////////////////////////////////////////////////////////////////
// Property "from"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>from</code> property.
   */
  public static final Property from = newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  
  /**
   * Get the <code>from</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#from
   */
  public int getFrom() { return getInt(from); }
  
  /**
   * Set the <code>from</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#from
   */
  public void setFrom(int v) { setInt(from,v,null); }

////////////////////////////////////////////////////////////////
// Property "to"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>to</code> property.
   */
  public static final Property to = newProperty(0, 31, BFacets.makeInt(null, 0, 31, 10));
  
  /**
   * Get the <code>to</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#to
   */
  public int getTo() { return getInt(to); }
  
  /**
   * Set the <code>to</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#to
   */
  public void setTo(int v) { setInt(to,v,null); }

////////////////////////////////////////////////////////////////
// Property "timeout"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>timeout</code> property.
   */
  public static final Property timeout = newProperty(0, BRelTime.makeSeconds(1), null);
  
  /**
   * Get the <code>timeout</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#timeout
   */
  public BRelTime getTimeout() { return (BRelTime)get(timeout); }
  
  /**
   * Set the <code>timeout</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDevicesParameter#timeout
   */
  public void setTimeout(BRelTime v) { set(timeout,v,null); }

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
  public static final Type TYPE = Sys.loadType(BAaPhpLearnDevicesParameter.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
