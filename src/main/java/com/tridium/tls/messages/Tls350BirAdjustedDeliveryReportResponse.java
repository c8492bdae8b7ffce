/*
 * Parses a TLS-350 reply with function code 20B into an array of adjusted delivery entries for one
 * tank. readResponse lets the base class split off the header, then reads a report time, a
 * two-character tank number and an entry count. For each entry it reads two date-times, a hex
 * field count and that many float values, placing them by position into BirAdjustedDelivery
 * objects. Callers read the result through getBirAdjustedDeliveryEntries after readResponse; the
 * exit path taken decides whether it is null, empty, truncated or full. Trace output is switched
 * on per device through its user data string.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTls350BirAdjDelProxyExt;

import javax.baja.sys.BAbsTime;
import javax.baja.util.ByteArrayUtil;

public class Tls350BirAdjustedDeliveryReportResponse extends Tls350Response
{
	/**
	 * Time stamp read at the start of a 20B payload; stays null when the reply is rejected up
	 * front.
	 */
	public BAbsTime readTime;
	/**
	 * Holds the header tank number on most early exits, otherwise the tank read from the payload.
	 */
	private int tankNumber;
	private int numberDeliveryEntries;
	/**
	 * Held as a field, so after parsing it keeps the field count of the last entry read.
	 */
	private int numberFieldsToFollowInt;
	public BirAdjustedDelivery [] adjustedDeliveryEntries;
	private BTls350BirAdjDelProxyExt ext;
  	private boolean debug;
  	private boolean debug_negative;
  	
	public Tls350BirAdjustedDeliveryReportResponse()
	{
		init();
	}

	public Tls350BirAdjustedDeliveryReportResponse( BTls350BirAdjDelProxyExt p )
	{
		init();
		
		ext = p;
		
		// Both flags are true only when ext is non-null, trace is on and the device user data
		// contains "msg" (debug) or "negv" (debug_negative). Every ext.getLog() call guarded by
		// debug therefore has an ext; the no-argument constructor leaves both flags false.
		debug = ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg")!=-1? true : false;
		debug_negative = ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("negv")!=-1? true : false;
	}
	
	/**
	 * Plain holder for one delivery, filled only by readResponse; as a non-static inner class,
	 * each instance keeps a reference to the response that created it.
	 */
	public class BirAdjustedDelivery
	{
		int tankNumber;
		BAbsTime deliveryStartDateTime;
		BAbsTime deliveryEndDateTime;
		float startVolume;
		float endVolume;
		float adjustedDelVolume;
		float adjustedTcDelVolume;
		float totDispensedDuringDel;
		float startFuelHeight;
		float startFuelTemp1;
		float startFuelTemp2;
		float startFuelTemp3;
		float startFuelTemp4;
		float startFuelTemp5;
		float startFuelTemp6;          
		float startFuelTempAvg;
		float endFuelHeight;
		float endFuelTemp1;
		float endFuelTemp2;
		float endFuelTemp3;
		float endFuelTemp4;
		float endFuelTemp5;
		float endFuelTemp6;
		float endFuelTempAvg;						
		
		public void setTankNumber( int tn ) { tankNumber = tn; }
		public void setDeliveryStartDateTime( BAbsTime sdt ) { deliveryStartDateTime = sdt; }
		public void setDeliveryEndDateTime( BAbsTime edt ) { deliveryEndDateTime = edt; }
		public void setStartVolume( float sv ) { startVolume = sv; }
		public void setEndVolume( float ev ) { endVolume = ev; }
		public void setAdjustedDelivery( float ad ) { adjustedDelVolume = ad; }
		public void setAdjustedTcDelivery( float atd ) { adjustedTcDelVolume = atd; }
		public void setStartFuelHeight( float sfh ) { startFuelHeight = sfh; }
		public void setStartFuelTemp1( float sft1 ) { startFuelTemp1 = sft1; }
		public void setStartFuelTemp2( float sft2 ) { startFuelTemp2 = sft2; }
		public void setStartFuelTemp3( float sft3 ) { startFuelTemp3 = sft3; }
		public void setStartFuelTemp4( float sft4 ) { startFuelTemp4 = sft4; }
		public void setStartFuelTemp5( float sft5 ) { startFuelTemp5 = sft5; }
		public void setStartFuelTemp6( float sft6 ) { startFuelTemp6 = sft6; }
		public void setEndFuelHeight( float efh ) { endFuelHeight = efh; }
		public void setEndFuelTemp1( float eft1 ) { endFuelTemp1 = eft1; }
		public void setEndFuelTemp2( float eft2 ) { endFuelTemp2 = eft2; }
		public void setEndFuelTemp3( float eft3 ) { endFuelTemp3 = eft3; }
		public void setEndFuelTemp4( float eft4 ) { endFuelTemp4 = eft4; }
		public void setEndFuelTemp5( float eft5 ) { endFuelTemp5 = eft5; }
		public void setEndFuelTemp6( float eft6 ) { endFuelTemp6 = eft6; }
		public void setTotDispensedDurDel( float td ) { totDispensedDuringDel = td; }
		public void setStartFuelTempAvg( float fts ) { startFuelTempAvg = fts; }
		public void setEndFuelTempAvg( float fte ) { endFuelTempAvg = fte; }
		
		public int getTankNumber() { return tankNumber; }
		public BAbsTime getDeliveryStartDateTime() { return deliveryStartDateTime; }
		public BAbsTime getDeliveryEndDateTime() { return deliveryEndDateTime; }
		public float getStartVolume() { return startVolume; }
		public float getEndVolume() { return endVolume; }
		public float getAdjustedDelivery() { return adjustedDelVolume; }
		public float getAdjustedTcDelivery() { return adjustedTcDelVolume; }
		public float getStartFuelHeight() { return startFuelHeight; }
		public float getStartFuelTemp1() { return startFuelTemp1; }
		public float getStartFuelTemp2() { return startFuelTemp2; }
		public float getStartFuelTemp3() { return startFuelTemp3; }
		public float getStartFuelTemp4() { return startFuelTemp4; }
		public float getStartFuelTemp5() { return startFuelTemp5; }
		public float getStartFuelTemp6() { return startFuelTemp6; }
		public float getEndFuelHeight() { return endFuelHeight; }
		public float getEndFuelTemp1() { return endFuelTemp1; }
		public float getEndFuelTemp2() { return endFuelTemp2; }
		public float getEndFuelTemp3() { return endFuelTemp3; }
		public float getEndFuelTemp4() { return endFuelTemp4; }
		public float getEndFuelTemp5() { return endFuelTemp5; }
		public float getEndFuelTemp6() { return endFuelTemp6; }
		public float getTotDispensedDurDel() { return totDispensedDuringDel; }
		public float getStartFuelTempAvg() { return startFuelTempAvg; }
		public float getEndFuelTempAvg() { return endFuelTempAvg; }

		/**
		 * Comma-separated dump for trace: tank, both times via encodeToString, then the floats in
		 * the same order as wire field indexes 0 to 20. It dereferences both times, which
		 * readResponse sets before calling this.
		 */
		public String getBADLogString()
		{
			StringBuffer sb = new StringBuffer();
			
			sb.append(tankNumber);
			sb.append(", ");
			sb.append(deliveryStartDateTime.encodeToString());
			sb.append(", ");
			sb.append(deliveryEndDateTime.encodeToString());
			sb.append(", ");
			sb.append(startVolume);
			sb.append(", ");
			sb.append(endVolume);
			sb.append(", ");
			sb.append(adjustedDelVolume);
			sb.append(", ");
			sb.append(adjustedTcDelVolume);
			sb.append(", ");
			sb.append(startFuelHeight);
			sb.append(", ");
			sb.append(startFuelTemp1);
			sb.append(", ");
			sb.append(startFuelTemp2);
			sb.append(", ");
			sb.append(startFuelTemp3);
			sb.append(", ");
			sb.append(startFuelTemp4);
			sb.append(", ");
			sb.append(startFuelTemp5);
			sb.append(", ");
			sb.append(startFuelTemp6);
			sb.append(", ");
			sb.append(endFuelHeight);
			sb.append(", ");
			sb.append(endFuelTemp1);
			sb.append(", ");
			sb.append(endFuelTemp2);
			sb.append(", ");
			sb.append(endFuelTemp3);
			sb.append(", ");
			sb.append(endFuelTemp4);
			sb.append(", ");
			sb.append(endFuelTemp5);
			sb.append(", ");
			sb.append(endFuelTemp6);
			sb.append(", ");
			sb.append(totDispensedDuringDel);
			sb.append(", ");
			sb.append(startFuelTempAvg);
			sb.append(", ");
			sb.append(endFuelTempAvg);

			return sb.toString();
		}
	}

	/**
	 * The result is null when parsing stopped before any entries (a short or non-20B reply, or a
	 * delivery count of 0). It is empty on "&&", on too little data, or on tank -1. If a field
	 * count fails to parse, it holds only the entries completed before it.
	 */
	public BirAdjustedDelivery[] getBirAdjustedDeliveryEntries()
	{
		// Logs the length, or the word null, so traces show which outcome the parse reached.
		if(debug)ext.getLog().trace("TlsBADResponse :readResponse adjustedDeliveryEntries.length="+(adjustedDeliveryEntries == null ? "null" : String.valueOf(adjustedDeliveryEntries.length)));
		return adjustedDeliveryEntries;
	}
	
	/**
	 * This is the function that is called to take the raw response
	 * from the device
	 */
	public TlsInputStream readResponse(byte[] buf)
	{
		TlsInputStream stream = super.readResponse( buf );

		if(debug)ext.getLog().trace("TlsBADResponse :readResponse mD[]="+ByteArrayUtil.toHexString( messageData, 0, messageData.length ));

		// A payload under 16 bytes or another function code is rejected before anything is read:
		// entries stay null and the header tank is kept.
		if( stream.available() < 16 || !functionCode.equalsIgnoreCase("20B"))
		{
			tankNumber = tank;
			return stream;
		}

		boolean stop = false;

		// The report time comes before the tank section.
		readTime = stream.readDateTime( true );

		// The body runs at most once, because each branch that does not return sets stop.
		while( !stop )
		{
			// Marking before the two-character read lets reset undo it when the text is not the &&
			// end marker, so those bytes are reread as the tank number.
			stream.mark(0);

			String endStr = stream.readString( 2 );

			if( endStr.equals( "&&" ) )
			{
				// An empty array rather than null separates an explicit end marker from a rejected
				// reply.
				adjustedDeliveryEntries = new BirAdjustedDelivery[0];
				tankNumber = tank;
				return stream;  // end of record
			}
			else
			{
				stream.reset();
			}
			
			// Fewer than 8 remaining bytes also yields an empty array and the header tank.
			if( stream.available() < 8 )
			{
				adjustedDeliveryEntries = new BirAdjustedDelivery[0];
				tankNumber = tank;
				return stream;  // not enough data
			}  
				
			tankNumber = stream.readAsciiInt( 2 );

			// A tank value of -1 returns an empty array and, unlike the other exits, leaves
			// tankNumber at -1 instead of the header tank.
			if( tankNumber == -1 )
			{
				adjustedDeliveryEntries = new BirAdjustedDelivery[0];
				return stream;
			}

			numberDeliveryEntries = stream.readAsciiInt( 2 );

			// A count of 0 leaves entries null, as on a rejected reply, and ends the loop.
			if( numberDeliveryEntries == 0 )
			{
				stop = true;
			}
			else
			{
				// Sized by the received count; every slot is filled in order unless a field count
				// fails to parse.
				adjustedDeliveryEntries = new BirAdjustedDelivery[ numberDeliveryEntries ];

				for( int i=0; i<numberDeliveryEntries; i++ )
				{
					adjustedDeliveryEntries[i] = new BirAdjustedDelivery();

					adjustedDeliveryEntries[i].setTankNumber( tankNumber );

					adjustedDeliveryEntries[i].setDeliveryStartDateTime( stream.readDateTime( true ) );

					adjustedDeliveryEntries[i].setDeliveryEndDateTime( stream.readDateTime( true ) );

					String numberFieldsToFollowStr = stream.readString( 2 );

					// the field count is sent as a hex string
					try
					{
						// For example "15" gives 21 and "0A" gives 10.
						numberFieldsToFollowInt =  Integer.parseInt(numberFieldsToFollowStr,16);
					}
					catch (NumberFormatException ex)
					{
						System.out.println("AdjustedDeliveryReportResponse could not convert numberFieldsToFollowIntStr from str-hex-int... numberFieldsToFollowIntStr="+numberFieldsToFollowStr);

						// Returns with only the entries completed before this one.
						BirAdjustedDelivery[] parsed = new BirAdjustedDelivery[i];
						// With a failure at i=2, entries 0 and 1 are kept. Entry 2, whose times
						// were already set, and any later null slots are dropped.
						System.arraycopy(adjustedDeliveryEntries, 0, parsed, 0, i);
						adjustedDeliveryEntries = parsed;
						return stream;
					}

					// Exactly the count of values is read, so the next entry starts where this one
					// ends; values past the 21 fields are skipped.
					for( int j=0; j<Math.max(21, numberFieldsToFollowInt); j++ )// fields beyond the sent count (e.g. no temp probes) are set to NaN
					{
						// With a count of 10, ten values are read and indexes 10 to 20 get NaN.
						// With a count of 24, 24 values are read, and indexes 21 to 23 match no
						// case below, so they are consumed and dropped.
						float fValue = j < numberFieldsToFollowInt ? stream.readAsciiFloat() : Float.NaN;
						
						// NaN padding never compares below zero, so only received negative values
						// are printed, together with the whole raw buffer.
						if(fValue < 0. && debug_negative)
						{
							System.out.println("ADRR (-) value="+fValue+" j="+j);
							System.out.println("ADRR - ba="+ByteArrayUtil.toHexString(buf,0,buf.length));
						}

						// Field order by index: 0-3 start, end, adjusted and adjusted TC volume; 4
						// start height; 5-10 start temperatures 1-6; 11 end height; 12-17 end
						// temperatures 1-6; 18 total dispensed; 19-20 start and end temperature
						// averages.
						switch( j )
						{
							case 0:
								// fValue is already NaN when j is at or past the count, so the
								// repeated test here passes it through unchanged; the same holds
								// for every case below.
								adjustedDeliveryEntries[i].setStartVolume( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 1:
								adjustedDeliveryEntries[i].setEndVolume( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 2:
								adjustedDeliveryEntries[i].setAdjustedDelivery( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 3:
								adjustedDeliveryEntries[i].setAdjustedTcDelivery( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 4:
								adjustedDeliveryEntries[i].setStartFuelHeight( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 5:
								adjustedDeliveryEntries[i].setStartFuelTemp1( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 6:
								adjustedDeliveryEntries[i].setStartFuelTemp2( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 7:
								adjustedDeliveryEntries[i].setStartFuelTemp3( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 8:
								adjustedDeliveryEntries[i].setStartFuelTemp4( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 9:
								adjustedDeliveryEntries[i].setStartFuelTemp5( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 10:
								adjustedDeliveryEntries[i].setStartFuelTemp6( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 11:
								adjustedDeliveryEntries[i].setEndFuelHeight( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 12:
								adjustedDeliveryEntries[i].setEndFuelTemp1( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 13:
								adjustedDeliveryEntries[i].setEndFuelTemp2( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 14:
								adjustedDeliveryEntries[i].setEndFuelTemp3( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 15:
								adjustedDeliveryEntries[i].setEndFuelTemp4( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 16:
								adjustedDeliveryEntries[i].setEndFuelTemp5( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 17:
								adjustedDeliveryEntries[i].setEndFuelTemp6( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 18: // total dispensed during delivery
								adjustedDeliveryEntries[i].setTotDispensedDurDel( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 19: // start temp avg
								adjustedDeliveryEntries[i].setStartFuelTempAvg( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;

							case 20: // end temp avg
								adjustedDeliveryEntries[i].setEndFuelTempAvg( (j < numberFieldsToFollowInt ? fValue : Float.NaN) );
								break;
						}
					}

					// Logs each finished entry; debug is true only with an ext, so ext is non-null
					// here.
					if(debug)ext.getLog().trace("TlsBADResponse :readResponse adjustedDeliveryEntries["+i+"]="+adjustedDeliveryEntries[i].getBADLogString());
				}

				stop = true;
			}
		}

		// Reached after a count of 0, with entries null, or after every entry was parsed.
		return stream;
	}

	/**
	 * Init
	 */
	private final void init()
	{
		// Null is the not-parsed state that getBirAdjustedDeliveryEntries reports when
		// readResponse exits early.
		adjustedDeliveryEntries = null;
	}

}
