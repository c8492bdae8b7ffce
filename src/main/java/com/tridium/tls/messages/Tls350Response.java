package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

/**
 * Tls350Response message
 *
 */
public class Tls350Response extends ReceivedMessage
{
  protected String functionCode;
  protected  int tank;
  protected  byte[] messageData;
  private int command;
   
  public String getStringValue() {return "";}

  /**
   * True for a reply to the 'i' command that ends with the "&&" terminator and its four checksum
   * characters; an error reply is false.
   */
  public boolean getSuccessfulResponse()
  {
    int n = messageData == null ? 0 : messageData.length;
    return command == 'i' && n >= 6 && messageData[n-6] == '&' && messageData[n-5] == '&';
  }

  
  public Message toResponse(ReceivedMessage msg)
  {
    byte[] ba = ((TlsReceivedMessage)msg).getBytes();
    
    Tls350Response res = new Tls350Response();
    res.readResponse( ba );
    return res;
  }

  /**
   * Skips the start-of-header and command bytes, then reads a three-character function code and a
   * two-digit tank. Every remaining byte except the last goes into messageData. Subclasses parse
   * from the returned stream.
   */
  public TlsInputStream readResponse(byte[] ba)
  {
    TlsInputStream tis = new TlsInputStream(ba);
    tis.read(); // start of header
    command = tis.read(); // tls command byte

    functionCode = tis.readString( 3 );
    tank = tis.readAsciiInt( 2 ); // tank number
		
		messageData = new byte[ tis.available() - 1 ];		
		
    for (int i = 0; i < messageData.length; i++)
    {
      messageData[i] = (byte)tis.read();
    }
    return new TlsInputStream(messageData);
  }

	/**
	 * messageData is null until readResponse has run.
	 */
	public String toDebugString()
	{
		return ByteArrayUtil.toHexString( messageData, 0, messageData.length );
	}


}
