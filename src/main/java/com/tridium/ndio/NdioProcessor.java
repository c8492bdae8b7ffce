package com.tridium.ndio;

import javax.baja.log.Log;

/**
  * NdioProcessor is responsible for the interface to an NDIO i/o processor
  * through the platform service.  A single unit can contain multiple
  * processors.
  *
  * NdioProcessor has a recalcHdwrAddress() method that determines the hardware
  * address for the processor.  This hardware address is used to talk to the
  * correct processor on a multi-processor board.
  *
  */
public class NdioProcessor implements NdioConstants
{
  // get methods
  public int getHdwrAddress() { return hdwrAddress; }
  public String getFirmwareVersion() { return firmwareVersion; }
  public int getConfigCode() { return configCode; }
  public boolean getMultipleProcessors() { return ndioProps.getMultipleProcessors(); }
  public int getUiCount() { return ndioProps.getUiCount(); }
  public int getBoCount() { return ndioProps.getBoCount(); }
  public int getAoCount() { return ndioProps.getAoCount(); }
  public boolean getUiBiEnabled() { return ndioProps.getUiBiEnabled(); }
  public boolean getUiHsEnabled() { return ndioProps.getUiHsEnabled(); }
  public boolean getUiThEnabled() { return ndioProps.getUiThEnabled(); }
  public boolean getUiPlEnabled() { return ndioProps.getUiPlEnabled(); }
  public boolean getUiVEnabled() { return ndioProps.getUiVEnabled(); }
  public boolean getUiMaEnabled() { return ndioProps.getUiMaEnabled(); }
  public int getCount(int ioType) { return ndioProps.getCount(ioType); }
  public int getAoType(int aoNumber) { return ndioProps.getAoType(aoNumber); }
  int getAoOverrideMap(int aoNumber) { return ndioProps.getAoOverrideMap(aoNumber); }
  int getDoOverrideMap(int doNumber) { return ndioProps.getDoOverrideMap(doNumber); }

  // property manipulation
  public void resetInfo()
  {
    // These values must match initFields so that a failed or skipped initDevice leaves the same
    // defaults.
    firmwareVersion = "-";
    configCode = 0;
    hdwrAddress = -1;
    ndioProps = NdioProperties.DEFAULT;
  }

  public void initDevice()
    throws Exception
  {
    resetInfo();  // set to defaults

    // invalid hardware address ?
    recalcHdwrAddress();
    // Out of range addresses leave every field at its default and the platform is never queried.
    if (hdwrAddress < 0 || hdwrAddress > 7)
      return;

    // set firmwareVersion
    if (BNdioNetwork.getPlatformService() != null)
    {
      int major = BNdioNetwork.getPlatformService().getFirmwareIntfNum(hdwrAddress);
      int minor = BNdioNetwork.getPlatformService().getFirmwareBuildNum(hdwrAddress);
      firmwareVersion = major + "." + minor;

      // set configCode
      configCode = BNdioNetwork.getPlatformService().readConfigCode(hdwrAddress);

      // get properties for this configCode
      ndioProps = NdioProperties.make(configCode);
    }
  }

  public int readUIType(int uiNumber)
    throws Exception
  {
    // Point numbers here are 1-based, while the platform takes 0-based indexes. Example: UI 1 is
    // sent as index 0.
    return BNdioNetwork.getPlatformService().readUIType(hdwrAddress, uiNumber - 1);
  }

  public void writeUIType(int uiNumber, int value)
    throws Exception
  {
    BNdioNetwork.getPlatformService().writeUIType(hdwrAddress, uiNumber - 1, value);
  }

  public int readValue(int ioType, int number)
    throws Exception
  {
    return BNdioNetwork.getPlatformService().readValue(hdwrAddress, ioType, number - 1);
  }

  public void writeValue(int ioType, int number, int value)
    throws Exception
  {
    BNdioNetwork.getPlatformService().writeValue(hdwrAddress, ioType, number - 1, value);
  }

