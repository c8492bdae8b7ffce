package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.learn.BZWaveLearnDevicesJob;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;
import com.tridium.zwave.messages.ZWaveOutputStream;
import com.tridium.zwave.point.BZWaveProxyExt;
import com.tridium.zwave.util.BCmdClassInfo;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * MultiInstance command class.
 */
public class BCcMultiInstance extends BCmdClassObject
        implements ZWaveMessageConst
{

  public BCcMultiInstance()
  {
  }


/*-
 class BCcMultiInstance
 {
   properties
   {
     dynamic : boolean 
        default = false
        flags = readonly
     identical : boolean 
        default = false
        flags = readonly
     numberEndPoints : int 
         default = 0
         flags = readonly
   }
   actions
   {
     readInstances()
         flags = async
     readEndPoints()
         flags = async
   }
 }
 -*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "dynamic"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code dynamic} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#getDynamic
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#setDynamic
   */
  public static final Property dynamic = newProperty(1, false, null);

  /**
   * Get the {@code dynamic} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#dynamic
   */
  public boolean getDynamic() { return getBoolean(dynamic); }

  /**
   * Set the {@code dynamic} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#dynamic
   */
  public void setDynamic(boolean v) { setBoolean(dynamic, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "identical"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code identical} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#getIdentical
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#setIdentical
   */
  public static final Property identical = newProperty(1, false, null);

  /**
   * Get the {@code identical} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#identical
   */
  public boolean getIdentical() { return getBoolean(identical); }

  /**
   * Set the {@code identical} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#identical
   */
  public void setIdentical(boolean v) { setBoolean(identical, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "numberEndPoints"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code numberEndPoints} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#getNumberEndPoints
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#setNumberEndPoints
   */
  public static final Property numberEndPoints = newProperty(1, 0, null);

  /**
   * Get the {@code numberEndPoints} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#numberEndPoints
   */
  public int getNumberEndPoints() { return getInt(numberEndPoints); }

  /**
   * Set the {@code numberEndPoints} property.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#numberEndPoints
   */
  public void setNumberEndPoints(int v) { setInt(numberEndPoints, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action "readInstances"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code readInstances} action.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#readInstances()
   */
  public static final Action readInstances = newAction(16, null);

  /**
   * Invoke the {@code readInstances} action.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#readInstances
   */
  public void readInstances() { invoke(readInstances, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "readEndPoints"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code readEndPoints} action.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#readEndPoints()
   */
  public static final Action readEndPoints = newAction(16, null);

  /**
   * Invoke the {@code readEndPoints} action.
   * @see com.tridium.zwave.cmdclass.BCcMultiInstance#readEndPoints
   */
  public void readEndPoints() { invoke(readEndPoints, null, null); }

  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  /** The type for this BComponent. */
  public Type getType() { return TYPE; }
  /** The static Type for this class. */
  public static final Type TYPE = Sys.loadType(BCcMultiInstance.class);

//@formatter:on
/*- ------------ END BAJA AUTO GENERATED CODE ------------ -*/

  /** Slot name used when this command class is added to a device. */
  public static String ADD_NAME = "multiInstance";

  /**
   * Do nothing.  Not a commandClassObject (it's a commandClass).
   */      
  public int getCommandType() { return -1; }
  /**
   * Do nothing.  Not a commandClassObject (it's a commandClass).
   */      
  public int getAuxSelector() { return -1; }
  /**
   * Do nothing.  Not a commandClassObject (it's a commandClass).
   */      
  public BFacets getReportFacets() { return BFacets.NULL; }                                        
  /**
   * Do nothing.  Not a commandClassObject (it's a commandClass).
   */      
  public BStatusValue getValue() { return null; }

    public String getDefaultAddName() { return ADD_NAME; }

    /**
     * Multi instance and multi channel messages both arrive under this one command class value,
     * and processUpdate tells them apart by the command byte.
     */
    public int getCommandClass() { return 96; } // multi instance / multi channel

    /**
     * Keeps a single multiInstance slot on the device, reusing one that already exists. The reads
     * below go to the object on the device, which may not be this object.
     */
    public void addCmdClass(BZWaveDevice device, int version)
    {

        BCcMultiInstance multiInstance;

        if ((multiInstance = (BCcMultiInstance)device.get(ADD_NAME)) == null)
        {
            // The added child is fetched back so that the read actions below run on the object
            // that lives on the device.
            multiInstance = (BCcMultiInstance)device.get(device.add(ADD_NAME, this));
        }
        else // just make sure the instances in multiInstance know what the version is
            multiInstance.setVersion(device.getCommandClassVersion(getCommandClass()));       
        
        multiInstance.readInstances();
        setVersion(device.getCommandClassVersion(getCommandClass()));        
        // End points are only queried when the device-side object reports version 2. Any other
        // version reads instances only.
        if (multiInstance.getVersion() == 2) // version 2 supports end points
        {
            multiInstance.readEndPoints();
        }      
    }        
        
   
    public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
    {      
        BCmdClassObject cmdClass;
        BCcMultiInstance multiInstance;      
        int cmd, cc, instance = -1;
        
        // The command byte chooses the branch, and each branch reads the rest of the stream in its
        // own layout.
        cmd = in.readByte();

        switch(cmd) {
            case 5: // multi instance report
          try {
        		// If there is no multiInstance slot, this call throws and the catch only prints a
        		// message. The rest of the report is then left unread.
        		multiInstance = (BCcMultiInstance)device.get(ADD_NAME);
        		multiInstance.readMultiInstanceReport(multiInstance, cmd, in);
          } catch (Exception e) {	  
				  System.out.println("!!!!!!! MultiInstace object does not exist !!!!!!!!!");
          }
                break;

            case 13: // multi channel encapsulation: first byte is the instance, second is skipped
                instance = in.readByte();
                in.readByte();
                // falls through
                
            case 6: // multi instance encapsulation
                // When case 6 is entered directly, the instance is read here. After case 13 it
                // already holds the byte read there, so no byte is read twice.
                if (instance == -1)
                    instance = in.readByte();
                cc = in.readByte();
                // The rest of the stream goes to the handler for the wrapped command class, tagged
                // with the instance. An unknown class value is dropped without a log entry.
                if ((cmdClass = ((BZWaveNetwork)device.getNetwork()).getCommandClassInstance(cc)) != null)
                {
                    cmdClass.setMultiInstance(instance);
                    cmdClass.processUpdate(device, in);
                }
                break;

            case 8: // multi channel end point report
          		multiInstance = (BCcMultiInstance)device.get(ADD_NAME);
          		multiInstance.readEndPointReport(multiInstance, cmd, in);
    			int numInstances = multiInstance.getNumberEndPoints();
    			
    			// There is one association slot per end point, numbered from 1. With 3 end points
    			// this adds assocInEp1 to assocInEp3 holding 201 to 203. Names that already exist
    			// are kept, so a repeated report adds nothing.
    			for (int i = 1; i <= numInstances; i++)
    			{
    				String instName = "assocInEp" + i; // need to create the 'in' endpoint association object
        			if (device.get(instName) == null)
        			{
        				device.get(device.add(instName, BInteger.make(200 + i), 1032));
        			}
    			}
    			break;
                
            default:
                BZWaveDevice.usLog.trace(device.getNodeId() +
                        ": Unsupported command for CommandClassMultiInstance: 0x" +
                        Integer.toHexString(cmd));
        }       
    }


    /**
     * Ask the node to send us Instance values 
     */
    public void doReadInstances()
    {    	
        BCmdClassInfo supportedCmdClasses[];    
        int i;
      
        BZWaveDevice device = getDevice();
      
        if (device == null)
            return;

        // With no command class list, nothing is sent.
        if ((supportedCmdClasses = BNodeInformation.getSupportedCmdClasses(device)) == null)
            return;
        
        // One get is sent per supported command class, with a 250 ms pause after each. So 8
        // classes hold the calling thread for about 2 seconds, and an interrupt during a pause is
        // swallowed.
        for (i = 0; i < supportedCmdClasses.length; i++)
        {
        	byte msgBuf[] = new byte[3];
        	msgBuf[0] = (byte)96; // multi instance
        	msgBuf[1] = (byte)4;  // multi instance get
        	// The ordinal is cast to a byte, so only its low 8 bits are sent.
        	msgBuf[2] = (byte)supportedCmdClasses[i].getCmdClassType().getOrdinal();
           	sendCmd(device.getNodeId(), msgBuf);
           	try { Thread.sleep(250); } catch (Exception e) {} // short delay between requests
        }
    }

    
    /**
     * Ask the node to send us Instance values 
     * @param device - The zwDevice to send data to
     */
    public static void doReadInstances(BZWaveDevice device)
    {    	
        // Sends the same requests as the instance method, but through the device form of sendCmd,
        // so no multiInstance object is needed.
        BCmdClassInfo supportedCmdClasses[];    
        int i;

        if (device == null)
            return;

        if ((supportedCmdClasses = BNodeInformation.getSupportedCmdClasses(device)) == null)
            return;
        
        for (i = 0; i < supportedCmdClasses.length; i++)
        {
        	byte msgBuf[] = new byte[3];
        	msgBuf[0] = (byte)96; // multi instance
        	msgBuf[1] = (byte)4;  // multi instance get
        	msgBuf[2] = (byte)supportedCmdClasses[i].getCmdClassType().getOrdinal();
           	sendCmd(device, msgBuf);
           	try { Thread.sleep(250); } catch (Exception e) {} // short delay between requests
        }
    }    
    
    
    /**
     * Sends one end point get, and case 8 of processUpdate handles the reply. Returns at once when
     * this object is not on a device.
     */
    public void doReadEndPoints()
    {    	
        BZWaveDevice device = getDevice();
      
        if (device == null)
            return;

        byte msgBuf[] = new byte[2];
        msgBuf[0] = (byte)96; // multi channel
        msgBuf[1] = (byte)7;  // end point get
        
     	sendCmd(device.getNodeId(), msgBuf);
     	try { Thread.sleep(250); } catch (Exception e) {} // short delay after the request
       
    }

    
    public void readMultiInstanceReport(BCcMultiInstance multiInstance, int cmd, ZWaveInputStream in)
    {
    	// Both bytes are consumed before the device check, so the stream is left at the same
    	// position either way.
    	int commandClassId = in.readByte();
    	int numInstances = in.readByte();

        BZWaveDevice device = multiInstance.getDevice();
        
        if (device == null)
            return;
        
        
    	BNodeInformation.setClassInstances(device, commandClassId, numInstances);
    	
        // The learn job is notified only when the report matches the class it is waiting on, so a
        // late reply for an earlier class does not advance it.
        if ((device.getReadInstanceInfoJob() != null) &&    		
             (device.getInstanceInfoUpdateLastCmdClass() == commandClassId)) // if the report is for the command class being waited on
         {
        	 BZWaveLearnDevicesJob.ldLog.trace("   notifyInstanceInfoUpdate()");
        	 device.getReadInstanceInfoJob().notifyInstanceInfoUpdate();
         }
    }   
    
    public void readEndPointReport(BCcMultiInstance multiInstance, int cmd, ZWaveInputStream in)
    {
    	boolean dynamic = false;
    	boolean identical = false;
    	int numInstances = 0;
      
        int flags = in.readByte();
        // Bit 7 of the first byte marks dynamic and bit 6 marks identical. The other bits are
        // ignored.
        if ((flags & 0x80) != 0) dynamic = true;
        if ((flags & 0x40) != 0) identical = true;
        
        // Only the low 7 bits count, so 0x83 gives 3 end points, and the range is 0 to 127.
        numInstances = in.readByte() & 0x7f; // clear msbit

        multiInstance.setDynamic(dynamic); 
        multiInstance.setIdentical(identical);
        multiInstance.setNumberEndPoints(numInstances);
    }

    /**
     * Frame layout is 96, 6, instance, command class, read command. Each field is cast to a byte,
     * so a value above 255 keeps only its low 8 bits.
     */
    public static byte[] getReadInstanceFrame(BZWaveProxyExt proxyExt)
    {
        byte msgBuf[] = new byte[5];
        msgBuf[0] = (byte)96; // multi instance
        msgBuf[1] = (byte)6;  // multi instance encapsulation
        msgBuf[2] = (byte)proxyExt.getInstance();
        msgBuf[3] = (byte)proxyExt.getCommandClass();
        msgBuf[4] = (byte)proxyExt.getReadCommand();

        return msgBuf;
    }


    /**
     * Writes 96, 6 and the instance, then val unchanged, so val must already start with the
     * command class and command. A null val throws on val.length.
     */
    public static byte[] getWriteInstanceFrame(byte val[], BZWaveProxyExt proxyExt)
    {
        byte msgBuf[];
        ZWaveOutputStream out = new ZWaveOutputStream();

        out.write(96); // multi instance
        out.write(6);  // multi instance encapsulation
        out.write((byte)proxyExt.getInstance());        
        out.write(val, 0, val.length);

        msgBuf = out.toByteArray();        
            
        return msgBuf;
    }

}
