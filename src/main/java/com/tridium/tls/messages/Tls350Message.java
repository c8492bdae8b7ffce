/*
 * Builds outgoing console requests and does the generic header parse of a reply. getByteArray
 * frames a request as a start-of-header byte, command byte 105, the function code, a two-digit
 * tank and a checksum, and write sends those bytes. Subclasses override toResponse to choose a
 * response type; the default wraps the reply in a plain Tls350Response.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.OutputStream;

/**
 *
 * Tls350Message support
 *
 */

public class Tls350Message extends Message implements TlsMessageConst
{		
	public String functionCode;
  public  int tank;
  public  int errorCode;
  public  byte[] messageData;
  
  public void write(OutputStream os)
  {
    try
    {
    		// Write failures are printed to stderr and swallowed, so the caller sees no exception.
    		os.write(this.getByteArray());
    }
    catch(Exception e)
    {
      System.err.println(e);
      e.printStackTrace();
    }

  }

  public byte[] getByteArray()
  {
    TlsOutputStream tls = new TlsOutputStream();
		
		tls.write( SOH );   // start of header
		// 105 is ASCII 'i', the command that Tls350Response.getSuccessfulResponse checks for.
		tls.write( 105 ); // command byte
		tls.writeString( functionCode );
		tls.writeAsciiInt( tank, 2 );
		tls.writeCksum();
    
    return tls.toByteArray();
  }
	
  
  public Message toResponse(ReceivedMessage msg)
  {
    byte[] ba = ((TlsReceivedMessage)msg).getBytes();

    Tls350Response res = new Tls350Response();
    res.readResponse( ba );
    return res;
  }
  
  
  // define in derived classes
  //
  public void dataToString( StringBuffer buf ) { }
  
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("\n----msg header ----");
    
    buf.append("\n functionCode  = " + functionCode );
    buf.append("\n tank          = "   + "0x"+Integer.toHexString(tank) );

 		buf.append("\n----msg data ----");

		if ( messageData != null )
		{
    	for (int i = 0; i < messageData.length; i++)
    	{
      	// Masking with 0xff prints each byte as 0 to ff instead of a sign-extended value such as
      	// ffffff80.
      	buf.append("\n data["+i+"]      = " + Integer.toHexString(messageData[i] & 0xff) );
    	}
		}
		else
		{
      buf.append("\n data[]        = none" );
		}
  
    return buf.toString();
  }
  
 
	private final void init()
	{
  	errorCode = 0;
	}
	
	/**
	 * The start-of-header and command bytes are skipped before the three-character function code.
	 */
	public TlsInputStream readResponse(byte[] ba)
	{
	  TlsInputStream tis = new TlsInputStream(ba);
    
    tis.read(); // start of header 
    tis.read(); // command byte

    functionCode = tis.readString( 3 );
    tank = tis.readAsciiInt( 2 ); // tank number
		
		// Every remaining byte but the last goes into messageData, so at least one byte must
		// follow the tank digits for the size to be non-negative.
		messageData = new byte[ tis.available() - 1 ];		
		
    for (int i = 0; i < messageData.length; i++)
    {
      messageData[i] = (byte)tis.read();
    }

		return new TlsInputStream(messageData);

  }


	public Tls350Message()
	{
		super();
		init();
	}
	
	public Tls350Message(String functionCode, int tank)
	{
		super();
		init();
	  this.functionCode = functionCode;
		this.tank = tank;
	}
	
	public Tls350Message(String functionCode)
	{
		super();
		init();
	  this.functionCode = functionCode;
		// Without a tank argument the request carries tank 0.
		this.tank = 0;
	}
	
}
