package com.tridium.knxnetIp.wb;

import com.tridium.knxnetIp.util.CatchAll;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.units.UnitDatabase;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbService;
import javax.baja.workbench.tool.WbServiceManager;

/**
 * Workbench persistent data for all KNX related operations.
 *
 */
public class BKnxWbService
  extends BWbService
{
  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////
  
  /*-
  class BKnxWbService
  {
    properties
    {
      knxDataDefs : BKnxWbDataDefs
        default {[ new BKnxWbDataDefs() ]}
      importSettings : BImportSettings
        default {[ new BImportSettings() ]}
      importedFiles : BImportedEtsProjectFiles
        default {[ new BImportedEtsProjectFiles() ]}
        -- The cache of imported ETS project files.
    }
    actions
     {
       loadService()
       saveService()
     }
   }
   -*/
   //region Property "knxDataDefs"

  /**
   * Slot for the <code>knxDataDefs</code> property.
   * @see #getKnxDataDefs
   * @see #setKnxDataDefs
   */
  public static final Property knxDataDefs = newProperty(0, new BKnxWbDataDefs(), null);

  /**
   * Get the <code>knxDataDefs</code> property.
   * @see #knxDataDefs
   */
  public BKnxWbDataDefs getKnxDataDefs() { return (BKnxWbDataDefs)get(knxDataDefs); }

  /**
   * Set the <code>knxDataDefs</code> property.
   * @see #knxDataDefs
   */
  public void setKnxDataDefs(BKnxWbDataDefs v) { set(knxDataDefs, v, null); }

  //endregion Property "knxDataDefs"

  //region Property "importSettings"

  /**
   * Slot for the <code>importSettings</code> property.
   * @see #getImportSettings
   * @see #setImportSettings
   */
  public static final Property importSettings = newProperty(0, new BImportSettings(), null);

  /**
   * Get the <code>importSettings</code> property.
   * @see #importSettings
   */
  public BImportSettings getImportSettings() { return (BImportSettings)get(importSettings); }

  /**
   * Set the <code>importSettings</code> property.
   * @see #importSettings
   */
  public void setImportSettings(BImportSettings v) { set(importSettings, v, null); }    

  //endregion Property "importSettings"

  //region Property "importedFiles"

  /**
   * Slot for the <code>importedFiles</code> property.
   * The cache of imported ETS project files.
   * @see #getImportedFiles
   * @see #setImportedFiles
   */
  public static final Property importedFiles = newProperty(8, new BImportedEtsProjectFiles(), null);

  /**
   * Get the <code>importedFiles</code> property.
   * The cache of imported ETS project files.
   * @see #importedFiles
   */
  public BImportedEtsProjectFiles getImportedFiles() { return (BImportedEtsProjectFiles)get(importedFiles); }

  /**
   * Set the <code>importedFiles</code> property.
   * The cache of imported ETS project files.
   * @see #importedFiles
   */
  public void setImportedFiles(BImportedEtsProjectFiles v) { set(importedFiles, v, null); }

  //endregion Property "importedFiles"

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////
  
  //region Action "loadService"

  /**
   * Slot for the <code>loadService</code> action.
   * @see #loadService()
   */
  public static final Action loadService = newAction(0, null);

  /**
   * Invoke the <code>loadService</code> action.
   * @see #loadService
   */
  public void loadService() { invoke(loadService, null, null); }

  //endregion Action "loadService"

  //region Action "saveService"

  /**
   * Slot for the <code>saveService</code> action.
   * @see #saveService()
   */
  public static final Action saveService = newAction(0, null);

  /**
   * Invoke the <code>saveService</code> action.
   * @see #saveService
   */
  public void saveService() { invoke(saveService, null, null); }

  //endregion Action "saveService"

  ////////////////////////////////////////////////////////////////
  // Class
  ////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }  
   static Class knxWbServiceClass;
  public static final Type TYPE = Sys.loadType(knxWbServiceClass != null ? knxWbServiceClass : (knxWbServiceClass = loadClass("[Lcom.tridium.knxnetIp.wb.BKnxWbService;", false)));

  /**
   * Makes sure the service is started before it is invoked.
   */
  public final CommandArtifact invoke(BWbShell shell)
      throws Exception
  {
    getService();

    return super.invoke(shell);
  }
  
  
  ////////////////////////////////////////////////////////////////
  // Behavior Overrides
  ////////////////////////////////////////////////////////////////

  public final Type[] getServiceTypes()
  {
    return new Type[] { TYPE };
  }
  
  public final void serviceStarted()
  {
    // The default unit database is fetched before doLoadService, so it is in place when the saved
    // files are decoded.
    if (log.isTraceOn()) { log.trace("KNX service is starting"); }
    
    UnitDatabase.getDefault();
    // Loads data definitions, then settings, then the import cache. loadProp catches every
    // Throwable, so a failed file leaves that property at its current value and the others still
    // load.
    doLoadService();
    
    if (log.isTraceOn()) { log.trace("KNX service has started"); }
  }
  

  public final void serviceStopped()
  {
    if (log.isTraceOn()) { log.trace("KNX service is stopping"); }
    

    if (log.isTraceOn()) { log.trace("KNX service has stopped"); }
  }
  
  
  /**
   * Get the KNX Workbench service, starting it first if necessary.
   */
  public static final BKnxWbService getService()
  {
    // first ensure that the workbench service is started
    try
    {
      // A failure to start the service is only printed. The component is still resolved through
      // the tool ORD below.
      WbServiceManager manager = BWbService.getManager();

      if (manager != null && !manager.isRunning(TYPE.getTypeInfo()))
        manager.start(TYPE.getTypeInfo());
    }
    catch (Exception ex) { ex.printStackTrace(); }
    
    return (BKnxWbService) BOrd.make("tool:knxnetIp:KnxWbService|slot:/").get();
  }
  
  
  /**
   * Handle changed properties
   */
  public final void changed(Property p, Context cx)
  {
    // The integrity check runs only for knxDataDefs changes made while the service is running.
    if (!isRunning()) { return; }
    
    if (p.equals(knxDataDefs))
      getKnxDataDefs().doCheckDataIntegrity();
  }
  
  
  ////////////////////////////////////////////////////////////////
  // Load / Save
  ////////////////////////////////////////////////////////////////
  
  public final void doLoadService()
  {
    doLoadDataDefs();
    doLoadSettings();
    doLoadImportCache();
  }
  
  
  public final void doSaveService()
  {
    doSaveDataDefs();
    doSaveSettings();
    doSaveImportCache();
  }
  
  
  public final void doLoadDataDefs() { loadProp(DATA_DEFS_FILE_PATH, knxDataDefs); }
  public final void doLoadSettings() { loadProp(SETTINGS_FILE_PATH, importSettings); }
  public final void doLoadImportCache() { loadProp(CACHE_FILE_PATH, importedFiles); }
  
  
  public final void doSaveDataDefs() { saveProp(DATA_DEFS_FILE_PATH, knxDataDefs); }
  public final void doSaveSettings() { saveProp(SETTINGS_FILE_PATH, importSettings); }
  public final void doSaveImportCache() { saveProp(CACHE_FILE_PATH, importedFiles); }
  
  
  private final void loadProp(FilePath path, Property prop)
  {
    // The lock is static, so loads and saves of all three files are serialised across instances.
    synchronized (propertiesLock)
    {
      try
      {
        BFileSystem fileSystem = BFileSystem.INSTANCE;
        BIFile file = fileSystem.makeFile(path);
        
        // An empty file counts as a new installation, and the property keeps its default.
        if (file.getSize() == 0)
        {
          if (log.isTraceOn())
            log.trace("New installation - no service information to load from : \"" + file.getOrdInHost() + '"');
          
          return;
        }
    
        if (log.isTraceOn())
          log.trace("Loading service information from : \"" + file.getOrdInHost() + '"');

        ValueDocDecoder dec = new ValueDocDecoder(file.getInputStream());
        BValue val;
        try { val = dec.decodeDocument(true); }
        finally { dec.close(); }
    
        set(prop, val.newCopy(true), Context.decoding);
        
        if (log.isTraceOn())
          log.trace("Loaded service information from : \"" + file.getOrdInHost() + '"');
      }
      catch (Throwable throwable)
      {
        // Errors are logged when the log allows; otherwise only the stack trace is printed.
        // Nothing is rethrown.
        if (log.isLoggable(3))
        {
          StringBuffer sb = new StringBuffer();
          
          sb.append("Failed loading '").append(get(prop).asComplex().getDisplayName(null)).append("' service information.");
          
          log.error(sb.toString());
        }
        else throwable.printStackTrace();
      }
    }
  }
  
  
  private final void saveProp(FilePath path, Property prop)
  {
    synchronized (propertiesLock)
    {
      BValue val = get(prop);
      
      try
      {
        BFileSystem fileSystem = BFileSystem.INSTANCE;
        // Backup the old file
        BIFile file = fileSystem.findFile(path);
        // A non-empty existing file is moved into the backups folder before the new one is
        // written. If the move fails, the error goes to CatchAll.throwable and the save goes on.
        if (file != null && file.getSize() != 0)
        {
          fileSystem.makeDir(new FilePath("!knx/backups"));
          
          FilePath backupPath = getBackupFilePath(file);
          
          try { fileSystem.move(path, backupPath); }
          catch (Throwable t) { CatchAll.throwable(t); }
        }
        
        // Save the service information
        file = fileSystem.makeFile(path);
        
        if (log.isTraceOn())
          log.trace("Saving service '" + val.asComplex().getDisplayName(null) + "' information to : \"" + file.getOrdInHost() + '"');
        
        // Written zipped. Failures are logged and never rethrown to the caller.
        ValueDocEncoder enc = new ValueDocEncoder(file.getOutputStream());
        try
        {
          enc.setZipped(true);
          enc.encodeDocument(val);
          enc.flush();
        }
        finally { enc.close(); }
        
        if (log.isTraceOn())
          log.trace("Saved service '" + val.asComplex().getDisplayName(null) + "' information to : \"" + file.getOrdInHost() + '"');
      }
      catch (Exception ex)
      {
        if (log.isLoggable(3))
          log.error("Failed saving service '" + val.asComplex().getDisplayName(null) + "' information", ex);
      }
    }
  }
  
  
  /**
   * Only the three ".bog" paths reach this method, so lastIndexOf finds the suffix. For example,
   * "settings.bog" at millisecond 7 becomes "!knx/backups/settings_backup <time>-007.bog". Every
   * ':' in the path, including those from the time, is replaced by '-'.
   */
  private final static FilePath getBackupFilePath(BIFile file)
  {
    String sFileName = file.getFileName();
    
    // This is only the starting capacity; the buffer grows if the text is longer.
    StringBuffer sb = new StringBuffer(file.getFileName().length() + 44 + 4);
    
    sb.append("!knx/backups/");
    sb.append(sFileName.substring(0, sFileName.lastIndexOf(".bog")));
    sb.append("_backup ");
    BAbsTime now = BAbsTime.make();
    BImportEtsProjectFilePane.appendTime(sb, now);
    sb.append('-');
    sb.append(TextUtil.padZeros(String.valueOf(now.getMillisecond()), 3));
    sb.append(".bog");
    
    return new FilePath(sb.toString().replace(':', '-'));
  }
  
  
  /**
   * Shared by loadProp and saveProp for every instance.
   */
  private static final Object propertiesLock = new Object();
  
  private static final FilePath DATA_DEFS_FILE_PATH = new FilePath("!knx/datadefs.bog");
  private static final FilePath SETTINGS_FILE_PATH = new FilePath("!knx/settings.bog");
  private static final FilePath CACHE_FILE_PATH = new FilePath("!knx/cache.bog");
  
  private static final BIcon icon = BIcon.std("database.png");
   public BIcon getIcon() { return icon; }
  
  /**
   * The log name is the module name followed by ".workbenchService".
   */
  public static final Log log = Log.getLog(TYPE.getModule().getModuleName() + ".workbenchService");


   static Class loadClass(String className, boolean keepArray) {
      try {
          Class cls = Class.forName(className);
          return keepArray ? cls : cls.getComponentType();
      } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
      }
  }
}
