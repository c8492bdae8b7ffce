/*
 * Decodes one capability byte from the network controller into five boolean properties. readData
 * reads the byte and tests it against each mask constant, then stores each result through its
 * setter. The getters expose the flags from the last decoded byte, and bits outside the five masks
 * are ignored.
 */
package com.tridium.zwave.comm;

import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  The class is used to model the capabilities reported by the
 *  ZWave network controller.
 */

public class BControllerCapabilities extends BComponent implements ZWaveMessageConst    
{
  /*
   this controller is a secondary
   */
  public final static int CONTROLLER_IS_SECONDARY = 0x0001;
  /*
   controller is connected to other network with same HomeID
   */
  public final static int CONTROLLER_ON_OTHER_NETWORK = 0x0002;
  /*
   SIS is present on this network
   */
  public final static int CONTROLLER_NODEID_SERVER_PRESENT = 0x0004;
  /*
   Is a real primary
   */
  public final static int CONTROLLER_IS_REAL_PRIMARY = 0x0008;
  /*
   Is registered as the SUC
   */
  public final static int CONTROLLER_IS_SUC = 0x0010;
  
  //--------------------------------------------------------------------------
  // Slots
  //--------------------------------------------------------------------------

 
  public static final Property isSecondary         = newProperty( 3, false,null);
  /**
   * All five flags start false and stay false until readData decodes a byte.
   */
  public static final Property isOnOtherNetwork    = newProperty( 3, false,null);
  public static final Property isSuc               = newProperty( 3, false,null);
  public static final Property isSisPresent        = newProperty( 3, false,null);
  public static final Property isRealPrimary       = newProperty( 3, false,null);
 
 
  //--------------------------------------------------------------------------
  // Property Accessors
  //--------------------------------------------------------------------------

  public boolean getIsSecondary() { return getBoolean(isSecondary); }
  public void setIsSecondary(boolean v) { setBoolean(isSecondary, v, null); }

  public boolean getIsOnOtherNetwork() { return getBoolean(isOnOtherNetwork); }
  public void setIsOnOtherNetwork(boolean v) { setBoolean(isOnOtherNetwork, v, null); }

  public boolean getIsSuc() { return getBoolean(isSuc); }
  public void setIsSuc(boolean v) { setBoolean(isSuc, v, null); }

  public boolean getIsSisPresent() { return getBoolean(isSisPresent); }
  public void setIsSisPresent(boolean v) { setBoolean(isSisPresent, v, null); }

  public boolean getIsRealPrimary() { return getBoolean(isRealPrimary); }
  public void setIsRealPrimary(boolean v) { setBoolean(isRealPrimary, v, null); }

  //--------------------------------------------------------------------------
  // Type
  //--------------------------------------------------------------------------

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControllerCapabilities.class);

  /**
   * Consumes exactly one byte, so the stream must be positioned on the capability byte. Each call
   * rewrites all five flags, so a bit that is clear in a later byte resets its flag to false.
   */
  public void readData(ZWaveInputStream in)
  {
    // Example: a byte of 0x09 sets isSecondary (0x01) and isRealPrimary (0x08) true and leaves the
    // other three false.
    int caps = in.readByte();
    setIsSecondary     ( (caps  & CONTROLLER_IS_SECONDARY ) != 0);
    setIsOnOtherNetwork( (caps  & CONTROLLER_ON_OTHER_NETWORK ) != 0);
    setIsSuc           ( (caps  & CONTROLLER_IS_SUC ) != 0);
    // The 0x0004 mask constant is stored in the isSisPresent property.
    setIsSisPresent    ( (caps  & CONTROLLER_NODEID_SERVER_PRESENT ) != 0);
    setIsRealPrimary   ( (caps  & CONTROLLER_IS_REAL_PRIMARY ) != 0);
    
  }

}
