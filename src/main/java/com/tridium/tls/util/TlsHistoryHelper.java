/*
 * Creates and feeds one station history per TLS record type, using six static history ids and one
 * static database reference shared by every caller. initHistory fetches the database from the
 * history service. The first time it succeeds for a record type, it creates that history or
 * reconfigures the existing one and stores its id. appendTlsHistory then looks the history up by
 * that stored id and appends the record, so initHistory must run for a type before that type's
 * records are appended. The instance accessors read and replace the same static fields, so a
 * change made through any instance affects every caller.
 */
package com.tridium.tls.util;

import com.tridium.tls.datatypes.BBirAdjDelHistoryRecord;
import com.tridium.tls.datatypes.BDelVarHistoryRecord;
import com.tridium.tls.datatypes.BFuelMgmtHistoryRecord;
import com.tridium.tls.datatypes.BInTankInvHistoryRecord;
import com.tridium.tls.datatypes.BInTankStaHistoryRecord;
import com.tridium.tls.datatypes.BPriAlmHisHistoryRecord;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BStruct;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

/**
 * TlsHistoryHelper class used for creating History records.
 **/

public class TlsHistoryHelper
{
  
  /**
   * Each id stays null until initHistory succeeds for its type; once an id is non-null,
   * initHistory no longer creates or reconfigures that history.
   */
  private static BHistoryId badHistoryId = null;
  private static BHistoryId dvHistoryId = null;
  private static BHistoryId fmHistoryId = null;
  private static BHistoryId itiHistoryId = null;
  private static BHistoryId itsHistoryId = null;
  private static BHistoryId pahHistoryId = null;
  /**
   * Replaced on every initHistory call, so a value set through setHistoryDatabase lasts only until
   * the next initHistory.
   */
  private static BHistoryDatabase historyDatabase = null;
   
