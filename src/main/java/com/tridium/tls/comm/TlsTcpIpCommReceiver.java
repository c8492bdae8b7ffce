/*
 * Reads TLS response frames from the socket stream that TlsTcpIpComm supplies and clears. A
 * byte-by-byte state machine waits for SOH, then looks at the first data byte. A lowercase byte
 * starts the address form: data up to two adjacent '&', four checksum bytes, then a final byte.
 * Any other first byte goes straight to the final byte. Each call yields one TlsReceivedMessage or
 * null. It returns null when comm, network or stream is missing, at end of stream, and on socket
 * or I/O errors. The state field carries over between calls and is reset only through initRxState.
 */
package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.messages.TlsReceivedMessage;

import java.io.IOException;
import java.net.SocketException;

import javax.baja.io.ByteBuffer;
import javax.baja.util.ByteArrayUtil;

public class TlsTcpIpCommReceiver extends CommReceiver   
{

// STATES
    private static final int WAIT_FOR_START          = 0;
    private static final int READ_FIRST_CHAR         = 1;
    /**
     * This state and READ_UNTIL_APMERSAND2 alternate until two '&' bytes arrive in a row.
     */
    private static final int READ_UNTIL_APMERSAND1   = 2;
    private static final int READ_UNTIL_APMERSAND2   = 3;
    /**
     * READ_CKSUM1 through READ_CKSUM4 each store exactly one byte after the '&&' pair.
     */
    private static final int READ_CKSUM1             = 4;
    private static final int READ_CKSUM2             = 5;
    private static final int READ_CKSUM3             = 6;
    private static final int READ_CKSUM4             = 7;
    /**
     * In this state any byte ends the frame.
     */
    private static final int READ_ETX                = 9;

/**
Constructor: Initialize the data members.
*/
    public TlsTcpIpCommReceiver()
    {
        super();
        initFields();
    }

    /**
     * state starts at WAIT_FOR_START, so the first receive discards bytes until SOH.
     */
    private final void initFields()
    {
        rcv                = new ByteBuffer();
        state              = WAIT_FOR_START;
    }

/**
* Read a response message from the socket
*/ 
    protected ReceivedMessage receive() throws Exception 
    {

        int charValue;
        byte lastChar = -1;
        boolean finishedReadingResponse = false;
        boolean gotChar=false;

        // getComm must be a TlsTcpIpComm here, or the cast throws.
        TlsTcpIpComm comm = (TlsTcpIpComm) getComm();

        if (comm ==null) return null;

        BTlsTcpIpConsole network = (BTlsTcpIpConsole) comm.getNetwork();
        
        if (network==null) return null;

        // TlsTcpIpComm.closeSocket sets the stream to null. This branch then sleeps 5 seconds and
        // returns null. initSocketConnection interrupts this thread after installing a new stream,
        // which cuts the sleep short.
        if (getInputStream()==null)
        {
            network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"inputStream==null");
            // wait for a while so this process does not hog the cpu
            try{Thread.sleep(5000L);}catch(Exception ex){}
            return null;
        }
        else
        {     
            // Only the buffer is cleared. state keeps whatever the previous call left, including
            // READ_ETX after a finished frame, until initRxState runs.
            rcv.reset();   

            while (!finishedReadingResponse)
            {
            
                try
                {   
                    // -1 means end of stream. The loop sleeps 1 s and returns null, so it
                    // leaves through a finished frame, an exception or end of stream.
                    gotChar = ((charValue = getInputStream().read()) != -1);

                    lastChar = (byte)(charValue&0xff);

                    if (gotChar)
                    {

                        // Unlike the final hex dump, this per-byte trace does not check the
                        // network's user data for "comm".
                        network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"charValue="+Integer.toHexString(charValue)+" state="+state);

                        switch (state)
                        {
                            case WAIT_FOR_START:
                            {
                                // 0x01 starts a message, reset everything
                                if (charValue==TlsMessageConst.SOH)
                                {
                                    // A fresh SOH discards any partial frame and starts a new one
                                    // with SOH as its first byte.
                                    state = READ_FIRST_CHAR;
                                    rcv.reset();
                                    rcv.write(charValue);
                                    network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"detected start character, charValue="+Integer.toHexString(charValue));
                                }
                                break;
                            }

                            case READ_FIRST_CHAR:
                            {
                                // (char)charValue covers 0–255, so ASCII 'a'–'z' and Latin-1
                                // lowercase such as 0xE0 count as address bytes. For example, 'E'
                                // gives SOH 'E' + final byte, a 3-byte frame.
                                if (Character.isLowerCase((char)charValue)) state = READ_UNTIL_APMERSAND1; // this char is part of the message address
                                else state = READ_ETX; // message must be exception
                                rcv.write(charValue);
                                network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"reading first byte of message data, charValue="+Integer.toHexString(charValue));
                                break;
                            }

                            case READ_UNTIL_APMERSAND1:
                            {
                                // Example "a1&b&&": 'a' enters this state, '1' stays, '&'
                                // advances, 'b' returns here, '&' advances, '&' reaches
                                // READ_CKSUM1.
                                if (charValue == '&') state = READ_UNTIL_APMERSAND2; 
                                rcv.write(charValue);
                                network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"reading nth byte of message data, charValue="+Integer.toHexString(charValue));
                                break;
                            }

                            case READ_UNTIL_APMERSAND2:
                            {
                                // A lone '&' followed by anything else goes back to scanning. The
                                // byte is still kept in the frame.
                                if (charValue == '&') state = READ_CKSUM1; 
                                else state = READ_UNTIL_APMERSAND1;
                                rcv.write(charValue);
                                network.getLog().trace(network.getName()+"reading 2nd ampersand, charValue="+Integer.toHexString(charValue));
                                break;
                            }

                            // The checksum bytes are stored as received. No checksum is computed
                            // or compared in this class.
                            case READ_CKSUM1:
                            {
                                rcv.write(charValue);
                                network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"reading cs1 ampersand, charValue="+Integer.toHexString(charValue));
                                state = READ_CKSUM2;
                                break;
                            }

