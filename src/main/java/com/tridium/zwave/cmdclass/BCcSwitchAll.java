package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.enums.BZWaveSwitchAllEnum;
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
 * SwitchAll command class.
 */
public class BCcSwitchAll extends BCmdClassObject
						  implements ZWaveMessageConst
{  	
	
  public BCcSwitchAll()
  {
  } // constructor

/*-
class BCcSwitchAll
{
  properties
  {
     switchAll :  BZWaveSwitchAllEnum
        default = BZWaveSwitchAllEnum.includedAll
        flags = readonly
  }

  actions
  {
     read()
        flags = async
     set(val : BZWaveSwitchAllEnum default = BZWaveSwitchAllEnum.includedAll)
        flags = async
  }
}
-*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "switchAll"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code switchAll} property.
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#getSwitchAll
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#setSwitchAll
   */
  public static final Property switchAll = newProperty(1, BZWaveSwitchAllEnum.includedAll, null);
  
  /**
   * Get the {@code switchAll} property.
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#switchAll
   */
  public BZWaveSwitchAllEnum getSwitchAll() { return (BZWaveSwitchAllEnum)get(switchAll); }
  
  /**
   * Set the {@code switchAll} property.
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#switchAll
   */
  public void setSwitchAll(BZWaveSwitchAllEnum v) { set(switchAll, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action "read"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code read} action.
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#read()
   */
  public static final Action read = newAction(16, null);
  
  /**
   * Invoke the {@code read} action.
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#read
   */
  public void read() { invoke(read, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "set"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code set} action.
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#set(BZWaveSwitchAllEnum v)
   */
  public static final Action set = newAction(16, BZWaveSwitchAllEnum.includedAll, null);
  
  /**
   * Invoke the {@code set} action.
   * @see com.tridium.zwave.cmdclass.BCcSwitchAll#set
   */
  public void set(BZWaveSwitchAllEnum v) { invoke(set, v, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  /** The type for this BComponent. */
  public Type getType() { return TYPE; }
  /** The static Type for this class. */
  public static final Type TYPE = Sys.loadType(BCcSwitchAll.class);

//@formatter:on
/*- ------------ END BAJA AUTO GENERATED CODE ------------ -*/

    /** Slot name used when this command class is added to a device. */
    public static String ADD_NAME = "switchAll";

    /**
     * Last report byte received by processUpdate on this object, which getValue builds its status
     * from. It stays 0 until a report arrives.
     */
    int value;

    public String getDefaultAddName() { return ADD_NAME; }

    public int getCommandClass() { return 39; } // switch all

    /**
     * Adds this object only when no switchAll slot exists, then requests the current mode either
     * way.
     */
    public void addCmdClass(BZWaveDevice device, int version) // in case of COMMAND_CLASS_SWITCH_ALL
    {
      if (device.get(ADD_NAME) == null) device.add(ADD_NAME, this);
      read();
    }

    /**
     * Read node switch-all mode.
     */
    public void doRead()
    {
      BZWaveDevice device = this.getDevice();

      if (device == null) return;

      byte msgBuf[] = new byte[2];
      msgBuf[0] = (byte)39; // switch all
      msgBuf[1] = (byte)2;  // get

      sendCmd(device.getNodeId(), msgBuf);
    }

    /**
     * The default parameter of the set action is the current switch-all value.
     */
    public BValue getActionParameterDefault(Action action)
    {
        // With the current value as default, invoking set without changing it sends back what the
        // node last reported.
        if (action.equals(set))
            return getSwitchAll();
        return super.getActionParameterDefault(action);
    }
    
    /**
     * Send the new switch-all value to the node, then read it back.
     * @param val - the switch-all value to set
     */
    public void doSet(BZWaveSwitchAllEnum val)
    {
        BZWaveDevice device = getDevice();

        if (device != null)
        {
            byte msgBuf[] = new byte[3];
            msgBuf[0] = (byte)39; // switch all
            msgBuf[1] = (byte)1;  // set
            // The enum ordinal is sent as the mode byte, while reports come back through make, so
            // ordinals and reported values must match.
            msgBuf[2] = (byte)val.getOrdinal();

            sendCmd(device.getNodeId(), msgBuf);
            
            // Read back only when a device is present. With no device, nothing is sent at all.
            doRead(); // read back the current value
        } 
    }

    public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
    {
        int cmd = in.readByte();
        
        if (cmd != 3) // switch all report
        {
            BZWaveDevice.usLog.trace(device.getNodeId() +
                                     ":  Unsupported command for CommandClassSwitchAll: 0x" +
                                     Integer.toHexString(cmd));
            return;
        }            
        
        // Kept on this object before the device's child is updated, so getValue here reflects the
        // last report even if that child is missing.
        value = in.readByte();
        
      try {
     		BCcSwitchAll switchAll = (BCcSwitchAll)device.get(ADD_NAME);
     		// If there is no switchAll slot, the call throws and the catch logs the error.
     		switchAll.setSwitchAll(BZWaveSwitchAllEnum.make(value));
	    } catch (Exception e) {	  
			  BZWaveDevice.usLog.error(device.getNodeId() +
			                           ": Cannot update switchAll from report value " + value, e);
	    }	   
        
    }


    /**
     * Command 3 matches the only report accepted in processUpdate.
     */
    public int getCommandType() {return 3;}
    public int getAuxSelector() {return -1;}
    public BStatusValue getValue() { return new BStatusEnum(BZWaveSwitchAllEnum.make(value)); }

    public BFacets getReportFacets() { return null; }

}
