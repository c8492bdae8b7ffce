/*
 * Represents one McQuay controller under a McQuay network or device folder, holding its
 * addressing, identity and status as Baja properties, with a point extension for its data points.
 * Its ping reads eight consecutive software identification registers through the network's
 * synchronous send, using the master and slave addresses and the network password for each
 * request. A fully successful ping marks the device On-Line and stores the joined register text as
 * the software ident. A null, error or illegal-address response marks it Off-Line and stops the
 * ping. Placement rules allow only the network or a device folder as parent and forbid nesting
 * devices.
 */
package com.tridium.mcquay;

import com.tridium.basicdriver.BBasicDevice;
import com.tridium.mcquay.messages.McQuayReadRequest;
import com.tridium.mcquay.messages.McQuayReadResponse;
import com.tridium.mcquay.point.BMcQuayPointDeviceExt;

import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

public class BMcQuayDevice extends com.tridium.basicdriver.BBasicDevice
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Slot masterNodeL2Addr
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>masterNodeL2Addr</code> property.
   */
  public static final Property masterNodeL2Addr = newProperty(0, 0, BFacets.makeInt(0, 0xFF));

  //  Accessor Methods

  public int getMasterNodeL2Addr() { return getInt(masterNodeL2Addr); }
  public void setMasterNodeL2Addr(int v) { setInt(masterNodeL2Addr, v, null); }
    
////////////////////////////////////////////////////////////////
// Slot slaveNodeL3Addr
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>slaveNodeL3Addr</code> property.
   */
  public static final Property slaveNodeL3Addr = newProperty(0, 255, BFacets.makeInt(0, 0xFF));

  //  Accessor Methods
    
  public int getSlaveNodeL3Addr() { return getInt(slaveNodeL3Addr); }
  public void setSlaveNodeL3Addr(int v) { setInt(slaveNodeL3Addr, v, null); }
        
////////////////////////////////////////////////////////////////
// Slot pingRegisterHex
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>pingRegisterHex</code> property.
   */
  public static final Property pingRegisterHex = newProperty(4, "-", null);

  //  Accessor Methods
    
  public String getPingRegisterHex() { return getString(pingRegisterHex); }
  public void setPingRegisterHex(String v) { setString(pingRegisterHex, v, null); }
        
////////////////////////////////////////////////////////////////
// Slot softwareIdent
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>softwareIdent</code> property.
   */
  public static final Property softwareIdent = newProperty(1, "-", null);

  //  Accessor Methods
    
  public String getSoftwareIdent() { return getString(softwareIdent); }
  public void setSoftwareIdent(String v) { setString(softwareIdent, v, null); }
    
////////////////////////////////////////////////////////////////
// Slot deviceStatus
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>deviceStatus</code> property.
   */
  public static final Property deviceStatus = newProperty(1, "Off-Line", null);

  //  Accessor Methods
    
  public String getDeviceStatus() { return getString(deviceStatus); }
  public void setDeviceStatus(String v) { setString(deviceStatus, v, null); }
        
////////////////////////////////////////////////////////////////
// Slot points
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>points</code> property.
   */
  public static final Property points = newProperty(0, new BMcQuayPointDeviceExt(), BFacets.makeInt(1, 255));

  //  Accessor Methods
    
  public BMcQuayPointDeviceExt getPoints() { return (BMcQuayPointDeviceExt)get(points); }
  public void setPoints(BMcQuayPointDeviceExt v) { set(points, v, null); }
    
////////////////////////////////////////////////////////////////
// Slot upload
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>upload</code> action.
   * Upload points from the device.
   */
  public static final Action upload = newAction(20, new BUploadParameters(), null);

  //  Invoke method
    
  public void upload(BUploadParameters parameters) 
  { 
    invoke(upload, parameters, null); 
  }
        
