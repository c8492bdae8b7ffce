package com.tridium.knxnetIp.wb;

import com.tridium.knxnetIp.comms.BDiscoveryKnxInstallations;
import com.tridium.knxnetIp.comms.BLocalInterfaces;

import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.log.Log;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;

/**
 * The DiscoverDevicesController evaluates the user's requested options, such as which
 * KNX installation to search, or whether to import from ETS project files instead.
 *
 */
public final class DiscoverDevicesController
{
  /**
   * Shows the Discover Devices dialog until the user cancels or the request has been processed.
   */
  public final CommandArtifact doImport(BDeviceManager manager, String sTitle, BLocalInterfaces knxInterfaces, Context cx)
      throws Exception
  {
    // A null installation enum means no KNX installation is available, so the pane offers only
    // import from files.
    boolean bImportOnly = false;
    final BKnxWbService wbKnxSrv = BKnxWbService.getService();

    // Get current KNX Installation settings
    int iLastUsedDiscKnxInstall = wbKnxSrv.getImportSettings().getLastUsedDiscoveryKnxInstallation();
    BDynamicEnum knxInstallationsEnum = knxInterfaces.fetchKnxInstallations(BInteger.make(iLastUsedDiscKnxInstall));
    // If no KNX installations are available, then only import from files is allowed
    if (null == knxInstallationsEnum)
    {
      bImportOnly = true;
    }
    
    // Discover Devices dialog
    final BDiscoverDevicesPane importPane = new BDiscoverDevicesPane(knxInstallationsEnum, bImportOnly);

    // Cancel ends the loop. OK ends it only when processing returns true; otherwise the dialog
    // opens again.
    boolean bFinished = false;
    // repeat until finished...
    while (!bFinished)
    {
      // Open the "Discover Devices" dialog...
      int result = BDialog.open(manager, sTitle, importPane, BDialog.OK | BDialog.CANCEL);
      
      // If the user pressed the "Cancel" button...
      if (result == BDialog.CANCEL)
      {
        bFinished = true;
      }
      // If the user pressed the "OK" button...
      else if (result == BDialog.OK)
      {
        // Process the import options
        try
        {
          BDiscoverDevicesOptions importOptions = importPane.getImportOptions();

          if (log.isTraceOn())
            log.trace("User clicked OK with options : " + importOptions.toDebugString());
        
          // Any exception is shown in an error dialog, and the dialog then reopens.
          bFinished = processImportOptions(manager, importOptions, cx);
        }
        // Report any failure and let the user try again...
        catch (Exception x)
        {
          final Exception fx = x;
          
          BDialog.error(manager, "Could not import the selected file.\n\r" + fx.getMessage());
        }
        
      }
      // Unknown result from the dialog...
      else
      {
        // Only OK and Cancel are expected. Any other result aborts with an exception.
        throw new Exception("The \"" + sTitle + "\" dialog returned a value (" + result +
                            ") other than \"BDialog.OK\" (1) or \"BDialog.CANCEL\" (2).");
      }
    } // end while loop  
    
    // Do not return a CommandArtifact
    return null;
  }
  
  
  /**
   * Either starts a device discovery on the selected KNX installation or imports
   * from an ETS project file/cache, depending on the user's options.
   */
  final boolean processImportOptions(BDeviceManager manager, BDiscoverDevicesOptions importOptions, Context cx)
      throws Exception
  {
    if (log.isTraceOn())
      log.trace("Processing Import Options : " + importOptions.toString(cx));

    boolean bFinished = false;
    final BKnxWbService wbKnxSrv = BKnxWbService.getService();

    final BDynamicEnum knxInstallation = importOptions.getKnxInstallation();
    // The discovery choice is stored in every case, but the settings are written to disk only on
    // the discovery path.
    wbKnxSrv.getImportSettings().setLastDevicesDiscoveryFromNetwork(importOptions.getDiscoverDevices());
    // Searching the network for Devices
    if (importOptions.getDiscoverDevices())
    {
      if (log.isTraceOn())
        log.trace("Searching network for Devices.");
        
      // Every installation in the range is passed on as tag and ordinal, and the selected ordinal
      // marks the one to search.
      wbKnxSrv.getImportSettings().setLastUsedDiscoveryKnxInstallation(knxInstallation.getOrdinal());
      
      // Get ALL installations
      BDiscoveryKnxInstallations discoveryKnxInstallations = new BDiscoveryKnxInstallations();
      BEnumRange er = knxInstallation.getRange();
      int[] ords = er.getOrdinals();
      for (int i=0; i<ords.length; i++)
      {
        discoveryKnxInstallations.add(er.getTag(ords[i]), BInteger.make(ords[i]));
      }
      // Select the KnxInstallation to search
      discoveryKnxInstallations.setKnxInstallationToSearch(knxInstallation.getOrdinal());

      // Let the device manager run the discovery
      bFinished = processImportRequest((IImportEtsProjectFilesManager) manager, discoveryKnxInstallations, cx);
      wbKnxSrv.doSaveSettings();
    }
    // Importing from ETS project file/cache.
    else
    {
      if (log.isTraceOn())
        log.trace("Importing from ETS project file/cache.");

      ImportEtsProjectFilesController importEtsProjectFilesController = new ImportEtsProjectFilesController();
      bFinished = importEtsProjectFilesController.processImportOptions(manager, importOptions.getImportOptions(), cx);
    }
    
    return bFinished;
  }
  
  
  private final boolean processImportRequest(IImportEtsProjectFilesManager manager,
                                             BDiscoveryKnxInstallations discoveryKnxInstallations, Context cx)
      throws Exception
  {
    try
    {
      // A manager that is not an IKnxDeviceManager returns false, which keeps the dialog open.
      // Exceptions are wrapped with this method's name.
      if (manager instanceof IKnxDeviceManager)
      {
        final IKnxDeviceManager devManager = (IKnxDeviceManager)manager;
        return devManager.processDiscoveryRequest(discoveryKnxInstallations, cx);
      }
      
      return false;
    }
    catch (Exception x)
    {
      throw new Exception("An Exception occurred in " + getClass().getName() + ":" + "processImportRequest(...)" + ".", x);
    }
  }
  
  
  private static final Log log = Log.getLog("knxnetIp.deviceDiscovery");
}
