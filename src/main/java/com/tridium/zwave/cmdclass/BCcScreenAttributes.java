package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * ScreenAttributes command class.
 */
public class BCcScreenAttributes extends BCmdClassObject
 								 implements ZWaveMessageConst
{
  
  public BCcScreenAttributes()
  {
  } // constructor
  
/*-
 class BCcScreenAttributes
 {
   properties
   {
     numberLines : int
        default = 0
        flags = readonly
     charPerLine : int 
        default = 0
        flags = readonly
     lineBufferSize : int 
         default = 0
         flags = readonly
     charNumericalPresentations : int 
        default = 0
        flags = readonly
        facets=radix(2)
     escapeSequenceSupported : boolean
        default = false
        flags = readonly
     screenTimeout : int 
        default = 0
        flags = readonly
        facets=ZWaveMessageConst.SEC
   }
   actions
   {
     read()
        flags = async
   }
 }
 -*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "numberLines"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code numberLines} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#getNumberLines
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#setNumberLines
   */
  public static final Property numberLines = newProperty(1, 0, null);

  /**
   * Get the {@code numberLines} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#numberLines
   */
  public int getNumberLines() { return getInt(numberLines); }

  /**
   * Set the {@code numberLines} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#numberLines
   */
  public void setNumberLines(int v) { setInt(numberLines, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "charPerLine"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code charPerLine} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#getCharPerLine
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#setCharPerLine
   */
  public static final Property charPerLine = newProperty(1, 0, null);

  /**
   * Get the {@code charPerLine} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#charPerLine
   */
  public int getCharPerLine() { return getInt(charPerLine); }

  /**
   * Set the {@code charPerLine} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#charPerLine
   */
  public void setCharPerLine(int v) { setInt(charPerLine, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lineBufferSize"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code lineBufferSize} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#getLineBufferSize
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#setLineBufferSize
   */
  public static final Property lineBufferSize = newProperty(1, 0, null);

  /**
   * Get the {@code lineBufferSize} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#lineBufferSize
   */
  public int getLineBufferSize() { return getInt(lineBufferSize); }

  /**
   * Set the {@code lineBufferSize} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#lineBufferSize
   */
  public void setLineBufferSize(int v) { setInt(lineBufferSize, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "charNumericalPresentations"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code charNumericalPresentations} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#getCharNumericalPresentations
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#setCharNumericalPresentations
   */
  public static final Property charNumericalPresentations = newProperty(1, 0, BFacets.make("radix", 2));

  /**
   * Get the {@code charNumericalPresentations} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#charNumericalPresentations
   */
  public int getCharNumericalPresentations() { return getInt(charNumericalPresentations); }

  /**
   * Set the {@code charNumericalPresentations} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#charNumericalPresentations
   */
  public void setCharNumericalPresentations(int v) { setInt(charNumericalPresentations, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "escapeSequenceSupported"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code escapeSequenceSupported} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#getEscapeSequenceSupported
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#setEscapeSequenceSupported
   */
  public static final Property escapeSequenceSupported = newProperty(1, false, null);

  /**
   * Get the {@code escapeSequenceSupported} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#escapeSequenceSupported
   */
  public boolean getEscapeSequenceSupported() { return getBoolean(escapeSequenceSupported); }

  /**
   * Set the {@code escapeSequenceSupported} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#escapeSequenceSupported
   */
  public void setEscapeSequenceSupported(boolean v) { setBoolean(escapeSequenceSupported, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "screenTimeout"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code screenTimeout} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#getScreenTimeout
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#setScreenTimeout
   */
  public static final Property screenTimeout = newProperty(1, 0, BFacets.makeInt(ZWaveMessageConst.SEC));

  /**
   * Get the {@code screenTimeout} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#screenTimeout
   */
  public int getScreenTimeout() { return getInt(screenTimeout); }

  /**
   * Set the {@code screenTimeout} property.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#screenTimeout
   */
  public void setScreenTimeout(int v) { setInt(screenTimeout, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action "read"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code read} action.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#read()
   */
  public static final Action read = newAction(16, null);

  /**
   * Invoke the {@code read} action.
   * @see com.tridium.zwave.cmdclass.BCcScreenAttributes#read
   */
  public void read() { invoke(read, null, null); }

  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  /** The type for this BComponent. */
  public Type getType() { return TYPE; }
  /** The static Type for this class. */
  public static final Type TYPE = Sys.loadType(BCcScreenAttributes.class);

//@formatter:on
/*- ------------ END BAJA AUTO GENERATED CODE ------------ -*/

  /** Slot name used when this command class is added to a device. */
  public static String ADD_NAME = "screenAttributes";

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
   * Also used as the first byte of the get frame in doRead.
   */
  public int getCommandClass() { return 147; } // screen attributes

  /**
   * Adds this object only if the slot is free, then always requests a report.
   */
  public void addCmdClass(BZWaveDevice device, int version)
  {
    if (device.get(ADD_NAME) == null)
      device.add(ADD_NAME, this);

    read();
  }                  
      
  public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
  {              
    int cmd = in.readByte();
            
    // Both reports are accepted, and readData decides from cmd which fields to read.
    if ((cmd != 2) &&  // lines report
        (cmd != 3))    // full report
    {
      BZWaveDevice.usLog.trace(device.getNodeId() +
                               ": Unsupported command for CommandClassScreenAttributes: 0x" +
                               Integer.toHexString(cmd));
      return;
    }            
            
    try 
    {
      // If the slot is missing or holds another type, the exception is caught and logged.
      // The report bytes stay unread.
      BCcScreenAttributes screenAttributes = (BCcScreenAttributes)device.get(ADD_NAME);
      screenAttributes.readData(screenAttributes, cmd, in);
    } catch (Exception e)
    {	  
      BZWaveDevice.usLog.error(device.getNodeId() + ": ScreenAttributes report could not be applied", e);
    }	   
  }
        
        
/**
 * Ask a node to report its screen attributes.
 *
 */
  public void doRead()
  {
    BZWaveDevice device = this.getDevice();

    if (device == null)
      return;

    byte msgBuf[] = new byte[2];
    // 147 does not fit a signed byte, so the cast keeps the bit pattern 0x93, and that is the
    // value sent.
    msgBuf[0] = (byte)getCommandClass();
    msgBuf[1] = (byte)1; // get

    sendCmd(device.getNodeId(), msgBuf);
  }

/**
 * Read in the screen attribute data
 * @param screenAttributes - The object that receives the data
 * @param cmd - The report command (2 = lines report, 3 = full report)
 * @param in - The stream with the screen attribute data
 */
  public void readData(BCcScreenAttributes screenAttributes, int cmd, ZWaveInputStream in) 
  {
    getDevice();
      
    // The lines report has four bytes. Escape support and screen timeout keep their previous
    // values.
    if (cmd == 2)
    {
      // Only the low 5 bits give the line count, so the range is 0 to 31.
      screenAttributes.setNumberLines(in.readByte() & 0x1F);
      screenAttributes.setCharPerLine(in.readByte());
      screenAttributes.setLineBufferSize(in.readByte());
      // Stored as the raw byte, and shown in base 2 through the radix facet on the property.
      screenAttributes.setCharNumericalPresentations(in.readByte());
    }

    else if (cmd == 3)
    {
      // In the full report, the first byte packs the line count in bits 0 to 4 and escape support
      // in bit 5. For 0x24 that is 4 lines with escape sequences supported.
      int screenInfo = in.readByte();
      screenAttributes.setNumberLines(screenInfo & (int)0x1F);
      boolean bValue = false;
      if ((screenInfo & (int)0x20) != 0)
        bValue = true;
      screenAttributes.setEscapeSequenceSupported(bValue);
      screenAttributes.setCharPerLine(in.readByte());
      screenAttributes.setLineBufferSize(in.readByte());
      screenAttributes.setCharNumericalPresentations(in.readByte());
      // The raw byte is stored unchanged and shown with the SEC facets of the property.
      screenAttributes.setScreenTimeout(in.readByte());
    }
  }      

}