  /**
   * initHistory method, running this method ensures that the Tls history
   * for the given record type is either created or reconfigured.
   *
   * @param historyType the history record type.
   * @throws ServiceNotFoundException 
   */  
  public static void initHistory(Type historyType) throws ServiceNotFoundException
  {
    // Looked up fresh on each call; a missing history service reaches the caller as
    // ServiceNotFoundException.
    historyDatabase = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase();
    
    // With no database, no type is configured and every id keeps its current value.
    if(historyDatabase == null)
    {
      System.out.println( "Error: History database is null." );
    }
    else if(historyType == BBirAdjDelHistoryRecord.TYPE)
    {
      if(badHistoryId==null)
      {
        // The id combines this station's name with a fixed history name, so each station gets its
        // own TlsBadHistory; the type spec makes the history hold BBirAdjDelHistoryRecord records.
        BHistoryConfig config = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(),
          "TlsBadHistory"), BTypeSpec.make(BBirAdjDelHistoryRecord.TYPE));
        // Timestamps are kept in the station's local time zone.
        config.setTimeZone(BTimeZone.getLocal());

        // The id is stored only after the create or reconfigure succeeds. If that call throws,
        // the id stays null and the next call tries again.

        if(!historyDatabase.exists(config.getId()))
          historyDatabase.createHistory(config);
        else
          historyDatabase.reconfigureHistory(config);

        badHistoryId = config.getId();
      }
    }
    else if(historyType == BDelVarHistoryRecord.TYPE)
    {
      // Same create-or-reconfigure steps as above, for BDelVarHistoryRecord under the name
      // TlsDvHistory; the id is again stored only after those steps return.
      if(dvHistoryId == null)
      {
        BHistoryConfig config = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(),
          "TlsDvHistory"), BTypeSpec.make(BDelVarHistoryRecord.TYPE));
        config.setTimeZone(BTimeZone.getLocal());

        if(!historyDatabase.exists(config.getId()))
          historyDatabase.createHistory(config);
        else
          historyDatabase.reconfigureHistory(config);

        dvHistoryId = config.getId();
      }
    }
    else if(historyType == BFuelMgmtHistoryRecord.TYPE)
    {
      // Same steps for BFuelMgmtHistoryRecord under TlsFmHistory.
      if(fmHistoryId == null)
      {
        BHistoryConfig config = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(),
          "TlsFmHistory"), BTypeSpec.make(BFuelMgmtHistoryRecord.TYPE));
        config.setTimeZone(BTimeZone.getLocal());

        if(!historyDatabase.exists(config.getId()))
          historyDatabase.createHistory(config);
        else
          historyDatabase.reconfigureHistory(config);

        fmHistoryId = config.getId();
      }
    }
    else if(historyType == BInTankInvHistoryRecord.TYPE)
    {
      // Same steps for BInTankInvHistoryRecord under TlsItiHistory.
      if(itiHistoryId == null)
      {
        BHistoryConfig config = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(),
          "TlsItiHistory"), BTypeSpec.make(BInTankInvHistoryRecord.TYPE));
        config.setTimeZone(BTimeZone.getLocal());

        if(!historyDatabase.exists(config.getId()))
          historyDatabase.createHistory(config);
        else
          historyDatabase.reconfigureHistory(config);

        itiHistoryId = config.getId();
      }
    }
    else if(historyType == BInTankStaHistoryRecord.TYPE)
    {
      // Same steps for BInTankStaHistoryRecord under TlsItsHistory.
      if(itsHistoryId == null)
      {
        BHistoryConfig config = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(),
          "TlsItsHistory"), BTypeSpec.make(BInTankStaHistoryRecord.TYPE));
        config.setTimeZone(BTimeZone.getLocal());

        if(!historyDatabase.exists(config.getId()))
          historyDatabase.createHistory(config);
        else
          historyDatabase.reconfigureHistory(config);

        itsHistoryId = config.getId();
      }
    }
    else if(historyType == BPriAlmHisHistoryRecord.TYPE)
    {
      // Same steps for BPriAlmHisHistoryRecord under TlsPahHistory.
      if(pahHistoryId == null)
      {
        BHistoryConfig config = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(),
          "TlsPahHistory"), BTypeSpec.make(BPriAlmHisHistoryRecord.TYPE));
        config.setTimeZone(BTimeZone.getLocal());

        if(!historyDatabase.exists(config.getId()))
          historyDatabase.createHistory(config);
        else
          historyDatabase.reconfigureHistory(config);

        pahHistoryId = config.getId();
      }
    }
  }

  
  /**
   * appendTlsHistory method, this method appends the record to the
   * Tls history matching its type.
   * @param node a BStruct argument.
   */  
  public static void appendTlsHistory(BStruct node)
  {
    try
    {
      // Types are compared by identity, so only these exact record types match; a subclass or any
      // other struct falls through and nothing is appended.
      if(node.getType() == BBirAdjDelHistoryRecord.TYPE)
      {
        BBirAdjDelHistoryRecord record = (BBirAdjDelHistoryRecord)node;
        // Depends on initHistory having set both historyDatabase and badHistoryId for this type;
        // the other branches depend the same way on their own ids.
        historyDatabase.getHistory(badHistoryId).append(record);
      }
      else if(node.getType() == BDelVarHistoryRecord.TYPE)
      {
        BDelVarHistoryRecord record = (BDelVarHistoryRecord)node;
        historyDatabase.getHistory(dvHistoryId).append(record);
      }
      else if(node.getType() == BFuelMgmtHistoryRecord.TYPE)
      {
        BFuelMgmtHistoryRecord record = (BFuelMgmtHistoryRecord)node;
        historyDatabase.getHistory(fmHistoryId).append(record);
      }
      else if(node.getType() == BInTankInvHistoryRecord.TYPE)
      {
        BInTankInvHistoryRecord record = (BInTankInvHistoryRecord)node;
        historyDatabase.getHistory(itiHistoryId).append(record);
      }
      else if(node.getType() == BInTankStaHistoryRecord.TYPE)
      {
        BInTankStaHistoryRecord record = (BInTankStaHistoryRecord)node;
        historyDatabase.getHistory(itsHistoryId).append(record);
      }
      else if(node.getType() == BPriAlmHisHistoryRecord.TYPE)
      {
        BPriAlmHisHistoryRecord record = (BPriAlmHisHistoryRecord)node;
        historyDatabase.getHistory(pahHistoryId).append(record);
      }
      
    }
    catch(Exception e)
    {
      // Any failure in the lookup or append is printed and swallowed, so the caller gets no signal
      // and the record is not stored.
      e.printStackTrace();
    }
  }
  
  /**
   * getTlsHistoryId accessor method, this method is
   * called to return the history id for the given record type. 
   * @return HistoryId 
   */
  public BHistoryId getTlsHistoryId(Type historyType) 
  {
    // Returns null for a type not listed here or for one whose history has not yet been
    // initialized.
    if(historyType == BBirAdjDelHistoryRecord.TYPE)
      return badHistoryId;
    
    if(historyType == BDelVarHistoryRecord.TYPE)
      return dvHistoryId;
    
    if(historyType == BFuelMgmtHistoryRecord.TYPE)
      return fmHistoryId;
    
    if(historyType == BInTankInvHistoryRecord.TYPE)
      return itiHistoryId;
    
    if(historyType == BInTankStaHistoryRecord.TYPE)
      return itsHistoryId;
    
    if(historyType == BPriAlmHisHistoryRecord.TYPE)
      return pahHistoryId;
    
    return null;
  }

  /**
   * setTlsHistoryId accessor method, this method is
   * called to set the tls historyId for the given record type.
   * @param id a BHistoryId argument.
   */
  public void setTlsHistoryId(Type historyType, BHistoryId id)
  {
    // Overwrites the shared static id, and an unlisted type is ignored. A non-null id set here
    // also makes later initHistory calls skip that type.
    if(historyType == BBirAdjDelHistoryRecord.TYPE)
      badHistoryId = id;
    
    else if(historyType == BDelVarHistoryRecord.TYPE)
      dvHistoryId = id;
    
    else if(historyType == BFuelMgmtHistoryRecord.TYPE)
      fmHistoryId = id;
    
    else if(historyType == BInTankInvHistoryRecord.TYPE)
      itiHistoryId = id;
    
    else if(historyType == BInTankStaHistoryRecord.TYPE)
      itsHistoryId = id;
    
    else if(historyType == BPriAlmHisHistoryRecord.TYPE)
      pahHistoryId = id;
  }

  /**
   * getHistoryDatabase accessor method
   * @return BHistoryDatabase
   */
  public BHistoryDatabase getHistoryDatabase()
  {
    // Null until initHistory or setHistoryDatabase assigns it.
    return historyDatabase;
  }
  
  /**
   * setHistoryDatabase accessor method
   * @param database a BHistoryDatabase argument.
   */
  public void setHistoryDatabase(BHistoryDatabase database)
  {
    historyDatabase = database;
  }
}
