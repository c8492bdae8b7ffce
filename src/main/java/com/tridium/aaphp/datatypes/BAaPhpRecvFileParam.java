package com.tridium.aaphp.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpRecvFileParam
 * 
 */
public class BAaPhpRecvFileParam extends BStruct
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "source"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>source</code> property.
   */
  public static final Property source = newProperty(0, "", BFacets.make("fieldEditor", "aaphp:AaPhpFileOrdEditor"));
  
  /**
   * Get the <code>source</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpRecvFileParam#source
   */
  public String getSource() { return getString(source); }
  
  /**
   * Set the <code>source</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpRecvFileParam#source
   */
  public void setSource(String v) { setString(source,v,null); }

////////////////////////////////////////////////////////////////
// Property "destination"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>destination</code> property.
   */
  public static final Property destination = newProperty(0, BOrd.NULL, BFacets.make(BFacets.make("allowLocalAccess", BBoolean.TRUE), BFacets.make("save", BBoolean.TRUE)));
  
  /**
   * Get the <code>destination</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpRecvFileParam#destination
   */
  public BOrd getDestination() { return (BOrd)get(destination); }
  
  /**
   * Set the <code>destination</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpRecvFileParam#destination
   */
  public void setDestination(BOrd v) { set(destination,v,null); }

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
  public static final Type TYPE = Sys.loadType(BAaPhpRecvFileParam.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public String toString(Context context)
  {
    return "source=" + getSource() + " dest=" + getDestination();
  }
}