                            case READ_CKSUM2:
                            {
                                rcv.write(charValue);
                                state = READ_CKSUM3;
                                network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"reading cs2 ampersand, charValue="+Integer.toHexString(charValue));
                                break;
                            }

                            case READ_CKSUM3:
                            {
                                rcv.write(charValue);
                                state = READ_CKSUM4;
                                network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"reading cs3 ampersand, charValue="+Integer.toHexString(charValue));
                                break;
                            }

                            case READ_CKSUM4:
                            {
                                rcv.write(charValue);
                                state = READ_ETX;
                                network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"reading cs4 ampersand, charValue="+Integer.toHexString(charValue));
                                break;
                            }

                            // A full address frame is SOH, data, "&&", 4 checksum bytes, ETX. For
                            // example, SOH a & & c1 c2 c3 c4 ETX is 9 bytes.
                            case READ_ETX:
                            {
                                // the response ends here; only 0x03 (ETX) is kept
                                if (charValue == TlsMessageConst.ETX)
                                {
                                    rcv.write(charValue);
                                    finishedReadingResponse = true;
                                    network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"finished read from rcvLength="+rcv.getLength());
                                }
                                else
                                {
                                    // A non-ETX byte also ends the frame, but it is not stored.
                                    // The frame so far is still returned.
                                    finishedReadingResponse = true;
                                    network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"response received without ETX char... lastChar="+charValue+" rcvLength="+rcv.getLength());
                                }
                                
                                break;
                            }
                        }
                    }
                    else
                    {
                        // end of stream: sleep for 1 second so the caller does not spin, then return
                        network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"end of stream");
                        // After end of stream the partial buffer is dropped by the next call's
                        // reset. state keeps its position.
                        try{Thread.sleep(1000L);}catch(Exception ex){}
                        return null;
                    }
                }
                catch(SocketException so)
                {
                       // Closing the socket from another thread, as closeSocket does during stop,
                       // makes a blocked read throw SocketException. The call then ends with no
                       // message.
                       network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"SOCKET connection lost !!!!!!");
                       return null;
                }
                catch(IOException io)
                {
                    // Other read failures also return null. Any partial frame is discarded on the
                    // next call.
                    network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+"........Received IOException.............");
                    return null;
                }
                 
            }
        }

        if (rcv.getLength() <= WAIT_FOR_START) return null;

        byte[] ba = rcv.toByteArray();
        
        // The full hex dump is written only when trace is on and the user data contains "comm".
        if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+"(TlsTcpIpCommReceiver)- "+" read entire ba="+ByteArrayUtil.toHexString(ba, 0, ba.length));
        
        return (new TlsReceivedMessage(ba));
    }

    
/*
Invoked to initialize the receive state.
*/
    public void initRxState()
    {
        // Every new read attempt goes through here, so it begins by looking for SOH again.
        setDriverState(WAIT_FOR_START);
    }

    /**
     * Any int is accepted. A value matching no case makes receive read and ignore bytes until
     * state changes.
     */
    public void setDriverState(int state)
    {
        this.state = state;
    }

    public int getDriverState()
    {
        return state;
    }
    
/*
Invoked shortly after starting to attempt a read operation to initialize the state for the receive algorithm.
*/    
    public void initReceiveState(byte[] b)
    {
//  no private Message to reference in this implementation, just reinit the rx state
        initRxState();
    }

/*
Invoked shortly after starting to attempt a read operation to initialize the state for the receive algorithm.
This method may be overridden to provide additional initalization steps for the read algorithm
*/
    public void initReceiveState(Message msg)
    {
        // This overload behaves exactly like the byte-array overload and ignores msg.
        initRxState();
    }

    /**
     * Buffer for the frame being built. It is cleared at the start of each receive and again on
     * each SOH.
     */
    protected ByteBuffer               rcv;       
    
// Instance Data
    protected int    state;

}
