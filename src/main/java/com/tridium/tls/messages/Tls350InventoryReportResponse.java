/*
 * Parses the console's reply to inventory request 201 into per-tank readings. readResponse lets
 * Tls350Response strip the header, function code and tank digits. It then reads a date/time, the
 * tank, the product, the status bits, a hex value count and that many ASCII floats. init starts
 * every reading at NaN, so a short, mismatched or "&&"-only reply leaves them unset. The getters
 * clamp negative readings to zero, except temperature. Tracing goes through the proxy extension
 * given to the constructor and is decided once there.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTls350InTankInvProxyExt;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ByteArrayUtil;

public class Tls350InventoryReportResponse extends Tls350Response
{
	/* Bit position Constants */
	public static final int STATUS_DELIVERY_IN_PROCESS  = 0x01; // 1 (bit 0)
	public static final int STATUS_LEAK_TEST_IN_PROCESS = 0x02; // 2 (bit 1)
	public static final int STATUS_INVALID_FUEL_HEIGHT  = 0x04; // 4 (bit 2)
  public BAbsTime		readTime;
	public int    		statusBits;
	public int        product;
	/**
	 * Tank number from the reply body, or the header tank when the body holds no tank record.
	 */
	public int				messageTank;
	public int				numValues;
	public float			volume;
	public float			tcVolume;
	public float      ullage;
	public float      fuelLevel;
	public float      waterLevel;
	public float      temperature;
	public float      waterVolume;

	private BTls350InTankInvProxyExt ext;
	/**
	 * Both flags are fixed in the constructor and can only be true when ext is non-null, so the
	 * trace calls never reach a null ext.
	 */
	private boolean debug;
	private boolean debug_negative;

	
  public TlsInputStream readResponse( byte[] ba )
  {
		final String succeeded = "&&";
		
  	//setup message data
    TlsInputStream tis = super.readResponse( ba ); 
		
    if ( debug )
    	ext.getLog().trace("TlsInvResponse :readResponse mD[]=" + ByteArrayUtil.toHexString(this.messageData, 0, this.messageData.length) );
    
    // Fewer than 16 bytes after the header, or a function code other than 201, means no usable
    // data; only messageTank is filled, from the header tank.
    if ( tis.available() < 16 ||
    		  !functionCode.equalsIgnoreCase("201") )
    {
    	messageTank = tank;
  	}
    else
    {
			this.readTime = tis.readDateTime(true);
			
			// The body runs exactly once because the update sets fail_test to 1; the loop form
			// lets break leave early when the count fails to parse.
			for ( int fail_test = 0; fail_test == 0; fail_test = 1 )
			{
				// Marks the position so that two characters that are not the "&&" terminator can
				// be pushed back as the start of a tank record.
				tis.mark(0);
				
				if ( tis.readString(2).equals(succeeded) )
				{
					fail_test = 1;
					
	    		this.messageTank = tank;
				}
				else
				{
					tis.reset();
					
					if ( tis.available() < 8 )
					{
						fail_test = 1;
			
						this.messageTank = tank;
					}
					else
					{	
						this.messageTank	 		= tis.readAsciiInt(2);
						this.product	 	  		= tis.readAsciiInt(1);
						this.statusBits = tis.readAsciiInt(4);
						
						String numStr = tis.readString(2);
						try
						{
							// The count is two hexadecimal characters, so "07" gives 7 and "0A"
							// gives 10; text such as "G1" is printed to stdout and leaves every
							// reading NaN.
							this.numValues = Integer.parseInt(numStr, 16);
						}
						catch (NumberFormatException e)
						{
							System.out.println("InventoryReportResponse could not convert numValuesStr from str-hex-int... numValuesStr="+numStr );
							fail_test = 1;
							break;
						}
						
						if ( this.numValues == 0 )
						{
							fail_test = 1;
						}
						else
						{
							float val;
							String nextEntry = "";
							// Values are consumed in order; indexes 0 to 6 map to volume through
							// waterVolume. Any further values are read so the stream advances, but
							// they are dropped. A count of 3 sets only volume, tcVolume and
							// ullage.
							for (int i = 0; i < numValues; i++)
							{
								val = tis.readAsciiFloat();

								// Negative values are kept as read; with the negv flag on, the
								// value and the whole raw reply are printed to stdout.
								if ( val < 0.0f && debug_negative )
								{
									System.out.println( "IRR (-) value=" + val + " i=" + i );
									System.out.println( "IRR - ba=" + ByteArrayUtil.toHexString(ba, 0, ba.length) );
								}
								
								switch(i)
								{
									case 0:
										this.volume = val;
										nextEntry += volume;
										break;
									case 1:
										this.tcVolume = val;
										nextEntry += ", " + tcVolume;
										break;
									case 2:
										this.ullage = val;
										nextEntry += ", " + ullage;
										break;
									case 3:
										this.fuelLevel = val;
										nextEntry += ", " + fuelLevel;
										break;
									case 4:
										this.waterLevel = val;
										nextEntry += ", " + waterLevel;
										break;
									case 5:
										this.temperature = val;
										nextEntry += ", " + temperature;
										break;
									case 6:
										this.waterVolume = val;
										nextEntry += ", " + waterVolume;
										break;
								}					
							}
							if ( debug )
								ext.getLog().trace("TlsInvResponse :readResponse nextEntry=" + nextEntry );
						}
					}
				}
			}
    }
    return tis;
  }

	public BAbsTime getReadTime() { return readTime; }
	public int getMessageTank() { return messageTank; }
	public int getProduct() { return product; }
	public boolean isDeliveryInProcess()  { boolean inProcess = false; if ( (statusBits & STATUS_DELIVERY_IN_PROCESS) != 0 ) inProcess = true; return inProcess; }
	public boolean isLeakTestInProcess()  { boolean inProcess = false; if ( (statusBits & STATUS_LEAK_TEST_IN_PROCESS) != 0 ) inProcess = true; return inProcess; }
	public boolean isInvalidFuelHeight()  { boolean invalid = false; if ( (statusBits & STATUS_INVALID_FUEL_HEIGHT) != 0 ) invalid = true; return invalid; }

	/**
	 * A negative reading such as -1.5 becomes 0. NaN fails the < 0 test, so an unset reading still
	 * comes back as NaN.
	 */
	public float getVolume()  { if (this.volume < 0) return 0; else return this.volume; }
	public float getTcVolume()  { if (this.tcVolume < 0) return 0; else return this.tcVolume; }
	public float getUllage() { if (this.ullage < 0) return 0; else return this.ullage; }
	public float getFuelLevel()  { if (this.fuelLevel < 0) return 0; else return this.fuelLevel; }
	public float getWaterLevel() { if (this.waterLevel < 0) return 0; else return this.waterLevel; }
	/**
	 * Temperature is the one reading returned unclamped, so negative values pass through.
	 */
	public float getTemperature() { return this.temperature; }
	public float getWaterVolume() { if (this.waterVolume < 0) return 0; else return this.waterVolume; }

  /**
   * NaN marks a reading the reply did not supply, which keeps it apart from a real 0.
   */
  private final void init()
	{
  	this.statusBits   = 0;
  	this.product      = 0;
  	this.messageTank  = 0;
  	this.numValues    = 0;
  	this.volume       = Float.NaN;
  	this.tcVolume     = Float.NaN;
  	this.ullage       = Float.NaN;
  	this.fuelLevel    = Float.NaN;
  	this.waterLevel   = Float.NaN;
  	this.temperature  = Float.NaN;
  	this.waterVolume  = Float.NaN;
	}
	
 /**
  * Constructor
  */
	public Tls350InventoryReportResponse()
	{
		super();
		init();
	}
	
 /**
  * Constructor
  */
	public Tls350InventoryReportResponse( BTls350InTankInvProxyExt ext )
	{
		super();
		init();
				
    this.ext = ext;

		boolean localdebug = false;
    // Tracing needs the extension, trace on in its log, and "msg" in the device user data. "negv"
    // in the same text turns on the negative-value dump, and both can be on together.
    if ( ext!=null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg")!=-1 )
    {
    	localdebug = true;
    }    
    this.debug = localdebug;

		localdebug = false;
    if ( ext!=null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("negv")!=-1 )
    {
    	localdebug = true;
    }    
    this.debug_negative = localdebug;
    
	}
		
}
