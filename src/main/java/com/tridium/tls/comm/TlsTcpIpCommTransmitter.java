package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.CommTransmitter;
import com.tridium.basicdriver.message.Message;
import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.messages.Tls350Message;
import com.tridium.tls.messages.TlsMessageConst;

import java.io.OutputStream;

import javax.baja.util.ByteArrayUtil;

/**
 * TlsTcpIpCommTransmitter
 *
 */
public class TlsTcpIpCommTransmitter extends CommTransmitter
  implements TlsMessageConst
{
  /**
   * Sends one framed message: start sequence, message body, then writeBytesEnd. Any exception goes
   * to comm.handleFailedTransmit and is not thrown to the caller.
   */
  public void writeMessage(Message msg)
  {
    TlsTcpIpComm comm = (TlsTcpIpComm)getComm();
    BTlsTcpIpConsole net = (BTlsTcpIpConsole)comm.getNetwork();
    TlsTcpIpCommReceiver commReceiver = (TlsTcpIpCommReceiver)comm.getCommReceiver();

    try
    {
      // writeBytes locks the same stream object, so a message and a raw byte block cannot
      // interleave on the wire.
      synchronized (getOutputStream())
      {
        // With no network attached, nothing is written and the receiver state is left untouched.
        if (net == null)
          return;

        // Prepared before the first byte goes out, so the receiver is set for this request before
        // any reply can arrive.
        commReceiver.initReceiveState(msg);

        //**************************************************************
        // start the message
        //**************************************************************
        writeBytesStart(getOutputStream());

        //************************************************
        // write the message to the network
        //************************************************
        msg.write(getOutputStream());

        //***********************************************
        // write the terminating sequence to the network
        //***********************************************
        writeBytesEnd(getOutputStream());

        if (net.getLog().isTraceOn() && (net.getUserData().indexOf("comm") != -1))
        {
          // Reached only with trace on and "comm" in the network's user data. The cast expects the
          // message to be a Tls350Message.
          byte[] ba = ((Tls350Message)msg).getByteArray();

          net.getLog().trace(net.getName() + " !!!###!!! (TlsTcpIpCommTransmitter)- writeMessage... sent entire ba=" + ByteArrayUtil.toHexString(ba, 0, ba.length));
        }
      }
    }
    catch (Exception e)
    {
      comm.handleFailedTransmit(msg, e);
    }
  }

  //  ************************************************************************************
//  *     Writes a block of bytes
  //  ************************************************************************************
  /**
   * Writes a block of bytes to the network.
   *
   * @param b byte[]
   * @throws Exception
   */
  public void writeBytes(byte[] b)
    throws Exception
  {
    TlsTcpIpComm comm = (TlsTcpIpComm)getComm();
    BTlsTcpIpConsole net = (BTlsTcpIpConsole)comm.getNetwork();
    TlsTcpIpCommReceiver commReceiver = (TlsTcpIpCommReceiver)comm.getCommReceiver();

    //***********************************************
    // write the bytes to the network using a
    // synchronized block
    //***********************************************
    synchronized (getOutputStream())
    {
      // Here net may be null. Tracing is then skipped but the bytes are still written.
      if (net != null && net.getLog().isTraceOn() && (net.getUserData().indexOf("comm") != -1))
      {
        net.getLog().trace(net.getName() + "(TlsTcpIpCommTransmitter)- **** Sending Bytes []: ");

        net.getLog().trace(net.getName() + " !!!###!!! (TlsTcpIpCommTransmitter)- writeMessage... ending Bytes []: ");
        ByteArrayUtil.hexDump(b);
        net.getLog().trace("\n");
      }

      // Same order as writeMessage: receiver state first, then the bytes.
      commReceiver.initReceiveState(b);

      //**************************************************************
      // start the message
      //**************************************************************
      writeBytesStart(getOutputStream());

      //************************************************
      // write the bytes to the network
      //************************************************

      //
      // A zero length data buffer is allowed; then only the start and
      //   end sequences are sent.
      //
      if (b.length > 0)
      {
        getOutputStream().write(b);
      }

      //***********************************************
      // write the terminating sequence to the network
      //***********************************************
      writeBytesEnd(getOutputStream());
    }
  }

  //  ************************************************************************************
//  *  Outputs the finishing sequence for BTlsTcpIpConsole
//  ************************************************************************************

  /**
   * Flushes the output stream to finish the message.
   *
   * @param outputStream OutputStream
   * @throws Exception
   */
  public void writeBytesEnd(OutputStream outputStream)
    throws Exception
  {
    // No trailing bytes are written; ending a message is only a flush.
    outputStream.flush();
  }
}
