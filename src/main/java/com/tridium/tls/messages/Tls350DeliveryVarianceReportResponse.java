/*
 * Turns a delivery-variance reply with function code "227" into an array of DeliveryVariance
 * records. readResponse first lets Tls350Response read the payload, which supplies the stream,
 * functionCode, messageData and the requested tank used here. It then reads a read timestamp, a
 * header of tank, product and probe, and a delivery count. For each delivery it reads a timestamp,
 * a hex value count and that many floats. getDeliveryVariances returns the array stored by the
 * last readResponse, so readResponse has to run first.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTls350DelVarProxyExt;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ByteArrayUtil;

public class Tls350DeliveryVarianceReportResponse extends Tls350Response 
{

  //////////////////////////////////////////////////////////////////////
  //
  //DeliveryVarianceRespones - Public Members
  //
  //////////////////////////////////////////////////////////////////////
  public DeliveryVariance[] getDeliveryVariances()
  {
    // Tracing only happens when the constructor got an extension whose log has trace on and whose
    // device user data contains "msg".
    if(debug)
      ext.getLog().trace("TlsDVResponse :readResponse deliveries.length=" + deliveries.length);
    return deliveries;
  }

  public TlsInputStream readResponse(byte[] payload)
  {
    TlsInputStream in = super.readResponse(payload);
    if(debug)
      ext.getLog().trace("TlsDVResponse :readResponse mD[]=" +ByteArrayUtil.toHexString(messageData,0,messageData.length));

    // Parsing needs at least 16 bytes left and a function code equal to "227", ignoring case; any
    // other reply falls to the else branch, which stores an empty array.
    if((in.available() >= 16) &&
        (functionCode.equalsIgnoreCase("227")))
    {
      // The read timestamp is taken once and stays in messageReadTime; each delivery gets its own
      // timestamp further on.
      messageReadTime = in.readDateTime(true);
      // single pass
      for(boolean fin = false;fin == false;fin = true)
      {
        // The mark lets the two-character peek below be undone with reset, so the header read
        // starts at the same place when no "&&" terminator is there.
        in.mark(0);
//Check for an ending && sequence
// by peeking ahead
        if((in.readString(2).equals("&&")))
        {
          // The "&&" terminator means the device sent no tank block, so the result is empty and
          // messageTank falls back to the tank that was requested.
          deliveries = new DeliveryVariance[0];
          messageTank = tank;
          return in;
        }
        else
          in.reset();

        // The header is 2 tank digits, 1 product character, 2 probe digits and 3 count digits,
        // which is 8 characters, so fewer than 8 remaining cannot hold a header.
        if(in.available() < 8)
        {
          deliveries = new DeliveryVariance[0];
          messageTank = tank;
          return in;
        }

        messageTank = in.readAsciiInt(2);
        messageProduct = in.readString(1);
        messageProbe = in.readAsciiInt(2);
        messageNumDeliveries = in.readAsciiInt(3);

//allocate array of deliveries
        deliveries  = new DeliveryVariance[messageNumDeliveries];
        String temp = null;
//now pull messageNumDeliveries deliveries, one at a time,
//and store in the array[]

        for(int i = 0;i<messageNumDeliveries;i++)
        {
          // Every delivery repeats the header's tank, product and probe, because the reply sends
          // these once for all of its deliveries.
          deliveries[i] =
          new DeliveryVariance();
          deliveries[i].setTankNumber(messageTank);
          deliveries[i].setProduct(messageProduct);
          deliveries[i].setProbe(messageProbe);
          deliveries[i].setDeliveryTime(in.readDateTime(true));
          //messageNumValues INFO
          try
          {
            temp = in.readString(2);
            // The value count is two hex digits, e.g. "03" gives 3. A non-hex count returns at
            // once, keeping only the deliveries completed before it.
            messageNumValues = Integer.parseInt(temp,16);
          }
          catch(NumberFormatException e)
          {
            System.out.println("DeliveryVarianceReportResponse could not convert messageNumValues from str-hex-int... numValuesStr=" + temp );
            DeliveryVariance[] parsed = new DeliveryVariance[i];
            System.arraycopy(deliveries, 0, parsed, 0, i);
            deliveries = parsed;
            return in;
          }
          // The value index picks the field: 0 is ticket volume, 1 is gauged volume and 2 is
          // variance. With a count of "05", two extra floats are read and thrown away so the next
          // delivery's timestamp lines up. With "02", the variance keeps the NaN set in the
          // constructor.
          for(int j = 0;j<messageNumValues ;j++)
          {
            switch(j)
            {
              case 0:
              {
                deliveries[i].setTicketVolume(in.readAsciiFloat()  );
                break;
              }
              case 1:
              {
                deliveries[i].setGuagedVolume( in.readAsciiFloat() );
                break;
              }
              case 2:
              {
                deliveries[i].setDeliveryVariance( in.readAsciiFloat()  );
                break;
              }
              default:
                in.readAsciiFloat();
            }
            // The trace runs after each value, so a delivery with three values is logged three
            // times as its fields fill in.
            if(debug)
              ext.getLog().trace("TlsDVResponse :readResponse deliveries["+i+"]=" + deliveries[i].getDVLogString() );
          }
        } //next Delivery
      }//fin for <loop>
    }
    else
    {
      // A short payload or a different function code gives an empty array, never null, and the
      // requested tank.
      deliveries = new DeliveryVariance[0];
      messageTank = tank;
    }
    return in;
  }

  //////////////////////////////////////////////////////////////////////
  //
  //Fields
  //
  //////////////////////////////////////////////////////////////////////
  public BAbsTime messageReadTime;
  /**
   * messageTank comes from the header when one is parsed and from the requested tank on every path
   * that yields no deliveries.
   */
  public int messageTank;
  public String messageProduct;
  public int messageProbe;
  public int messageNumDeliveries;
  /**
   * Each delivery overwrites messageNumValues, so after parsing it holds the value count of the
   * last delivery read.
   */
  public int messageNumValues;
  public DeliveryVariance[] deliveries;

