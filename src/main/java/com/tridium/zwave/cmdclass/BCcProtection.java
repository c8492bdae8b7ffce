package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.enums.BZWaveProtectionEnum;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Protection command class.
 */
public class BCcProtection extends BCmdClassObject
						   implements ZWaveMessageConst
{  	
	
  public BCcProtection()
  {
  } // constructor

/*-
class BCcProtection
{
  properties
  {
     protection :  BZWaveProtectionEnum
        default = BZWaveProtectionEnum.unprotected
        flags = readonly
  }

  actions
  {
     read()
        flags = async
     set(val : BZWaveProtectionEnum default = BZWaveProtectionEnum.unprotected)
        flags = async
  }
}
-*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "protection"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code protection} property.
   * @see com.tridium.zwave.cmdclass.BCcProtection#getProtection
   * @see com.tridium.zwave.cmdclass.BCcProtection#setProtection
   */
  public static final Property protection = newProperty(1, BZWaveProtectionEnum.unprotected, null);
  
  /**
   * Get the {@code protection} property.
   * @see com.tridium.zwave.cmdclass.BCcProtection#protection
   */
  public BZWaveProtectionEnum getProtection() { return (BZWaveProtectionEnum)get(protection); }
  
  /**
   * Set the {@code protection} property.
   * @see com.tridium.zwave.cmdclass.BCcProtection#protection
   */
  public void setProtection(BZWaveProtectionEnum v) { set(protection, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action "read"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code read} action.
   * @see com.tridium.zwave.cmdclass.BCcProtection#read()
   */
  public static final Action read = newAction(16, null);
  
  /**
   * Invoke the {@code read} action.
   * @see com.tridium.zwave.cmdclass.BCcProtection#read
   */
  public void read() { invoke(read, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "set"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code set} action.
   * @see com.tridium.zwave.cmdclass.BCcProtection#set(BZWaveProtectionEnum v)
   */
  public static final Action set = newAction(16, BZWaveProtectionEnum.unprotected, null);
  
  /**
   * Invoke the {@code set} action.
   * @see com.tridium.zwave.cmdclass.BCcProtection#set
   */
  public void set(BZWaveProtectionEnum v) { invoke(set, v, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  /** The type for this BComponent. */
  public Type getType() { return TYPE; }
  /** The static Type for this class. */
  public static final Type TYPE = Sys.loadType(BCcProtection.class);

//@formatter:on
/*- ------------ END BAJA AUTO GENERATED CODE ------------ -*/

    /** Slot name used when this command class is added to a device. */
    public static String ADD_NAME = "protection";

    /**
     * Last report byte received by processUpdate on this object, which getValue builds its status
     * from. It stays 0 until a report arrives.
     */
    int value;

    public String getDefaultAddName() { return ADD_NAME; }

    public int getCommandClass() { return 117; } // protection

    /**
     * Adds this object only when no protection slot exists, then requests the current state either
     * way.
     */
    public void addCmdClass(BZWaveDevice device, int version) // in case of COMMAND_CLASS_PROTECTION
    {
      if (device.get(ADD_NAME) == null) device.add(ADD_NAME, this);
      read();
    }

    /**
     * Read node protection status.
     */
    public void doRead()
    {
      BZWaveDevice device = this.getDevice();

      if (device == null) return;

      byte msgBuf[] = new byte[2];
      msgBuf[0] = (byte)117; // protection
      msgBuf[1] = (byte)2;   // get

      sendCmd(device.getNodeId(), msgBuf);
    }

    /**
     * The default parameter of the set action is the current protection value.
     */
    public BValue getActionParameterDefault(Action action)
    {
        // With the current value as default, invoking set without changing it sends back what the
        // node last reported.
        if (action.equals(set))
            return getProtection();
        return super.getActionParameterDefault(action);
    }
    
    /**
     * Send the new protection value to the node, then read it back.
     * @param val - the protection value to set
     */
    public void doSet(BZWaveProtectionEnum val)
    {
        BZWaveDevice device = getDevice();

        if (device != null)
        {
            byte msgBuf[] = new byte[3];
            msgBuf[0] = (byte)117; // protection
            msgBuf[1] = (byte)1;   // set
            // The enum ordinal is sent as the value byte, while reports come back through make, so
            // ordinals and reported values must match.
            msgBuf[2] = (byte)val.getOrdinal();

            sendCmd(device.getNodeId(), msgBuf);
        } 
        
        // Runs even when there is no device, in which case doRead returns without sending.
        doRead(); // read back the current value
    }

    public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
    {
        int cmd = in.readByte();
        
        if (cmd != 3) // protection report
        {
            BZWaveDevice.usLog.trace(device.getNodeId() +
                                     ": Unsupported command for CommandClassProtection: 0x" +
                                     Integer.toHexString(cmd));
            return;
        }            
        
        // The report value is kept on this object before the device's child is updated, so
        // getValue here reflects it even if that child is missing.
        value = in.readByte();
        
    	try {
     		BCcProtection protection = (BCcProtection)device.get(ADD_NAME);
     		// If there is no protection slot, the call throws and the catch logs an error.
     		protection.setProtection(BZWaveProtectionEnum.make(value));
	    } catch (Exception e) {	  
			  BZWaveDevice.usLog.error(device.getNodeId() + ": Cannot update protection object", e);
	    }	   
    }

    /**
     * Command 3 matches the only report accepted in processUpdate.
     */
    public int getCommandType() {return 3;}
    public int getAuxSelector() {return -1;}
    public BStatusValue getValue() { return new BStatusEnum(BZWaveProtectionEnum.make(value)); }

    public BFacets getReportFacets() { return null; }

}
