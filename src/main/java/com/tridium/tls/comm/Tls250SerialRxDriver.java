/*
 * Frames serial responses: bytes are dropped until SOH, then every byte up to and including ETX is
 * gathered in the inherited rcv buffer and returned as a TlsReceivedMessage. The inherited state
 * field holds the framing position across calls. initSerialMode does nothing.
 */
package com.tridium.tls.comm;

import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.messages.TlsReceivedMessage;

public class Tls250SerialRxDriver extends TlsSerialCommReceiver   
                                  implements TlsMessageConst {

    /**
     * State for collecting bytes after SOH. It must differ from the inherited WAIT_FOR_START (0).
     */
    public static final int READ_DATA = 1;

    public void initSerialMode() 
    {
    }
    
    
/**
* Read a reponse message
*/ 
    protected ReceivedMessage receive() throws Exception 
    {

        int charValue;
        byte lastChar = -1;
        boolean finishedReadingResponse = false;
        boolean gotChar = false;

        // Only the buffer is cleared here. A completed frame has already put state back to
        // WAIT_FOR_START.
        rcv.reset();

        while (!finishedReadingResponse) {
        
            // When read returns -1 the loop sleeps and tries again. So this method returns only
            // after a full SOH…ETX frame, or when an exception escapes.
            gotChar = ((charValue = getInputStream().read()) != -1);
            lastChar = (byte)(charValue&0xff);

            if (gotChar)
            {
                switch (state) 
                {
                    case WAIT_FOR_START:
                    {
                        // 0x01 starts a message, reset everything
                        if (charValue == SOH)
                        {
                            state = READ_DATA;
                            rcv.reset();
                            rcv.write(charValue);
                        }
                        break;
                    }
            
                    // SOH is tested only while waiting, so a second SOH before ETX is stored as
                    // ordinary data.
                    case READ_DATA:
                    {
                        rcv.write(lastChar);
                        // 0x03 ends the message
                        if (charValue == ETX)
                        {
                            finishedReadingResponse = true;
                            state = WAIT_FOR_START;
                        }
                        break;
                    }
                }
            }
            else
            {
            // sleep for 2.5 seconds before trying to read the next char
                try
                {
                    Thread.sleep(2500L);
                } catch (Exception ex){}                     
            }
        }

        if (rcv.getLength() <= WAIT_FOR_START) return null;

        return new TlsReceivedMessage(rcv.toByteArray());

    }
}
