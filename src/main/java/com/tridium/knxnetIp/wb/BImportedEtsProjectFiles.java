/*
 * Keeps the cache of imported ETS project file entries under the KNX workbench service, finds an
 * entry by its project file ord, and builds a selectable enum of entry names. Both lookups fetch
 * the children typed by a lazily loaded class. The enum builder casts the parent to BKnxWbService
 * to read the last used cached file, so it needs that parent in place.
 */
package com.tridium.knxnetIp.wb;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * KNX import cache for recently imported ETS project files.
 *
 */
public class BImportedEtsProjectFiles
    extends BFolder
{

  public Type getType() { return TYPE; }

  public BImportedEtsProjectFile getEntryForFile(BOrd etsProjectFileOrd) {
    BImportedEtsProjectFile result = null;
     
    // The class is named in array descriptor form and loadClass unwraps it to the element class,
    // so getChildren returns only BImportedEtsProjectFile children.
    BImportedEtsProjectFile[] importedFiles = (BImportedEtsProjectFile[]) getChildren(importedFileClass != null ? importedFileClass : (importedFileClass = loadClass("[Lcom.tridium.knxnetIp.wb.BImportedEtsProjectFile;", false)));
    
    for (int i=0; i < importedFiles.length; i++) {
      BImportedEtsProjectFile importedFile = importedFiles[i];
      // The first matching entry is returned; with no match the method returns null.
      if (importedFile.getEtsProjectFileOrd().equals(etsProjectFileOrd)) {
        result = importedFile;
        break;
      }
    }
    
    return result;
  }
  
  
  ///////////////////////////////////////////////////////////////
  // Containment
  ///////////////////////////////////////////////////////////////
  
  /**
   * Only BKnxWbService can be a parent to this component.
   */
  public final boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BKnxWbService;
  }
  
  public final boolean isChildLegal(BComponent child) {
    return child instanceof BImportedEtsProjectFile;
  }
  
  
  public BDynamicEnum getImportedFilesNamesDynEnum() {
    BKnxWbService knxWbService = (BKnxWbService) getParent();
    String lastUsedCacheEntry = knxWbService.getImportSettings().getLastUsedCachedFile();
    
    BImportedEtsProjectFile[] importedFiles = (BImportedEtsProjectFile[]) getChildren(importedFileClass != null ? importedFileClass : (importedFileClass = loadClass("[Lcom.tridium.knxnetIp.wb.BImportedEtsProjectFile;", false)));
    String[] names = new String[importedFiles.length];
    // With no match the selection stays at ordinal 0, and if several names match, the last one
    // wins. For example, with names a and b and a last used entry of b, sel is 1.
    int sel = 0;
    
    for (int i=0; i < importedFiles.length; i++) {
      names[i] = importedFiles[i].getName();
      // Child names are slot-escaped, so they are unescaped before being compared with the stored
      // plain name.
      if (lastUsedCacheEntry.equals(SlotPath.unescape(names[i]))) {
        sel = i;
      }
    }

    return BDynamicEnum.make(sel, BEnumRange.make(names));
  }
  
  
  ////////////////////////////////////////////////////////////////
  // Class
  ////////////////////////////////////////////////////////////////
  
   static Class importedFilesClass;
   static Class importedFileClass;

  public static final Type TYPE = Sys.loadType(importedFilesClass != null ? importedFilesClass : (importedFilesClass = loadClass("[Lcom.tridium.knxnetIp.wb.BImportedEtsProjectFiles;", false)));

   /**
    * When keepArray is false, the component type of the loaded array class is returned. A missing
    * class is rethrown as NoClassDefFoundError.
    */
   static Class loadClass(String className, boolean keepArray) {
      try {
          Class cls = Class.forName(className);
          return keepArray ? cls : cls.getComponentType();
      } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
      }
  }
}
