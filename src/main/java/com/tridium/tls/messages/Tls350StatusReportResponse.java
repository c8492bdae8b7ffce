/*
 * Parses the status report reply, function code 205, into a tank number and a list of alarm type
 * codes. readResponse lets Tls350Response strip the header, then reads a date/time, the tank, a
 * hex alarm count and one two-character code per alarm. A short, mismatched, "&&"-only or
 * unparsable reply yields an empty alarm array.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTls350InTankStaProxyExt;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ByteArrayUtil;

/**
 * Tls350StatusReportResponse message
 */
public class Tls350StatusReportResponse extends Tls350Response implements TlsMessageConst
{
	public int  		 messageTank;
  public BAbsTime readTime;
  public int      numAlarms;
  public int[]		alarmTypes;

	private BTls350InTankStaProxyExt ext;
	private boolean debug;
	
  public BAbsTime getReadTime() { return this.readTime; }
  public int getMessageTank() { return this.messageTank; }
  public int getNumAlarms() { return this.numAlarms; }
  /**
   * Null until readResponse runs. Every parse path sets it.
   */
  public int[] getAlarmTypes() 
  { 
  	if ( debug )
  		ext.getLog().trace("TlsStaResponse :readResponse alarmTypes.length=" + this.alarmTypes.length );
  	return this.alarmTypes; 
  }

  public TlsInputStream readResponse( byte[] ba )
  {
		final String succeeded = "&&";
		
  	//setup message data
    TlsInputStream tis = super.readResponse( ba ); 
		
    if ( debug )
    	ext.getLog().trace("TlsStaResponse :readResponse mD[]=" + ByteArrayUtil.toHexString(this.messageData, 0, this.messageData.length) );
    
    // Under 16 bytes or another function code means no alarms, and the tank comes from the header.
    if ( tis.available() < 16 ||
    		  !functionCode.equalsIgnoreCase("205") )
    {
    	alarmTypes = new int[0];
    	messageTank = tank;
  	}
    else
    {
			this.readTime = tis.readDateTime(true);
			
			// Single pass: the update ends the loop after one run, and break only skips the rest
			// when the count is bad.
			for ( int fail_test = 0; fail_test == 0; fail_test = 1 )
			{
				tis.mark(0);
				
				if ( tis.readString(2).equals(succeeded) )
				{
					fail_test = 1;
					
					alarmTypes = new int[0];
	    		messageTank = tank;
				}
				else
				{
					tis.reset();
					
					if ( tis.available() < 8 )
					{
						fail_test = 1;
						
						alarmTypes = new int[0];
						messageTank = tank;
					}
					else
					{
						this.messageTank = tis.readAsciiInt(2);
						String numStr = tis.readString(2);
						
						try
						{
							// Two hex characters, so "03" gives 3 alarms and "1F" gives 31; when
							// parsing fails, numAlarms keeps its previous value.
							this.numAlarms = Integer.parseInt(numStr, 16);
						}
						catch (NumberFormatException e)
						{
							System.out.println("StatusReportResponse could not convert numAlarmsStr from str-hex-int... numAlarmsStr="+numStr );
							alarmTypes = new int[0];
							fail_test = 1;
							break;
						}
						
						if ( this.numAlarms == 0 )
						{
							alarmTypes = new int[0];
							fail_test = 1;
						}
						else
						{
							String nextEntry = "";		
							
							alarmTypes = new int[numAlarms];
							
							for (int i = 0; i < numAlarms; i++) 
							{
								// Each code is read as a two-character ASCII integer, in the order
								// the reply lists them.
								alarmTypes[i] = tis.readAsciiInt(2);
								if ( i == 0 )
									nextEntry += alarmTypes[i];
								else
									nextEntry += ", " + alarmTypes[i];

								// Logged inside the loop, so each trace line shows the list built
								// so far.
								if ( debug )
									ext.getLog().trace("TlsStaResponse :readResponse nextEntry=" + nextEntry );
							}
						}
					}
				}
			}
    }
    return tis;
  }

  public Tls350StatusReportResponse()
  {
	  super();
		
  }
	
  public Tls350StatusReportResponse( BTls350InTankStaProxyExt ext )
  {
	super();
    this.ext = ext;

		boolean localdebug = false;
    // Tracing needs ext present, trace on in its log and "msg" in the device user data;
    // getAlarmTypes relies on this to avoid touching a null ext.
    if ( ext!=null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg")!=-1 )
    {
    	localdebug = true;
    }    
    this.debug = localdebug;
	}
	
}
