/*
 * Turns a fuel-management reply with function code "281" into an array of FuelManagement entries.
 * After Tls350Response reads the payload, readResponse reads a timestamp that all entries share,
 * then a hex count of tank/product pairs. For each pair it reads a tank number, a product code, a
 * hex field count, and up to ten floats: days remaining, inventory, ullage, and sales for Sunday
 * through Saturday. Entries go into a Vector that is copied into fuelManagementEntries.
 * getFuelManagementEntries returns that array, which stays null until readResponse assigns it.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTls350FuelMgmtProxyExt;

import java.util.Vector;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ByteArrayUtil;

public class Tls350FuelManagementReportResponse extends Tls350Response
{

  //////////////////////////////////////////////////////////////////////
//
//FuelManagementReportResponse - Public Members
//
//////////////////////////////////////////////////////////////////////
  public FuelManagement[] getFuelManagementEntries()
  {
    // The null check allows this getter to trace before readResponse has assigned the array.
    if(debug && fuelManagementEntries != null)
      ext.getLog().trace("TlsFMResponse :readResponse fuelManagementEntries.length=" + fuelManagementEntries.length);
    return fuelManagementEntries;
  }

//////////////////////////////////////////////////////////////////////
//TlsInputStream readResponse(byte payload[]) - Overrides
//////////////////////////////////////////////////////////////////////

  public TlsInputStream readResponse(byte[] payload)
  {
    String temp = null;

    TlsInputStream in = super.readResponse(payload);
    if(debug)
      ext.getLog().trace("TlsFMResponse :readResponse mD[]=" +ByteArrayUtil.toHexString(messageData,0,messageData.length));

    // At least 16 bytes must be left and the function code must equal "281", ignoring case;
    // otherwise the else branch stores an empty array and the requested tank.
    if(in.available() >= 16  &&
      (functionCode.equalsIgnoreCase("281")))
    {
//Get the time stamp for this collection of fuel info (single tank/multiple products)
      readTime = in.readDateTime(true);

      if(debug)
        ext.getLog().trace("TlsFMResponse :readResponse readTime=" + readTime.encodeToString());

      FuelManagement nextEntry = null;
//Build a collection.. single fuel managment report will generally exist for
// each tank, but may have different product codes asscocited with it.

      Vector fuelManagementCollection = new Vector();
      // The loop body runs once. break and return give it early exits, and after a break the code
      // still reaches the step that copies the collection into the array.
      boolean fin = false;
      // single pass
      for(;fin == false;fin = true)
      {
        // The mark lets reset undo the two-character peek when the data is not the "&&"
        // terminator.
        in.mark(0);
//Check for an ending && sequence by peeking ahead
        String filler = in.readString(2);
        if (filler.equals("&&"))
        {
          // The "&&" terminator right after the timestamp means no entries follow, so an empty
          // array and the requested tank are stored.
          fuelManagementEntries = new FuelManagement[0];
          messageTank = tank;
          return in;  //input file is done
        }
        else
          in.reset();

        // Fewer than 8 characters left cannot hold the 2-digit pair count plus one entry's tank,
        // product and field count, so the reply is treated as empty.
        if(in.available() < 8)
        {
          fuelManagementEntries = new FuelManagement[0];
          messageTank = tank;
          return in;
        }

//Number of product Numbers that follow for this tank ID...
        temp = in.readString(2);
        // The pair count is two hex digits, so "0A" means ten pairs. If it cannot be parsed, the
        // method returns before any entry array is stored.
        try
        {
          numTankProdCodePairs = Integer.parseInt(temp,16);
        }
        catch(NumberFormatException e)
        {
          System.out.println("FuelManagementReportResponse could not convert numTankProdCodePairsStr from str-hex-int... numTankProdCodePairsStr=" + temp);
          return in;
        }

          if(debug)
            ext.getLog().trace("TlsFMResponse :readResponse numTankProdCodePairs=" + numTankProdCodePairs);

//No entries follow for this tank
        if(numTankProdCodePairs == 0)
        {
          // A count of zero leaves the single pass, and the empty Vector then becomes an empty
          // array.
          break;
        }

//Now pull numTankProdCodePairs fuel management infomation entries
//possibility of more than one product code in this set, sharing the
//same tank number and time date stamp.

        for(int j = 0;j<numTankProdCodePairs;j++)
        {
          // Each pair makes a new entry, so no entry in the result shares fields with another.
          nextEntry = new FuelManagement();
          // All entries get the one timestamp read at the top, while tank and product are read per
          // entry.
          nextEntry.setCurrentDateTime(readTime);
          nextEntry.setTankNumber( in.readAsciiInt(2) );
          nextEntry.setProductCode( in.readString(1) );
//Number of Fields to folow (up to 10)
          try
          {
            temp = in.readString(2);
            // A non-hex field count stops parsing and keeps the entries gathered so far in
            // fuelManagementEntries.
            numberFieldsToFollowInt = Integer.parseInt(temp,16);
          }
          catch(NumberFormatException e)
          {
            System.out.println("AdjustedDeliveryReportResponse could not convert numberFieldsToFollowIntStr from str-hex-int... numberFieldsToFollowIntStr=" + temp );
            break;
          }

          // All ten fields are set on every pass, and i < numberFieldsToFollowInt decides whether
          // each is read or set to NaN. With a field count of "03", days remaining, inventory and
          // ullage are read and all seven sales fields become NaN. A count above ten still reads
          // only ten floats.
          for(int i = 0; i<10; i++)
          {
            switch(i)
            {

            case 0:
              {
                nextEntry.setDaysRemaining( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                // Inside the switch, continue moves the for loop on to the next i, which here has
                // the same effect as break.
                continue;
              }
            case 1:
              {
                nextEntry.setPresentInventory( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 2:
              {
                nextEntry.setPresentUllage( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 3:
              {
                nextEntry.setSundaySales( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 4:
              {
                nextEntry.setMondaySales( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 5:
              {
                nextEntry.setTuesdaySales( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 6:
              {
                nextEntry.setWednesdaySales( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 7:
              {
                nextEntry.setThursdaySales( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 8:
              {
                nextEntry.setFridaySales( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            case 9:
              {
                nextEntry.setSaturdaySales( ( (i < numberFieldsToFollowInt) ? in.readAsciiFloat() : Float.NaN ) );
                continue;
              }
            // i only runs from 0 to 9, so this default case is never reached.
            default:
              {
                continue;
              }
            } //end switch
          }
          if(debug)
            ext.getLog().trace("TlsFMResponse :readResponse nextEntry=" + nextEntry.getFuelManagementLogString() );

          // An entry is added only after its ten fields are handled. An entry whose field count
          // failed to parse is left out, because the break above skips this line.
          fuelManagementCollection.addElement(nextEntry);
        } //Next Fuel Management Set

      } //fin for<diminishing loop>

//Assign the collection
      if(fuelManagementCollection != null && debug)
        ext.getLog().trace("TlsFMResponse :readResponse entries.size()="  + fuelManagementCollection.size());

       // copyInto fills a new array of the Vector's size, so the stored array has no empty slots.
       if(fuelManagementCollection != null && fuelManagementCollection.size() > 0 )
       {
         fuelManagementEntries = new FuelManagement[fuelManagementCollection.size()];
         fuelManagementCollection.copyInto( fuelManagementEntries );
       }
       else
         fuelManagementEntries = new FuelManagement[0];

//Answer
       if(fuelManagementEntries != null && debug)
         ext.getLog().trace("TlsFMResponse :readResponse fuelManagementEntries.length="  + fuelManagementEntries.length);

    }
    else
    {
      // A short payload or a different function code gives an empty array, and the early return
      // skips the collection step.
      fuelManagementEntries = new FuelManagement[0];
      messageTank = tank;
      return in;
    }

    return in;
  }

//////////////////////////////////////////////////////////////////////
//FuelManagementReportResponse - Fields
//////////////////////////////////////////////////////////////////////

  public BAbsTime readTime; //Time recorded.. should be the same for all same-tank entries
  /**
   * In this class messageTank is set only on the paths that give no entries; a parsed entry
   * carries its own tank number.
   */
  public int messageTank;
  /**
   * numTankProdCodePairs and numberFieldsToFollowInt keep the last counts parsed. The field count
   * is overwritten by each entry.
   */
  public int numTankProdCodePairs;
  public int numberFieldsToFollowInt;
  public FuelManagement[ ] fuelManagementEntries;

