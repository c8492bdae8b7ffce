package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave Indicator command class.
 */
public class BCcIndicator extends BCmdClassObject
  implements ZWaveMessageConst
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "indicator"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>indicator</code> property.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#getIndicator()
   * @see com.tridium.zwave.cmdclass.BCcIndicator#setIndicator(boolean v)
   */
  public static final Property indicator = newProperty(Flags.READONLY, false, null);
  
  /**
   * Get the <code>indicator</code> property.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#indicator
   */
  public boolean getIndicator() { return getBoolean(indicator); }
  
  /**
   * Set the <code>indicator</code> property.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#indicator
   */
  public void setIndicator(boolean v) { setBoolean(indicator, v, null); }

////////////////////////////////////////////////////////////////
// Action "read"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>read</code> action.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#read()
   */
  public static final Action read = newAction(Flags.ASYNC, null);
  
  /**
   * Invoke the <code>read</code> action.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#read
   */
  public void read() { invoke(read, null, null); }

////////////////////////////////////////////////////////////////
// Action "indicatorOn"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>indicatorOn</code> action.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#indicatorOn()
   */
  public static final Action indicatorOn = newAction(Flags.ASYNC, null);
  
  /**
   * Invoke the <code>indicatorOn</code> action.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#indicatorOn
   */
  public void indicatorOn() { invoke(indicatorOn, null, null); }

////////////////////////////////////////////////////////////////
// Action "indicatorOff"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>indicatorOff</code> action.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#indicatorOff()
   */
  public static final Action indicatorOff = newAction(Flags.ASYNC, null);
  
  /**
   * Invoke the <code>indicatorOff</code> action.
   * @see com.tridium.zwave.cmdclass.BCcIndicator#indicatorOff
   */
  public void indicatorOff() { invoke(indicatorOff, null, null); }

//////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BCcIndicator.class);

  public Type getType() { return TYPE; }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Default constructor.
   */
  public BCcIndicator()
  {
  }

  public int getCommandType() { return 3; }
  public int getAuxSelector() { return -1;}
  
  /**
   * No facets: the indicator is exposed only as a boolean.
   */
  public BFacets getReportFacets() { return null; }
  
  /**
   * Built from the last raw report byte: any non-zero level is on. Before any report, value is 0,
   * so this reads off.
   */
  public BStatusValue getValue()
  {
  	boolean b = false;
  	if(value != 0) b = true;
    return new BStatusBoolean(b);
  }
                    
  public static String ADD_NAME = "indicator";
  int value;

  public String getDefaultAddName() { return ADD_NAME; }
  public int getCommandClass() { return 135; }

  /**
   * The command class has been added to the device.
   * @param dev The Z-Wave device we were added to.
   *
   */
  public void addCmdClass(BZWaveDevice dev, int instance)
  {
    if (dev.get(ADD_NAME) == null) dev.add(ADD_NAME, this);
    // Reads the current state right away so the property matches the device.
    read();
  }
  
  public void processUpdate(BZWaveDevice dev, ZWaveInputStream in)
  {
    int cmd = in.readByte();
    // 3 = report
    if (cmd != 3)
    {
      BZWaveDevice.usLog.trace(dev.getNodeId() + ": Unsupported command for CommandClassIndicator: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    
	// Stored before the lookup, so getValue on this object follows the report even if the lookup
	// below fails.
	value = in.readByte();
    
    try
    {
		// The property is set on the object registered as "indicator". If it is missing, the catch
		// below leaves the property unchanged.
		BCcIndicator ci = (BCcIndicator)dev.get(ADD_NAME);
		boolean b = false;
		if(value != 0) b = true;
		ci.setIndicator(b);
		
    } 
    catch(Exception e)
    {
    	System.out.println("!!!!!!! Indicator object does not exist !!!!!!!!!");
    }
  }

  //////////////////////////////////////////////////////////////////
  // Actions
  //////////////////////////////////////////////////////////////////
  
  //////////////////////////////////////////////////////////////////
  // Read
  
  public void doRead()
  {
    BZWaveDevice dev = getDevice();
    if (dev != null)
    {
      byte[] buf = new byte[2];
      buf[0] = (byte)135;
      // 2 = get
      buf[1] = 2;

      sendCmd(dev.getNodeId(), buf);
    }
  }

  //////////////////////////////////////////////////////////////////
  // Indicator On
  
  public void doIndicatorOn()
  {
  	doSetIndicator(true);
  }

  //////////////////////////////////////////////////////////////////
  // Indicator Off
  
  public void doIndicatorOff()
  {
  	doSetIndicator(false);
  }
  
  public void doSetIndicator(boolean b)
  {
    BZWaveDevice dev = getDevice();
    if (dev != null)
    {
      byte[] buf = new byte[3];
      buf[0] = (byte)135;
      // 1 = set
      buf[1] = 1;
      // On is sent as 255 and off as 0. Reports treat any non-zero level as on.
      if(b) buf[2] = (byte)255;
      else buf[2] = 0;
      sendCmd(dev.getNodeId(), buf);
    }
    // Queries the device right after the set, so the indicator property reflects what the device
    // reports back. With no device this call does nothing.
    doRead();
  }
}
