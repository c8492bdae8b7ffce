/*
 * Stores one delivery-variance result as a history record: store, tank, product, probe, delivery
 * time, and the ticket, gauged and variance volumes. Values arrive either as separate arguments or
 * copied from a BDeliveryVarianceEntry, in both cases after the superclass constructor is given
 * the record's timestamp. doWrite and doRead serialize these eight fields in one matching order,
 * and isFixedSize returns false, as the two UTF strings vary in length.
 */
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

public class BDelVarHistoryRecord
    extends    BHistoryRecord

{

////////////////////////////////////////////////////////////////////
// Property "store"
////////////////////////////////////////////////////////////////////
  public static final Property store = newProperty(0,"",null);

  public String getStore()                { return getString(store);   }
  public void   setStore(String val)      {        setString(store,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "tank"
////////////////////////////////////////////////////////////////////
  public static final Property tank = newProperty(0,0,
      BFacets.make("precision", BInteger.make(0)));

  public int getTank()               { return getInt(tank);   }
  public void   setTank(int val)     {        setInt(tank,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "product"
////////////////////////////////////////////////////////////////////
  public static final Property product = newProperty(0,"XX",null);

  /**
   * The product defaults to the string XX, so a record that is never set still writes a non-empty
   * product.
   */
  public String getProduct()               { return getString(product);   }
  public void   setProduct(String val)     {        setString(product,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "probe"
////////////////////////////////////////////////////////////////////
  public static final Property probe = newProperty(0,0,
      BFacets.make("precision", BInteger.make(0)));

  public int getProbe()               { return getInt(probe);   }
  public void   setProbe(int val)     {        setInt(probe,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "deliveryTime"
////////////////////////////////////////////////////////////////////
  public static final Property deliveryTime = newProperty(0,BAbsTime.make(),
      null);

  public BAbsTime getDeliveryTime()               { return (BAbsTime)get(deliveryTime);   }
  public void   setDeliveryTime(BAbsTime val)     {       set(deliveryTime,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "ticketVolume"
////////////////////////////////////////////////////////////////////
  public static final Property ticketVolume = newProperty(0,0.0f,
      BFacets.make("precision", BInteger.make(0)));

  /**
   * Unlike the adjusted-delivery entry, these volume facets carry only precision 0 and no units.
   */
  public float getTicketVolume()               { return getFloat(ticketVolume);   }
  public void   setTicketVolume(float val)     {        setFloat(ticketVolume,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "guagedVolume"
////////////////////////////////////////////////////////////////////
  public static final Property guagedVolume = newProperty(0,0.0f,
      BFacets.make("precision", BInteger.make(0)));

  public float getGuagedVolume()               { return getFloat(guagedVolume);   }
  public void   setGuagedVolume(float val)     {        setFloat(guagedVolume,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "deliveryVariance"
////////////////////////////////////////////////////////////////////
  public static final Property deliveryVariance = newProperty(0,0.0f,
      BFacets.make("precision", BInteger.make(0)));

  /**
   * The variance is stored as given, and the class does not derive it from the ticket and gauged
   * volumes.
   */
  public float getDeliveryVariance()               { return getFloat(deliveryVariance);   }
  public void   setDeliveryVariance(float val)     {        setFloat(deliveryVariance,val,null);  }

////////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  static Class recordClass;
  /**
   * recordClass is still null when this initializer runs, so classForName always resolves the
   * array descriptor to its element class, this class, and caches it in recordClass.
   */
  public static final Type TYPE = Sys.loadType(recordClass == null ?  (recordClass = classForName("[Lcom.tridium.tls.datatypes.BDelVarHistoryRecord;",false)) : recordClass  );

  /////////////////////////////////////////////////////////////////
  // Fixed Size
  /////////////////////////////////////////////////////////////////
  
  public boolean isFixedSize() { return false; }
  
  /**
   * Reads the fields in exactly the order doWrite emits them, so any change to one method must be
   * mirrored in the other or every later field is misread. A stream that ends early makes a read
   * throw EOFException, a kind of IOException, after the earlier setters have already been
   * applied.
   */
  protected void doRead(DataInput in)
    throws IOException
  {
    setStore(in.readUTF());
    setTank(in.readInt());
    setProduct(in.readUTF());
    setProbe(in.readInt());
    // The delivery time travels as a long of milliseconds and is rebuilt here with BAbsTime.make.
    setDeliveryTime(BAbsTime.make(in.readLong()));
    setTicketVolume(in.readFloat());
    setGuagedVolume(in.readFloat());
    setDeliveryVariance(in.readFloat());
  }

  protected void doWrite(DataOutput out)
    throws IOException
  {
    // writeUTF writes a two-byte length before the modified UTF-8 bytes, so a store string longer
    // than 65535 encoded bytes makes it throw UTFDataFormatException; the same limit applies to
    // the product.
    out.writeUTF(getStore());
    out.writeInt(getTank());
    out.writeUTF(getProduct());
    out.writeInt(getProbe());
    out.writeLong(getDeliveryTime().getMillis());
    out.writeFloat(getTicketVolume());
    out.writeFloat(getGuagedVolume());
    out.writeFloat(getDeliveryVariance());
  }

  /**
   * Adds nothing to the superclass text, so none of the properties declared here appear in the
   * output.
   */
  public String toString(Context cx)
  {
    StringBuffer s = new StringBuffer(32);
    s.append(super.toString(cx));
    return s.toString();
  }

  /**
   * The same helper as in the entry class: false reduces the array descriptor to its element
   * class, and a missing class becomes NoClassDefFoundError.
   */
  static Class classForName(String s, boolean withArrayBrackets)
  {
    try
    {
      Class clazz = Class.forName(s);
      if (withArrayBrackets) return clazz;
      else return clazz.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  private static final long serialVersionUID = 1L;
  
  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////
  
  public BDelVarHistoryRecord()
  {
  }
  
  /**
   * Sets every payload field from the arguments after super(time) gives the record its timestamp,
   * and dtime is stored as passed.
   */
  public BDelVarHistoryRecord(BAbsTime time, String si, int t, String p, int pr, 
      BAbsTime dtime, float ticketVol, float guagedVol, float dv)
  {
    super(time);
    setStore(si);
    setTank(t);
    setProduct(p);
    setProbe(pr);
    setDeliveryTime(dtime);
    setTicketVolume(ticketVol);
    setGuagedVolume(guagedVol);
    setDeliveryVariance(dv);
  }

  /**
   * Copies each field from a BDeliveryVarianceEntry through its getters, so a null dv throws
   * NullPointerException at the first getter.
   */
  public BDelVarHistoryRecord(BAbsTime time,BDeliveryVarianceEntry dv)
  {
    super(time);
    setStore(dv.getStore());
    setTank(dv.getTank());
    setProduct(dv.getProduct());
    setProbe(dv.getProbe());
    // The delivery time goes through newCopy, which returns a BValue, hence the cast back to
    // BAbsTime.
    setDeliveryTime((BAbsTime)dv.getDeliveryTime().newCopy());
    setTicketVolume(dv.getTicketVolume());
    setGuagedVolume(dv.getGuagedVolume());
    setDeliveryVariance(dv.getDeliveryVariance());
  }
  
}
