package com.tridium.tls.datatypes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * History record holding the readings of one adjusted tank delivery.
 *
 **/
public class BBirAdjDelHistoryRecord
  extends BHistoryRecord
{                  
/*-
 class BBirAdjDelHistoryRecord
 {                                                                
   properties
   {
     store                   : string 
     tank                    : int    
     startDateTime           : BAbsTime
     endDateTime             : BAbsTime
     startVolume             : float  
     endVolume               : float  
     adjustedDelVolume       : float  
     adjustedTcDelVolume     : float
     startFuelHeight         : float
     startFuelTemp1          : float
     startFuelTemp2          : float
     startFuelTemp3          : float
     startFuelTemp4          : float
     startFuelTemp5          : float
     startFuelTemp6          : float
     endFuelHeight           : float
     endFuelTemp1            : float
     endFuelTemp2            : float
     endFuelTemp3            : float
     endFuelTemp4            : float
     endFuelTemp5            : float
     endFuelTemp6            : float
     totDispensedDurDel      : float
     startFuelTempAvg        : float
     endFuelTempAvg          : float
   }   
 }       
-*/     
//+ ------------------------------------------------------------     
//  BEGIN WBGEN GENERATED CODE: DO NOT EDIT OR REMOVE THIS COMMENT 
//+ ------------------------------------------------------------          
                   
////////////////////////////////////////////////////////////////
// Property "store"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>store</code> property.
   * @see #getStore
   * @see #setStore
   */
  public static final Property store = newProperty(0, "", null);
    
  /**
   * Get the <code>store</code> property.
   * @see #store
   */
  public String getStore() { return getString(store); }
  
  /**
   * Set the <code>store</code> property.
   * @see #store
   */
  public void setStore(String v) { setString(store, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "tank"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>tank</code> property.
   * @see #getTank
   * @see #setTank
   */
  public static final Property tank = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>tank</code> property.
   * @see #tank
   */
  public int getTank() { return getInt(tank); }
  
  /**
   * Set the <code>tank</code> property.
   * @see #tank
   */
  public void setTank(int v) { setInt(tank, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startDateTime"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startDateTime</code> property.
   * @see #getStartDateTime
   * @see #setStartDateTime
   */
  public static final Property startDateTime = newProperty(0, BAbsTime.make(), null);
    
  /**
   * Get the <code>startDateTime</code> property.
   * @see #startDateTime
   */
  public BAbsTime getStartDateTime() { return (BAbsTime)get(startDateTime); }
  
  /**
   * Set the <code>startDateTime</code> property.
   * @see #startDateTime
   */
  public void setStartDateTime(BAbsTime v) { set(startDateTime, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endDateTime"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endDateTime</code> property.
   * @see #getEndDateTime
   * @see #setEndDateTime
   */
  public static final Property endDateTime = newProperty(0, BAbsTime.make(), null);
    
  /**
   * Get the <code>endDateTime</code> property.
   * @see #endDateTime
   */
  public BAbsTime getEndDateTime() { return (BAbsTime)get(endDateTime); }
  
  /**
   * Set the <code>endDateTime</code> property.
   * @see #endDateTime
   */
  public void setEndDateTime(BAbsTime v) { set(endDateTime, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startVolume"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startVolume</code> property.
   * @see #getStartVolume
   * @see #setStartVolume
   */
  public static final Property startVolume = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startVolume</code> property.
   * @see #startVolume
   */
  public float getStartVolume() { return getFloat(startVolume); }
  
  /**
   * Set the <code>startVolume</code> property.
   * @see #startVolume
   */
  public void setStartVolume(float v) { setFloat(startVolume, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endVolume"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endVolume</code> property.
   * @see #getEndVolume
   * @see #setEndVolume
   */
  public static final Property endVolume = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endVolume</code> property.
   * @see #endVolume
   */
  public float getEndVolume() { return getFloat(endVolume); }
  
  /**
   * Set the <code>endVolume</code> property.
   * @see #endVolume
   */
  public void setEndVolume(float v) { setFloat(endVolume, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "adjustedDelVolume"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>adjustedDelVolume</code> property.
   * @see #getAdjustedDelVolume
   * @see #setAdjustedDelVolume
   */
  public static final Property adjustedDelVolume = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>adjustedDelVolume</code> property.
   * @see #adjustedDelVolume
   */
  public float getAdjustedDelVolume() { return getFloat(adjustedDelVolume); }
  
  /**
   * Set the <code>adjustedDelVolume</code> property.
   * @see #adjustedDelVolume
   */
  public void setAdjustedDelVolume(float v) { setFloat(adjustedDelVolume, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "adjustedTcDelVolume"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>adjustedTcDelVolume</code> property.
   * @see #getAdjustedTcDelVolume
   * @see #setAdjustedTcDelVolume
   */
  public static final Property adjustedTcDelVolume = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>adjustedTcDelVolume</code> property.
   * @see #adjustedTcDelVolume
   */
  public float getAdjustedTcDelVolume() { return getFloat(adjustedTcDelVolume); }
  
  /**
   * Set the <code>adjustedTcDelVolume</code> property.
   * @see #adjustedTcDelVolume
   */
  public void setAdjustedTcDelVolume(float v) { setFloat(adjustedTcDelVolume, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelHeight"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelHeight</code> property.
   * @see #getStartFuelHeight
   * @see #setStartFuelHeight
   */
  public static final Property startFuelHeight = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelHeight</code> property.
   * @see #startFuelHeight
   */
  public float getStartFuelHeight() { return getFloat(startFuelHeight); }
  
  /**
   * Set the <code>startFuelHeight</code> property.
   * @see #startFuelHeight
   */
  public void setStartFuelHeight(float v) { setFloat(startFuelHeight, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelTemp1"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelTemp1</code> property.
   * @see #getStartFuelTemp1
   * @see #setStartFuelTemp1
   */
  public static final Property startFuelTemp1 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelTemp1</code> property.
   * @see #startFuelTemp1
   */
  public float getStartFuelTemp1() { return getFloat(startFuelTemp1); }
  
  /**
   * Set the <code>startFuelTemp1</code> property.
   * @see #startFuelTemp1
   */
  public void setStartFuelTemp1(float v) { setFloat(startFuelTemp1, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelTemp2"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelTemp2</code> property.
   * @see #getStartFuelTemp2
   * @see #setStartFuelTemp2
   */
  public static final Property startFuelTemp2 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelTemp2</code> property.
   * @see #startFuelTemp2
   */
  public float getStartFuelTemp2() { return getFloat(startFuelTemp2); }
  
  /**
   * Set the <code>startFuelTemp2</code> property.
   * @see #startFuelTemp2
   */
  public void setStartFuelTemp2(float v) { setFloat(startFuelTemp2, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelTemp3"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelTemp3</code> property.
   * @see #getStartFuelTemp3
   * @see #setStartFuelTemp3
   */
  public static final Property startFuelTemp3 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelTemp3</code> property.
   * @see #startFuelTemp3
   */
  public float getStartFuelTemp3() { return getFloat(startFuelTemp3); }
  
  /**
   * Set the <code>startFuelTemp3</code> property.
   * @see #startFuelTemp3
   */
  public void setStartFuelTemp3(float v) { setFloat(startFuelTemp3, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelTemp4"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelTemp4</code> property.
   * @see #getStartFuelTemp4
   * @see #setStartFuelTemp4
   */
  public static final Property startFuelTemp4 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelTemp4</code> property.
   * @see #startFuelTemp4
   */
  public float getStartFuelTemp4() { return getFloat(startFuelTemp4); }
  
  /**
   * Set the <code>startFuelTemp4</code> property.
   * @see #startFuelTemp4
   */
  public void setStartFuelTemp4(float v) { setFloat(startFuelTemp4, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelTemp5"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelTemp5</code> property.
   * @see #getStartFuelTemp5
   * @see #setStartFuelTemp5
   */
  public static final Property startFuelTemp5 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelTemp5</code> property.
   * @see #startFuelTemp5
   */
  public float getStartFuelTemp5() { return getFloat(startFuelTemp5); }
  
  /**
   * Set the <code>startFuelTemp5</code> property.
   * @see #startFuelTemp5
   */
  public void setStartFuelTemp5(float v) { setFloat(startFuelTemp5, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelTemp6"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelTemp6</code> property.
   * @see #getStartFuelTemp6
   * @see #setStartFuelTemp6
   */
  public static final Property startFuelTemp6 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelTemp6</code> property.
   * @see #startFuelTemp6
   */
  public float getStartFuelTemp6() { return getFloat(startFuelTemp6); }
  
  /**
   * Set the <code>startFuelTemp6</code> property.
   * @see #startFuelTemp6
   */
  public void setStartFuelTemp6(float v) { setFloat(startFuelTemp6, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelHeight"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelHeight</code> property.
   * @see #getEndFuelHeight
   * @see #setEndFuelHeight
   */
  public static final Property endFuelHeight = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelHeight</code> property.
   * @see #endFuelHeight
   */
  public float getEndFuelHeight() { return getFloat(endFuelHeight); }
  
  /**
   * Set the <code>endFuelHeight</code> property.
   * @see #endFuelHeight
   */
  public void setEndFuelHeight(float v) { setFloat(endFuelHeight, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelTemp1"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelTemp1</code> property.
   * @see #getEndFuelTemp1
   * @see #setEndFuelTemp1
   */
  public static final Property endFuelTemp1 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelTemp1</code> property.
   * @see #endFuelTemp1
   */
  public float getEndFuelTemp1() { return getFloat(endFuelTemp1); }
  
  /**
   * Set the <code>endFuelTemp1</code> property.
   * @see #endFuelTemp1
   */
  public void setEndFuelTemp1(float v) { setFloat(endFuelTemp1, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelTemp2"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelTemp2</code> property.
   * @see #getEndFuelTemp2
   * @see #setEndFuelTemp2
   */
  public static final Property endFuelTemp2 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelTemp2</code> property.
   * @see #endFuelTemp2
   */
  public float getEndFuelTemp2() { return getFloat(endFuelTemp2); }
  
  /**
   * Set the <code>endFuelTemp2</code> property.
   * @see #endFuelTemp2
   */
  public void setEndFuelTemp2(float v) { setFloat(endFuelTemp2, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelTemp3"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelTemp3</code> property.
   * @see #getEndFuelTemp3
   * @see #setEndFuelTemp3
   */
  public static final Property endFuelTemp3 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelTemp3</code> property.
   * @see #endFuelTemp3
   */
  public float getEndFuelTemp3() { return getFloat(endFuelTemp3); }
  
  /**
   * Set the <code>endFuelTemp3</code> property.
   * @see #endFuelTemp3
   */
  public void setEndFuelTemp3(float v) { setFloat(endFuelTemp3, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelTemp4"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelTemp4</code> property.
   * @see #getEndFuelTemp4
   * @see #setEndFuelTemp4
   */
  public static final Property endFuelTemp4 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelTemp4</code> property.
   * @see #endFuelTemp4
   */
  public float getEndFuelTemp4() { return getFloat(endFuelTemp4); }
  
  /**
   * Set the <code>endFuelTemp4</code> property.
   * @see #endFuelTemp4
   */
  public void setEndFuelTemp4(float v) { setFloat(endFuelTemp4, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelTemp5"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelTemp5</code> property.
   * @see #getEndFuelTemp5
   * @see #setEndFuelTemp5
   */
  public static final Property endFuelTemp5 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelTemp5</code> property.
   * @see #endFuelTemp5
   */
  public float getEndFuelTemp5() { return getFloat(endFuelTemp5); }
  
  /**
   * Set the <code>endFuelTemp5</code> property.
   * @see #endFuelTemp5
   */
  public void setEndFuelTemp5(float v) { setFloat(endFuelTemp5, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelTemp6"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelTemp6</code> property.
   * @see #getEndFuelTemp6
   * @see #setEndFuelTemp6
   */
  public static final Property endFuelTemp6 = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelTemp6</code> property.
   * @see #endFuelTemp6
   */
  public float getEndFuelTemp6() { return getFloat(endFuelTemp6); }
  
  /**
   * Set the <code>endFuelTemp6</code> property.
   * @see #endFuelTemp6
   */
  public void setEndFuelTemp6(float v) { setFloat(endFuelTemp6, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "totDispensedDurDel"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>totDispensedDurDel</code> property.
   * @see #getTotDispensedDurDel
   * @see #setTotDispensedDurDel
   */
  public static final Property totDispensedDurDel = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>totDispensedDurDel</code> property.
   * @see #totDispensedDurDel
   */
  public float getTotDispensedDurDel() { return getFloat(totDispensedDurDel); }
  
  /**
   * Set the <code>totDispensedDurDel</code> property.
   * @see #totDispensedDurDel
   */
  public void setTotDispensedDurDel(float v) { setFloat(totDispensedDurDel, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "startFuelTempAvg"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>startFuelTempAvg</code> property.
   * @see #getStartFuelTempAvg
   * @see #setStartFuelTempAvg
   */
  public static final Property startFuelTempAvg = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>startFuelTempAvg</code> property.
   * @see #startFuelTempAvg
   */
  public float getStartFuelTempAvg() { return getFloat(startFuelTempAvg); }
  
  /**
   * Set the <code>startFuelTempAvg</code> property.
   * @see #startFuelTempAvg
   */
  public void setStartFuelTempAvg(float v) { setFloat(startFuelTempAvg, v, null); }
  ////////////////////////////////////////////////////////////////
// Property "endFuelTempAvg"
////////////////////////////////////////////////////////////////     
  
  /**
   * Slot for the <code>endFuelTempAvg</code> property.
   * @see #getEndFuelTempAvg
   * @see #setEndFuelTempAvg
   */
  public static final Property endFuelTempAvg = newProperty(0, 0f, BFacets.make("precision", BInteger.make(0)));
    
  /**
   * Get the <code>endFuelTempAvg</code> property.
   * @see #endFuelTempAvg
   */
  public float getEndFuelTempAvg() { return getFloat(endFuelTempAvg); }
  
  /**
   * Set the <code>endFuelTempAvg</code> property.
   * @see #endFuelTempAvg
   */
  public void setEndFuelTempAvg(float v) { setFloat(endFuelTempAvg, v, null); }
//+ ------------------------------------------------------------     
//  END WBGEN GENERATED CODE        
//+ ------------------------------------------------------------   
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////   
 
  /**
   * Get the type for instances of BBirAdjDelHistoryRecord.
   * This allows manual overrides other than the manifest slot overrides.
   */
  public Type getType() { return TYPE;}
  /** The <code>Type</code> object for this Baja object type. */
  public static final Type TYPE = Sys.loadType(BBirAdjDelHistoryRecord.class);    

  private static final long serialVersionUID = 1L;

  //Any additional code may go below. If there was a comment above that 
  //begins 'BEGIN WBGEN GENERATED CODE' you should make sure to copy it  
  //down if you are going to edit the source of the bajadoc comment.      
    
 public BBirAdjDelHistoryRecord()
 {
 }     
 public BBirAdjDelHistoryRecord(BAbsTime timestamp,String store,int tank,
                                BAbsTime startDateTime,BAbsTime endDateTime,float startVolume,float endVolume,
                                float adjustedDelVolume,float adjustedTcDelVolume,float startFuelHeight,
                                float startFuelTemp1,float startFuelTemp2,float startFuelTemp3,float startFuelTemp4,
                                float startFuelTemp5,float startFuelTemp6,float endFuelHeight,float endFuelTemp1,
                                float endFuelTemp2,float endFuelTemp3,float endFuelTemp4,float endFuelTemp5,
                                float endFuelTemp6,float totDispensedDurDel,float startFuelTempAvg,
                                float endFuelTempAvg)
 {        
   super(timestamp);
   this.setStore(store);
   this.setTank(tank);
   this.setStartDateTime(startDateTime);
   this.setEndDateTime(endDateTime);
   this.setStartVolume(startVolume);
   this.setEndVolume(endVolume);
   this.setAdjustedDelVolume(adjustedDelVolume);
   this.setAdjustedTcDelVolume(adjustedTcDelVolume);
   this.setStartFuelHeight(startFuelHeight);
   this.setStartFuelTemp1(startFuelTemp1);
   this.setStartFuelTemp2(startFuelTemp2);
   this.setStartFuelTemp3(startFuelTemp3);
   this.setStartFuelTemp4(startFuelTemp4);
   this.setStartFuelTemp5(startFuelTemp5);
   this.setStartFuelTemp6(startFuelTemp6);
   this.setEndFuelHeight(endFuelHeight);
   this.setEndFuelTemp1(endFuelTemp1);
   this.setEndFuelTemp2(endFuelTemp2);
   this.setEndFuelTemp3(endFuelTemp3);
   this.setEndFuelTemp4(endFuelTemp4);
   this.setEndFuelTemp5(endFuelTemp5);
   this.setEndFuelTemp6(endFuelTemp6);
   this.setTotDispensedDurDel(totDispensedDurDel);
   this.setStartFuelTempAvg(startFuelTempAvg);
   this.setEndFuelTempAvg(endFuelTempAvg);
 }    
 public BBirAdjDelHistoryRecord(BAbsTime timestamp,BBirAdjustedDeliveryEntry dr)
 {        
   super(timestamp);
   this.setStore(dr.getStore());
   this.setTank(dr.getTank());
   this.setStartDateTime((BAbsTime)dr.getStartDateTime().newCopy());
   this.setEndDateTime((BAbsTime)dr.getEndDateTime().newCopy());
   this.setStartVolume(dr.getStartVolume());
   this.setEndVolume(dr.getEndVolume());
   this.setAdjustedDelVolume(dr.getAdjustedDelVolume());
   this.setAdjustedTcDelVolume(dr.getAdjustedTcDelVolume());
   this.setStartFuelHeight(dr.getStartFuelHeight());
   this.setStartFuelTemp1(dr.getStartFuelTemp1());
   this.setStartFuelTemp2(dr.getStartFuelTemp2());
   this.setStartFuelTemp3(dr.getStartFuelTemp3());
   this.setStartFuelTemp4(dr.getStartFuelTemp4());
   this.setStartFuelTemp5(dr.getStartFuelTemp5());
   this.setStartFuelTemp6(dr.getStartFuelTemp6());
   this.setEndFuelHeight(dr.getEndFuelHeight());
   this.setEndFuelTemp1(dr.getEndFuelTemp1());
   this.setEndFuelTemp2(dr.getEndFuelTemp2());
   this.setEndFuelTemp3(dr.getEndFuelTemp3());
   this.setEndFuelTemp4(dr.getEndFuelTemp4());
   this.setEndFuelTemp5(dr.getEndFuelTemp5());
   this.setEndFuelTemp6(dr.getEndFuelTemp6());
   this.setTotDispensedDurDel(dr.getTotDispensedDurDel());
   this.setStartFuelTempAvg(dr.getStartFuelTempAvg());
   this.setEndFuelTempAvg(dr.getEndFuelTempAvg()); 
 }
//-- BFixedSize interface
 
  public boolean isFixedSize()
  {
    return false;
  }
  protected void doRead(DataInput in) throws IOException 
  {     
    this.setStore(in.readUTF());
    this.setTank(in.readInt());               
    
    this.setStartDateTime(BAbsTime.make(in.readLong()));
    this.setEndDateTime(BAbsTime.make(in.readLong()));  
    
    this.setStartVolume(in.readFloat());
    this.setEndVolume(in.readFloat());
    this.setAdjustedDelVolume(in.readFloat());
    this.setAdjustedTcDelVolume(in.readFloat());
    this.setStartFuelHeight(in.readFloat());
    this.setStartFuelTemp1(in.readFloat());
    this.setStartFuelTemp2(in.readFloat());
    this.setStartFuelTemp3(in.readFloat());
    this.setStartFuelTemp4(in.readFloat());
    this.setStartFuelTemp5(in.readFloat());
    this.setStartFuelTemp6(in.readFloat());
    this.setEndFuelHeight(in.readFloat());
    this.setEndFuelTemp1(in.readFloat());
    this.setEndFuelTemp2(in.readFloat());
    this.setEndFuelTemp3(in.readFloat());
    this.setEndFuelTemp4(in.readFloat());
    this.setEndFuelTemp5(in.readFloat());
    this.setEndFuelTemp6(in.readFloat());
    this.setTotDispensedDurDel(in.readFloat());
    this.setStartFuelTempAvg(in.readFloat());
    this.setEndFuelTempAvg(in.readFloat());
  }
  protected void doWrite(DataOutput out) throws IOException 
  {
    out.writeUTF(this.getStore());   
    out.writeInt(this.getTank());
    
    BAbsTime dt = this.getStartDateTime();
    out.writeLong(dt.getMillis());        
    
    dt = this.getEndDateTime();
    out.writeLong(dt.getMillis());        
    
    out.writeFloat(this.getStartVolume());
    out.writeFloat(this.getEndVolume());
    out.writeFloat(this.getAdjustedDelVolume());
    out.writeFloat(this.getAdjustedTcDelVolume());
    out.writeFloat(this.getStartFuelHeight());
    out.writeFloat(this.getStartFuelTemp1());
    out.writeFloat(this.getStartFuelTemp2());
    out.writeFloat(this.getStartFuelTemp3());
    out.writeFloat(this.getStartFuelTemp4());
    out.writeFloat(this.getStartFuelTemp5());
    out.writeFloat(this.getStartFuelTemp6());
    out.writeFloat(this.getEndFuelHeight());
    out.writeFloat(this.getEndFuelTemp1());
    out.writeFloat(this.getEndFuelTemp2());
    out.writeFloat(this.getEndFuelTemp3());
    out.writeFloat(this.getEndFuelTemp4());
    out.writeFloat(this.getEndFuelTemp5());
    out.writeFloat(this.getEndFuelTemp6());
    out.writeFloat(this.getTotDispensedDurDel());
    out.writeFloat(this.getStartFuelTempAvg());
    out.writeFloat(this.getEndFuelTempAvg());
  }      
  
  public String toString(Context cx)
  {
    StringBuffer sbuf = new StringBuffer(32);
    sbuf.append(super.toString(cx));
    return sbuf.toString();
  }
}
