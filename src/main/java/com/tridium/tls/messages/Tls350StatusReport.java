/*
 * Requests the in-tank status report, function code 205, for one tank and turns the reply into a
 * Tls350StatusReportResponse. The proxy extension given to the constructor is handed on to the
 * response, so its debug settings carry over to parsing.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.point.BTls350InTankStaProxyExt;

import javax.baja.util.ByteArrayUtil;

/**
 * Tls350StatusReport
 *
 */
public class Tls350StatusReport extends Tls350Message implements TlsMessageConst
{
	private BTls350InTankStaProxyExt ext;
  private boolean debug;

  public Message toResponse(ReceivedMessage msg)
  {
    byte[] ba = ((TlsReceivedMessage)msg).getBytes();
    
    if ( debug )
    	ext.getLog().trace("TlsStaReport :toResponse []=" + ByteArrayUtil.toHexString(ba, 0, ba.length) );

    // The response gets the same ext and decides its own tracing from it.
    Tls350StatusReportResponse res = new Tls350StatusReportResponse( ext );
    res.readResponse( ba );
    return res;
  }

  public Tls350StatusReport()
  {
  }
  
  public Tls350StatusReport( int tank )
  {
    super("205", tank);
  }
  
  public Tls350StatusReport( int tank, BTls350InTankStaProxyExt ext )
  {
    super("205", tank);
    this.ext = ext;

		boolean localdebug = false;
    if ( ext!=null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg")!=-1 )
    {
    	localdebug = true;
    }    
    this.debug = localdebug;
	}
}