  public long readUICount(int number)
    throws Exception
  {
    return BNdioNetwork.getPlatformService().readUICount(hdwrAddress, number - 1);
  }

   public long readUICountDelta(int number)
     throws Exception
   {
     return BNdioNetwork.getPlatformService().readUICountDelta(hdwrAddress, number - 1);
   }

  /**
    * RecalcHdwrAddress determines the hardware address for the processor.  This
    * hardware address is used to talk to the correct processor on a multi-
    * processor board.
    *
    * The address is looked up from the I/O port; a non-master processor
    * is at the next address after the master.
    */
   public void recalcHdwrAddress()
   {
     int address = -1;
     // ioPort must be -1 or 0 to 4. Any larger value throws ArrayIndexOutOfBoundsException.
     if (ioPort >= 0)
     {
       address = IO_PORT_TO_PROC_0[ioPort];
       // Example: port 2 master gives address 4, and the non-master gives 5.
       if (!master && address >= 0)
         address += 1;
     }
     hdwrAddress = address;
   }

  /**
    * Ping the processor.
    *
    * @exception NdioException throws if the processor could not be located
    *            or reports error flags.
    * @exception NdioRebootException throws if the processor is not ok.
    */
   public void ping()
     throws Exception
   {
     // get the io type
     int ioType = BNdioNetwork.getPlatformService().readIoType(hdwrAddress);

     // get the config state
     int cfgState = BNdioNetwork.getPlatformService().readIoConfigState(hdwrAddress);

     // no io type or unusable config state
     if ((ioType == 0) || (cfgState == 0) || (cfgState == 1))
     {
       throw new NdioException("processor @ " + hdwrAddress + " was not found");
     }

     // processor state
     if (!BNdioNetwork.getPlatformService().isProcessorOk(hdwrAddress))
     {
       log.error("processor " + hdwrAddress + " is not 'ok'");
       // A processor that is not ok gets the reboot exception. Error flags alone only give an
       // NdioException.
       throw new NdioRebootException("processor " + hdwrAddress + " is not 'ok'");
     }
     else if (BNdioNetwork.getPlatformService().getErrorFlags(hdwrAddress) != 0)
     {
       // The error flags are read again for the message, so the logged value may differ from the
       // one tested.
       log.error("processor " + hdwrAddress + " failed with error flags " + BNdioNetwork.getPlatformService().getErrorFlags(hdwrAddress));
       throw new NdioException("processor " + hdwrAddress +
                                " failed with error flags " + BNdioNetwork.getPlatformService().getErrorFlags(hdwrAddress));
     }
   }

   private final void initFields()
   {
     hdwrAddress = -1;
     firmwareVersion = "-";
     configCode = 0;
     ndioProps = NdioProperties.DEFAULT;
     firstReadTicks = -1;
   }

  /**
    * Constructs a processor with no I/O port.
    */
   public NdioProcessor()
   {
     initFields();
     this.ioPort = -1;
     this.master = true;
   }

  /**
    * Constructs the processor and reads its device information.
    *
    * @param ioPort Sets the I/O port value for the processor.
    * @param master Sets the master value for the processor.
    */
   public NdioProcessor(int ioPort, boolean master)
   {
     initFields();
     this.ioPort = ioPort;
     this.master = master;

     try
     {
       // Failures are swallowed. Fields set before the failure keep their values and the rest stay
       // at the resetInfo defaults.
       initDevice();
     }
     catch (Exception e)
     {
     }
   }

   // The ioPort and master fields indicate the location of the I/O processor
   // that this object is intended to handle; together they determine the
   // hardware address as described in recalcHdwrAddress.
   private int ioPort;
   private boolean master;

   private int hdwrAddress;
   private String firmwareVersion;
   private int configCode;
   private NdioProperties ndioProps;
   private long firstReadTicks;
   static final Log log = Log.getLog("ndio");
}