//////////////////////////////////////////////////////////////////////
//Constructor
//////////////////////////////////////////////////////////////////////
  private final void init()
  {
    // messageProduct and deliveries are left null here and are set only by readResponse.
    messageTank = 0;
    messageProbe = 0;
    messageNumDeliveries = 0;
    messageNumValues = 0;
  }
  public Tls350DeliveryVarianceReportResponse()
  {
    init();
  }

  public Tls350DeliveryVarianceReportResponse(BTls350DelVarProxyExt proxyExt)
  {
    init();
    ext = proxyExt;
    // The extension is checked for null before its log and device are used, so passing null just
    // leaves tracing off.
    debug = (ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg") != -1 );
  }

//////////////////////////////////////////////////////////////////////
//
//Inner Classes
//
//////////////////////////////////////////////////////////////////////
public class DeliveryVariance
{
  public void setTankNumber(int tank)
  {
    tankNumber = tank;
  }
  public void setProduct(String prod)
  {
    product = prod;
  }
  public void setProbe(int probe_)
  {
    probe = probe_;
  }
  public void setDeliveryTime(BAbsTime date)
  {
    deliveryTime = date;
  }
  public void setTicketVolume(float journey)
  {
    ticketVolume = journey;
  }
  public void setGuagedVolume(float temp)
  {
    guagedVolume = temp;
  }
  public void setDeliveryVariance(float api)
  {
    deliveryVarance = api;
  }
  public int getTankNumber()
  {
    return tankNumber;
  }
  public String getProduct()
  {
    return product;
  }
  public int getProbe()
  {
    return probe;
  }
  public BAbsTime getDeliveryTime()
  {
    return deliveryTime;
  }
  public float getTicketVolume()
  {
    return ticketVolume;
  }

  public float getGuagedVolume()
  {
    return guagedVolume;
  }

  public float getDeliveryVarance()
  {
    return deliveryVarance;
  }
  
  /**
   * The fields are joined with ", " in the order tank, product, probe, time, ticket volume, gauged
   * volume and variance. deliveryTime must be set before this is called, because it is formatted
   * with toString(null).
   */
  public String getDVLogString() 
  {
    StringBuffer s = new StringBuffer();
    s.append(tankNumber);
    s.append(", ").append(product);
    s.append(", ").append(probe);
    s.append(", ").append(deliveryTime.toString(null) );
    s.append(", ").append(ticketVolume);
    s.append(", ").append(guagedVolume);
    s.append(", ").append(deliveryVarance);
    return s.toString();
  }

  /**
   * The fields are package-private, so classes in this package can read them directly as well as
   * through the getters.
   */
  int tankNumber;
  String product;
  int probe;
  BAbsTime deliveryTime;
  float ticketVolume;
  float guagedVolume;
  float deliveryVarance;
//////////////////////////////////////////////////////////////////////
//DeliveryVariance Constructor
//////////////////////////////////////////////////////////////////////
  private final void init()
  {
    // NaN marks the volumes the device did not send, because readResponse fills only as many of
    // them as the value count names.
    ticketVolume = guagedVolume = deliveryVarance = Float.NaN;
  }
  public DeliveryVariance()
  {
    init();
  }
}
 private boolean debug = false;
 private BTls350DelVarProxyExt ext;

}
