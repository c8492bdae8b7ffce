package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.OutputStream;

/**
 *  com.tridium.tls.messages.Tls250Message
 *   Basic Message if you want to send it
 *
 */
public class Tls250Message extends Message implements TlsMessageConst
{
	public String functionCode;
	public int  tank;
	public byte[] messageData;
	public int     errorCode;

	/**
	 * Write the message out to the OutputStream given
	 * @param oStream The OutputStream to write to
	 */
	public void write(OutputStream oStream)
	{
		// Write errors are printed, not thrown, so the caller gets no sign that the frame was not
		// sent.
		try
		{
			oStream.write(getByteArray());
		}
		catch (Exception e)
		{
			System.err.println(e);
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------
	// getByteArray()
	//
	// Build the bytes to send: start of header (0x01), function code,
	// tank and checksum.
	//------------------------------------------------------------------------

	public byte[] getByteArray()
	{
		// The frame is SOH, then the function code as given, then the tank as one ASCII digit,
		// then the checksum. For example, tank 3 is sent as the character '3'.
		TlsOutputStream out = new TlsOutputStream();

		out.write( SOH );  // start of header

		out.writeString( functionCode );

		out.writeAsciiInt( tank, 1 );

		out.writeCksum( );

		return out.toByteArray();
	}

	/**
	 * Return the response to this message
	 *
	 * @param msg the message to return
	 * @return the response to this message
	 */
	public Message toResponse(ReceivedMessage msg)
	{
		// msg must be a TlsReceivedMessage, or the cast throws ClassCastException.
		byte[] databuf = ((TlsReceivedMessage) msg).getBytes();

		Tls250Response resp = new Tls250Response();

		resp.readResponse( databuf );

		return resp;
	}

	/**
	 * This is the function that is called to take the raw response
	 * from the device
	 */
	public TlsInputStream readResponse(byte[] buf)
	{
		// The reply is expected as SOH, a 2-char function code, a 1-digit tank, the payload and
		// one trailing checksum byte.
		TlsInputStream tis = new TlsInputStream( buf );

		tis.read( );  // consume soh

		functionCode = tis.readString( 2 );

		tank = tis.readAsciiInt( 1 );

		// The last remaining byte is the checksum and is left out. For example, a 10-byte reply
		// leaves 6 bytes after the header, so the payload is 5 bytes.
		messageData = new byte[tis.available()-1];

		for( int i=0; i<messageData.length; i++ )
		{
			// read() returns an int, so it is masked and narrowed back to a byte.
			messageData[i] = (byte)( tis.read() & 0xFF );
		}

		// The returned stream covers only the payload, so callers start reading at the first data
		// byte.
		tis = new TlsInputStream( messageData );

		return tis;
	}

	/**
	 * Add data payload of message to the string buffer passed in
	 *
	 * @param sb the string buffer
	 */
	public void dataToString( StringBuffer sb )
	{
	}

	/**
	 * This outputs nicely for debugging
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "\n------------------header start-------------------" );
		sb.append( "\n functionCode  = "+functionCode );
		// The tank is shown in hex, not decimal.
		sb.append( "\n tank          = 0x"+Integer.toHexString(tank) );

    if( messageData != null )
    {
      for( int i=0; i<messageData.length; i++ )
      {
        sb.append( "\n data["+i+"]      = "+(Integer.toHexString( messageData[i]&0xff ))  );
      }
    }

		return sb.toString();
	}

	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------

	private final void init()
	{
		this.errorCode = 0;
	}

	/**
	 * The default constructor.
	 */
	public Tls250Message()
	{
		init();
	}

	/**
	 * Normal constructor
	 */
	public Tls250Message( String functionCode, int tankNumber )
	{
		init();

		this.functionCode = functionCode;
		this.tank = tankNumber;
	}
}
