package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.point.BTls350DelVarProxyExt;

import javax.baja.util.ByteArrayUtil;

/**
 *  com.tridium.tls.messages.Tls350DeliveryVarianceReport
 *   Basic 350 Message for retrieving Delivery Variance Report
 */

public class Tls350DeliveryVarianceReport extends Tls350Message implements TlsMessageConst
{
	private BTls350DelVarProxyExt ext;
  	private boolean debug;

	// constructor - NULL
	public Tls350DeliveryVarianceReport( )
	{
	}

	// constructor - NORMAL
	public Tls350DeliveryVarianceReport( int tankNumber )
	{
		// Function code 227 requests the delivery variance report for the given tank.
		super( "227", tankNumber );
	}

	public Tls350DeliveryVarianceReport( int tankNumber, BTls350DelVarProxyExt p )
	{
		super( "227", tankNumber );

		ext = p;
		
		// debug needs a non-null ext, trace logging on, and "msg" in the device user data. Without
		// ext it is always false.
		debug = ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg")!=-1? true : false;
	}
	
	/**
	 * Get the response to this message as a byte array, then convert it to a response object.
	 *
	 * @param msg the message
	 * @return the response object
	 */
	public Message toResponse( ReceivedMessage msg )
	{
		// msg must be a TlsReceivedMessage, or the cast throws ClassCastException.
		byte[] databuf = ((TlsReceivedMessage) msg).getBytes();

		if(debug)ext.getLog().trace("TlsDVReport :toResponse []="+ByteArrayUtil.toHexString( databuf, 0, databuf.length ));
	
		// ext is passed through to the response as is; it is null when the object was built with
		// the other constructors.
		Tls350DeliveryVarianceReportResponse resp = new Tls350DeliveryVarianceReportResponse( ext );
		resp.readResponse( databuf );

		return resp;
	}

}
