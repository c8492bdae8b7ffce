package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.io.ByteBuffer;

/**
 * Base for serial receivers. It holds the byte buffer and the frame state that a subclass's
 * receive() moves forward.
 */
public abstract class TlsSerialCommReceiver extends CommReceiver
{

// CONSTANTS
    public static final int    WAIT_FOR_START = 0;    // this is the inactive state
    
    
/**
Constructor: Initialize the data members.
*/
    public TlsSerialCommReceiver()
    {
        super();
        initFields();
    }

/*
 * Invoked shortly after starting to attempt a read operation to initialize the state for the receive algorithm.
 * 
 * Overridden in order to initialize the read state.
 */    
    public void initReceiveState(byte[] b)
    {
// no private Message to reference in this implementation, just reinit the rx state
        initRxState();
    }

/*
 Invoked shortly after starting to attempt a read operation to initialize the state for the receive algorithm.
 This method may be overridden to provide additional initalization steps for the read algorithm
*/
    public void initReceiveState(Message msg)
    {
        initRxState();
    }

/*
 Invoked to initialize the receive state.
*/
    public void initRxState()
    {
        // Each new read starts by looking for the start byte again.
        setDriverState(WAIT_FOR_START);
    }

    public void setDriverState(int state)
    {
        this.state = state;
    }

    public int getDriverState()
    {
        return state;
    }
    
/**
* Subclasses read a message for this network here. This base version
* always returns null.
*/ 
    protected ReceivedMessage receive() throws Exception 
    {
        // null means nothing was received.
        return null;
    }

    private final void initFields()
    {
        rcv         = new ByteBuffer();
        state       = WAIT_FOR_START;
    }

    protected ByteBuffer               rcv;       
    
// Instance Data
    protected int    state;

}
