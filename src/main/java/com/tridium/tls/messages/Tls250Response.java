package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

/**
 * Response for a Tls250Message
 *
 */
public class Tls250Response extends ReceivedMessage
{
	protected byte[] messageData;
	protected String functionCode;
	protected int    tank;

	/**
	 * Return the response to this message
	 *
	 * @param msg the message to return
	 * @return the response to this message
	 */
	public Message toResponse(ReceivedMessage msg)
	{
		// The reply is parsed into a new response object; this instance is left unchanged.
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
		// This uses the same layout as Tls250Message.readResponse: SOH, 2-char code, 1-digit tank,
		// payload and checksum.
		TlsInputStream tis = new TlsInputStream( buf );

		tis.read( );  // consume soh

		functionCode = tis.readString( 2 );

		tank = tis.readAsciiInt( 1 );

		messageData = new byte[tis.available()-1]; // the minus 1 is for the checksum

		for( int i=0; i<messageData.length; i++ )
		{
			messageData[i] = (byte)( tis.read() & 0xFF );
		}

		tis = new TlsInputStream( messageData );

		return tis;
	}

	public String toDebugString()
	{
    	// messageData stays null until readResponse has run.
    	return ByteArrayUtil.toHexString( messageData, 0, messageData.length );
	}

}
