/*
 * Parses the priority alarm history reply, function code 111, into an array of
 * PriorityAlarmHistory records. After Tls350Response strips the header, readResponse reads the
 * report date/time. It then repeats a record of five two-character integers and an occurrence
 * date/time until it meets "&&" or fewer than 8 bytes remain. Records are gathered in a Vector and
 * copied into a fixed array, and each takes the report time as its retrieved time. A short or
 * mismatched reply gives an empty array; before any parse the array is null.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTls350PriAlmHisProxyExt;

import java.util.Vector;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ByteArrayUtil;

public class TlsConsolePriorityAlarmHistoryReportResponse extends Tls350Response
{
	
	/**
	 * One history record; readResponse fills its fields through the setters in the order they
	 * appear on the wire.
	 */
	public class PriorityAlarmHistory
	{
		BAbsTime retrievedDateTime;
		int alarmWarningCategory;
		int sensorCategory;
		int alarmTypeNumber;
		int tankSensorNumber;
		int alarmState;
		BAbsTime dateTimeOccurred;
		
		public PriorityAlarmHistory()
		{
		}
		
		//setters
		public void setDateTimeRetrieved(BAbsTime reqTime)
		{
			retrievedDateTime = reqTime;
		}
		public void setAlarmWarningCategory(int warningCat)
		{
			alarmWarningCategory = warningCat;
		}
		public void setSensorCategory(int senseCat)
		{
			sensorCategory = senseCat;
		}
		public void setAlarmTypeNumber(int alarmType)
		{
			alarmTypeNumber = alarmType;
		}
		public void setTankSensorNumber(int tankNum)
		{
			tankSensorNumber = tankNum;
		}
		public void setAlarmState(int state)
		{
			alarmState = state;
		}
		public void setDateTimeOccurred(BAbsTime occTime)
		{
			dateTimeOccurred = occTime;
		}
		
		//getters
		public BAbsTime getDateTimeRetrieved()
		{
			return retrievedDateTime;
		}
		public int getAlarmWarningCategory()
		{
			return alarmWarningCategory;
		}
		public int getSensorCategory()
		{
			return sensorCategory;
		}
		public int getAlarmTypeNumber()
		{
			return alarmTypeNumber;
		}
		public int getTankSensorNumber()
		{
			return tankSensorNumber;
		}
		public int getAlarmState()
		{
			return alarmState;
		}
		public BAbsTime getDateTimeOccurred()
		{
			return dateTimeOccurred;
		}
		/**
		 * Joins the fields with ", " in declaration order; both times must already be set because
		 * encodeToString is called on them.
		 */
		public String getPAHLogString()
		{
			StringBuffer sb = new StringBuffer();
			
			sb.append(retrievedDateTime.encodeToString());
			sb.append(", ");
			sb.append(alarmWarningCategory);
			sb.append(", ");
			sb.append(sensorCategory);
			sb.append(", ");
			sb.append(alarmTypeNumber);
			sb.append(", ");
			sb.append(tankSensorNumber);
			sb.append(", ");
			sb.append(alarmState);
			sb.append(", ");
			sb.append(dateTimeOccurred.encodeToString());
			
			return sb.toString();
		}
	}
	
  public BAbsTime readTime;
  /**
   * Null from init until readResponse replaces it; after a parse it is never null but may be
   * empty.
   */
  public PriorityAlarmHistory[] priorityAlarmHistoryEntries;
	
  private BTls350PriAlmHisProxyExt ext;
  private boolean debug;
	
	
  public PriorityAlarmHistory[] getPriorityAlarmHistoryEntries() 
  { 
  	if ( debug )
  		ext.getLog().trace("TlsCPAHResponse :readResponse priorityAlarmHistoryEntries.length=" + priorityAlarmHistoryEntries.length);
  	return priorityAlarmHistoryEntries;
  }

  public TlsInputStream readResponse( byte[] ba )
  {
		final String succeeded = "&&";
		
  	//setup message data
    TlsInputStream tis = super.readResponse( ba ); 
		
    if ( debug )
    	ext.getLog().trace("TlsCPAHResponse :readResponse mD[]=" + ByteArrayUtil.toHexString(this.messageData, 0, this.messageData.length) );
    
    // Under 16 bytes or a function code other than 111 leaves no records.
    if ( tis.available() < 16 ||
    		  !functionCode.equalsIgnoreCase("111") )
    {
  	priorityAlarmHistoryEntries = new PriorityAlarmHistory[0];
  	}
    else
    {
			this.readTime = tis.readDateTime(true);
			
				PriorityAlarmHistory entry = null;
				boolean isLastEntry = false;
				Vector entries = new Vector();
				
					// Unlike the single-pass status and inventory parsers, this loop keeps reading
					// records until the terminator or a short tail. Each pass marks the position
					// so "&&" can be tested and pushed back.
					while ( isLastEntry == false )
					{
						tis.mark(0);
						
						if ( tis.readString(2).equals(succeeded) )
						{
							isLastEntry = true;
						}
						else
						{
							tis.reset();
							
							// With fewer than 8 bytes left, the tail is taken as too short for a
							// record, and parsing stops without error.
							if ( tis.available() < 8 )
							{
								isLastEntry = true;
							}
							else
							{	
								entry = new PriorityAlarmHistory();
								entry.setDateTimeRetrieved(readTime);
								// Wire order is warning category, sensor category, alarm type,
								// tank or sensor number and alarm state, each two characters, then
								// the occurrence date/time.
								entry.setAlarmWarningCategory(tis.readAsciiInt(2));
								entry.setSensorCategory(tis.readAsciiInt(2));
								entry.setAlarmTypeNumber(tis.readAsciiInt(2));
								entry.setTankSensorNumber(tis.readAsciiInt(2));
								entry.setAlarmState(tis.readAsciiInt(2));
								entry.setDateTimeOccurred(tis.readDateTime(true));
								
								if ( debug )
									ext.getLog().trace("TlsCPAHResponse :readResponse nextEntry=" + entry.getPAHLogString() );
										
								entries.addElement(entry);
							}
						}
					}

					if ( entries != null && debug )
						ext.getLog().trace("TlsCPAHResponse :readResponse entries.size()=" + entries.size() );
	
					if ( entries != null && entries.size() > 0 )
					{
						priorityAlarmHistoryEntries = new PriorityAlarmHistory[entries.size()];
						// copyInto fills the presized array in insertion order, so records keep
						// their reply order; three records give an array of length 3.
						entries.copyInto(priorityAlarmHistoryEntries);
					}
					else
					{
		    	priorityAlarmHistoryEntries = new PriorityAlarmHistory[0];
					}

					if ( priorityAlarmHistoryEntries != null && debug )
						ext.getLog().trace("TlsCPAHResponse :readResponse priorityAlarmHistoryEntries.length=" + priorityAlarmHistoryEntries.length );
    }
    return tis;
  }

  private final void init()
	{
		priorityAlarmHistoryEntries = null;
	}
	
 /**
  * Constructor
  */
	public TlsConsolePriorityAlarmHistoryReportResponse()
	{
		super();
		init();
	}
	
 /**
  * Constructor
  */
	public TlsConsolePriorityAlarmHistoryReportResponse( BTls350PriAlmHisProxyExt ext )
	{
		super();
		init();

    this.ext = ext;

		boolean localdebug = false;
    // Tracing needs ext present, trace on in its log and "msg" in the device user data; this keeps
    // getPriorityAlarmHistoryEntries from touching a null ext.
    if ( ext!=null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg")!=-1 )
    {
    	localdebug = true;
    }    
    this.debug = localdebug;
    	
	}
		
}