//////////////////////////////////////////////////////////////////////
//FuelManagementReportResponse - Constructor
//////////////////////////////////////////////////////////////////////
  private final void init()
  {
    messageTank = 0;
    // A null array marks that readResponse has not yet stored a result.
    fuelManagementEntries = null;
  }
  public Tls350FuelManagementReportResponse()
  {
    init();
  }

  public Tls350FuelManagementReportResponse(BTls350FuelMgmtProxyExt proxyExt)
  {
    init();
    ext = proxyExt;
    // A null extension leaves tracing off, because the null check runs before the log and device
    // are used.
    debug = (ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg") != -1 );
  }

//////////////////////////////////////////////////////////////////////
//
//FuelManagement INNER CLASS
//
//////////////////////////////////////////////////////////////////////
  public class FuelManagement
  {
    //Setters
      public void setCurrentDateTime(BAbsTime dTime )   { currentDateTime = dTime; }
      /**
       * The setters and getters only store and return values; no range or null check is made on
       * any of them.
       */
      public void setTankNumber(int num)                { tankNumber = num; }
      public void setProductCode(String str)            { productCode = str; }
      public void setDaysRemaining(float num)           { daysRemaining = num; }
      public void setPresentInventory(float num)        { presentInventory = num; }
      public void setPresentUllage(float num)           { presentUllage = num; }
      public void setSundaySales(float num)             { sundaySales = num; }
      public void setMondaySales(float num)             { mondaySales = num; }
      public void setTuesdaySales(float num)            { tuesdaySales = num; }
      public void setWednesdaySales(float num)          { wednesdaySales = num; }
      public void setThursdaySales(float num)           { thursdaySales = num; }
      public void setFridaySales(float num)             { fridaySales = num; }
      public void setSaturdaySales(float num)           { saturdaySales = num; }

    //Getters
      public BAbsTime getCurrentDateTime()              { return currentDateTime; }
      public int getTankNumber()                        { return tankNumber; }
      public String getProductCode()                    { return productCode; }
      public float getDaysRemaining()                   { return daysRemaining; }
      public float getPresentInventory()                { return presentInventory; }
      public float getPresentUllage()                   { return presentUllage; }
      public float getSundaySales()                     { return sundaySales; }
      public float getMondaySales()                     { return mondaySales; }
      public float getTuesdaySales()                    { return tuesdaySales; }
      public float getWednesdaySales()                  { return wednesdaySales; }
      public float getThursdaySales()                   { return thursdaySales; }
      public float getFridaySales()                     { return fridaySales; }
      public float getSaturdaySales()                   { return saturdaySales; }

      /**
       * The fields are joined with ", ", starting with the shared timestamp. currentDateTime must
       * be set first, because encodeToString is called on it.
       */
      public String getFuelManagementLogString()
      {
        StringBuffer s = new StringBuffer();
        s.append( currentDateTime.encodeToString() );
        s.append(", ").append( tankNumber );
        s.append(", ").append( productCode );
        s.append(", ").append( daysRemaining );
        s.append(", ").append( presentInventory );
        s.append(", ").append( presentUllage );
        s.append(", ").append( sundaySales );
        s.append(", ").append( mondaySales );
        s.append(", ").append( tuesdaySales );
        s.append(", ").append( wednesdaySales );
        s.append(", ").append( thursdaySales );
        s.append(", ").append( fridaySales );
        s.append(", ").append( saturdaySales );
        return s.toString();
      }
    BAbsTime currentDateTime;
    int tankNumber;
    String productCode;
    float daysRemaining;
    float presentInventory;
    float presentUllage;
    float sundaySales;
    float mondaySales;
    float tuesdaySales;
    float wednesdaySales;
    float thursdaySales;
    float fridaySales;
    float saturdaySales;
//////////////////////////////////////////////////////////////////////
//inner class FuelManagement Constructor
//////////////////////////////////////////////////////////////////////
    private final void init()
    {
      // NaN marks fields past the field count the device sent, because readResponse sets such
      // fields to NaN as well.
      daysRemaining = presentInventory = presentUllage =
      sundaySales = mondaySales = tuesdaySales = wednesdaySales =
      thursdaySales = fridaySales = saturdaySales = Float.NaN;
    }
    public FuelManagement()
    {
      init();
    }
  }
  private boolean debug = false;
  private BTls350FuelMgmtProxyExt ext;

}