////////////////////////////////////////////////////////////////
// Slot download
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>download</code> action.
   * Launcher to download components to the device.
   */
  public static final Action download = newAction(20, new BDownloadParameters(), null);

  //  Invoke method
    
  public void download(BDownloadParameters parameters) 
  { 
    invoke(download, parameters, null); 
  }
    
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayDevice.class);
    
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public final BMcQuayNetwork getMcQuayNetwork() { return (BMcQuayNetwork)getNetwork(); }

  @Override
  public Type getNetworkType()
  {
    return BMcQuayNetwork.TYPE;
  }

  @Override
  public void started() throws Exception
  {
    super.started();
  }

  @Override
  public void stopped() throws Exception
  {
    super.stopped();
  }

  /**
   * Returns true only for a McQuay network or a McQuay device folder, so a device cannot sit
   * directly under any other component.
   */
  @Override
  public boolean isParentLegal(BComponent bComponent_)
  {
    boolean retVal = false;

    if(bComponent_ instanceof BMcQuayNetwork ||
       bComponent_ instanceof BMcQuayDeviceFolder)
    {
        retVal = true;
    }

    return retVal;
  }

  /**
   * Changes that arrive while decoding return at once, and no other property change triggers any
   * work here.
   */
  @Override
  public void changed(Property property, Context context)
  {
    if (context == Context.decoding)
      return;
  }

  /**
   * Rejects a McQuay device as a child by throwing rather than returning false, so the caller gets
   * the localized message; every other component is accepted.
   */
  @Override
  public boolean isChildLegal(BComponent bComponent_) throws LocalizableRuntimeException
  {
    if (bComponent_ instanceof BMcQuayDevice)
    {
      throw new LocalizableRuntimeException("mcquay", "McQuayDevice cannot be child of McQuayDevice");
    }
    return true;
  }
  
  /**
   * Runs the ping directly on the calling thread and returns null, so callers get no future to
   * wait on.
   */
  public IFuture postPing()
  {
	  doPing();
	  return null;
  }
  
  
  public void doPing() 
	{
		BMcQuayNetwork net = (BMcQuayNetwork) this.getNetwork();

			// A disabled or inactive network fails the ping immediately, before any request is
			// sent.
			if (net.isDisabled() || !net.isCommActive())
			{
				pingFail("Ping failed");
				setDeviceStatus("Off-Line");
				return;
			}
			else
			{
				// A disabled device is left alone: no request is sent, and neither the ping state
				// nor the status changes.
				if (isDisabled()) 
				{
					return;
				}

				String S_register = "";

				try
				{
					// reads the eight software identification registers starting at 0x0A08
					for (int i = 0; i < 8; i++)
					{
						// "0A08" parses to 2568, so i from 0 to 7 addresses registers 0x0A08
						// through 0x0A0F.
						int firstRegister = Integer.parseInt("0A08", 16);
						int versionAddress = firstRegister + i;
						
						String hexString = Integer.toHexString(versionAddress);
						
						
						// toHexString gives lowercase digits without leading zeros, so 2568
						// becomes "a08" and is padded here to "0a08".
						while (hexString.length() < 4) 
						{// as valid registers are of 4 digits.
							hexString = "0" + hexString;
						}
						// Each register gets its own request built from the device addresses and
						// the network password; isPing marks it as a ping read.
						McQuayReadRequest mcQuayPingRequest = new McQuayReadRequest(1, getMasterNodeL2Addr(), getSlaveNodeL3Addr(), hexString, net.getPassword());
						mcQuayPingRequest.isPing = true;
						// sendSync blocks until a reply comes back, and the cast assumes the reply
						// to a read request is a read response.
						McQuayReadResponse mqrsp = (McQuayReadResponse)net.sendSync(mcQuayPingRequest);
						if (mqrsp == null || mqrsp.isError())
						{
							pingFail("Ping Failed");
							setDeviceStatus("Off-Line");
							return;
						}
						else if (mqrsp.exceptionCode == 2) // illegal data address
						{
							pingFail("Ping Failed");
							setDeviceStatus("Off-Line");
							return;
						}
						// pingOk and On-Line are set after each successful register, so a later
						// failed read still sets the status back to Off-Line and skips storing the
						// ident.
						pingOk();
						S_register = S_register + mqrsp.strData;
						setDeviceStatus("On-Line");
					}
					// Reached only when all eight reads succeed, and it stores the eight strData
					// pieces joined in register order.
					setSoftwareIdent(S_register);
				}
				catch (Exception e)
				{
					// An exception fails the ping but leaves deviceStatus and softwareIdent as
					// they were.
					pingFail("caught exception");
				}
			}
	}

}
