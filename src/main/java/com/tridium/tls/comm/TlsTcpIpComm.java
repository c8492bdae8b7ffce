package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommTransaction;
import com.tridium.basicdriver.message.Message;
import com.tridium.tls.TlsException;
import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.enums.BTlsSocketStateEnum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;

/**
 * TlsTcpIpComm is responsible for opening the socket connection and coordinating the interaction 
 * between the transmitter and receiver (threads). There is one transmitter and one receiver
 * per network. The transmitter is called upon to write messages and wait for reponses.
 *
 */
public class TlsTcpIpComm extends Comm
{
/*
Constructor: Construct a TcpIpComm instance.
*/
    public TlsTcpIpComm(BTlsTcpIpConsole tnetwork, TlsTcpIpCommReceiver rcv, TlsTcpIpCommTransmitter xmtr)
    {
        super(tnetwork, rcv, xmtr);
        network = tnetwork;
    }


/**
  Called during startup of this comm. The actual startup of the transmitter
  and receiver is handled by the base class.
*/
    protected boolean started() throws Exception
    {
        // No socket is opened here. The connection is made by initSocketConnection, and until then
        // the receiver has no input stream and sleeps between checks.
        getCommReceiver().setAlive(true);
        tcpRxThread = new Thread(getCommReceiver()," "+network.getName());
        tcpRxThread.start();
        tcpRxThread.setPriority(Thread.NORM_PRIORITY);
        return true;
    }

/*
Stop Tcp/Ip
*/
    protected void stopped() throws Exception
    {
        getCommReceiver().setAlive(false);
        if ((getCommReceiver() != null) && (tcpRxThread != null))
        {
              // Waits the response timeout plus one second, so that a transaction still in
              // progress can finish before the socket goes.
              int responseTimeout = (int) network.getResponseTimeout().getMillis();

              try{Thread.sleep(responseTimeout+1000);}catch(Exception e){}
              // Closing before the interrupt makes a read blocked on the socket fail, so the
              // receiver's receive() returns. The second close covers a socket opened in between.
              closeSocket();
              tcpRxThread.interrupt();
              closeSocket();
              // The old receiver ends before a restart starts the next one.
              tcpRxThread.join();
        }
    }

    /**
     * Does nothing when no socket is held, so repeated calls are harmless. The status is set to
     * Closed only when a socket was actually dropped.
     */
    public void closeSocket()
    {
        if (commSocket != null)
        {
            try
            {
                commSocket.close();
                if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+"(TlsTcpIpComm)- "+"closeSocket()... SOCKET connection closed !!!!!!");
            }
            catch(Exception e)
            {
              network.getLog().trace(network.getName()+"(TlsTcpIpComm)- "+"closeSocket()... SOCKET connection close failed !!!!!!");
            }
            // Cleared even if close() threw, so the next connect always starts from a new socket.
            commSocket = null;
            // The receiver waits for the next stream instead of reading the closed one.
            getCommReceiver().setInputStream(null);
            network.setStatusTcpipConnection(BTlsSocketStateEnum.Closed);
        }
    }


/*
Connect to the remote Ip/Tcp connection. This connection must be closed when done.
*/
    private final void connectSocket() throws Exception
    {
// remote ipaddress and port
        if (network==null) throw new TlsException(102);

        InetAddress inetAddr = network.getInetAddr();
        if (inetAddr == null) throw new TlsException(103);
        // The Socket constructor connects at once; a refused or unreachable host throws, and
        // initSocketConnection catches it.
        commSocket = new Socket(inetAddr,network.getPort());
        network.setStatusTcpipConnection(BTlsSocketStateEnum.Connected);
    }




    /**
     * Drops any current socket, connects again and gives the receiver and transmitter new streams.
     * On failure it pauses 1 s and returns false instead of throwing. It is synchronized so that
     * close and connect from different callers never interleave.
     */
    protected synchronized boolean initSocketConnection ()
    {
        try
        {
            closeSocket(); // Close the socket and reopen it
            connectSocket(); // Connect and reopen the socket.

            getCommReceiver().setInputStream(new BufferedInputStream(commSocket.getInputStream()));

            getCommTransmitter().setOutputStream(new BufferedOutputStream(commSocket.getOutputStream()));
            // Wakes the receiver from its wait for a stream.
            if (tcpRxThread != null) tcpRxThread.interrupt();
        }
        catch (SocketException se)
        {
            if (network.getLog().isTraceOn())
            {
                BAbsTime traceTime = BAbsTime.make();
                network.getLog().trace(network.getName()+"(TlsTcpIpComm)- "+"initSocketConnection()... SocketException e="+se+"!!!!!! time="+traceTime);
                network.getLog().trace(" Ip: "+network.getInetAddr()+": "+network.getPort());
            }
            // Only SocketException failures advance this count.
            ++socketConnectionAttemptCount;

            // After more than 10 consecutive counted failures the flag is set once; it stays set
            // until a connection succeeds.
            if ((socketConnectionAttemptCount > 10) && !(socketConnectionAttemptAlarmLastSent))
            {
                socketConnectionAttemptAlarmLastSent = true;
            }
            // The pause stops a caller that retries in a loop from reconnecting without a break.
            try{Thread.sleep(1000L);}catch(Exception e){}
            return false;
        }
        catch (Exception ex)
        {
             if (network.getLog().isTraceOn())
            {
                BAbsTime traceTime = BAbsTime.make();
                network.getLog().trace(network.getName()+"(TlsTcpIpComm)- "+"initSocketConnection()... Exception e="+ex+"!!!!!! time="+traceTime);
                network.getLog().trace(" Ip: "+network.getInetAddr()+": "+network.getPort());
            }

            if ((socketConnectionAttemptCount > 10) && !(socketConnectionAttemptAlarmLastSent))
            {
                socketConnectionAttemptAlarmLastSent = true;
            }
            try{Thread.sleep(1000L);}catch(Exception e){}
            return false;
        }
        // If we are here then have initialized the connection and set the socket.
        // Everything went fine so reset the counter.
        socketConnectionAttemptCount = 0;

        // Cleared on success so that a later run of failures can set it again.
        if (socketConnectionAttemptAlarmLastSent)
        {
            socketConnectionAttemptAlarmLastSent = false;
        }
        return true;
    }

/*
* Performs a message transmission without waiting for response. This method can be 
* used to send messages that do not expect a response. This method may be overridden 
* by the concrete Comm subclass. 
*
* Overridden in order to allow sharing of a single socket through multiple devices.
* 
*/
    public void transmitNoResponse(Message request) throws TlsException
    {
        if(request == null)
        {
            network.getLog().trace(network.getName()+"(TlsTcpIpComm)- "+"transmitNoResponse(.)... msg==null!!!!!!");
            return;
        }
   
        // if the comm has not been started an exception should be thrown
        if (!isCommStarted())
          throw new TlsException("Communication handler service not started.");
        

        // While the comm is active every send reconnects first. If reconnecting fails, the message
        // is not sent and no exception is raised.
        if(network.isCommActive())
        {
            if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+"(TlsTcpIpComm)- "+"transmitNoResponse(.)... init socket connection if sharing!!!!!!");
            TlsTcpIpComm tlsTcpIpComm = (TlsTcpIpComm)network.getComm();
            if(!tlsTcpIpComm.initSocketConnection()) return; // Connect and reopen the socket.
        }

        getCommTransmitter().writeMessage(request);
        network.incrementSent();
    }


    protected Message processTransmit(Message request, BRelTime responseTimeout) throws TlsException
    {
        if (!isCommStarted())
        {
          throw new TlsException("Communication handler service not started.");
        }

        if(network.isCommActive())
        {
            if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+"(TlsTcpIpComm)- "+"processTransmit(..)... init socket connection if sharing!!!!!!");
            TlsTcpIpComm tlsTcpIpComm = (TlsTcpIpComm)network.getComm();
            if(!tlsTcpIpComm.initSocketConnection()) return null; // Connect and reopen the socket.
        }

        // The transaction is taken before writing so that a response to this request has somewhere
        // to land.
        CommTransaction trans = getCommTransactionManager().getCommTransaction(request);
        Message response = null;
        // The isComplete checks before and after wait cover a response that arrives before the
        // wait begins, and a wakeup without a response.
        synchronized(trans)
        {
            if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+" TlsTcpIpComm - "+"processTransmit(..)... getting xmtr and passing outgoing message");
            // Transmit the message
            getCommTransmitter().writeMessage(request);
            network.incrementSent();
            // Wait for the timeout period if the response has not been received.
            try
            {
                if (!trans.isComplete())
                {
                    if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+" TlsTcpIpComm - "+"processTransmit(..)... waiting responseTimeout for response");
                    // A zero timeout means wait with no limit, per Object.wait.
                    trans.wait(responseTimeout.getMillis());
                    if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+" TlsTcpIpComm - "+"processTransmit(..)... wake from waiting responseTimeout for response");
                    if (!trans.isComplete())
                    {
                        
                        if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) 
                        {
                            Object tag = trans.getRequestMessage().getTag();
                            network.getLog().trace(network.getName()+"TlsTcpIpComm - "+"processTransmit(..)... CommTransaction timed out (tag: " + tag + ')');
                            if (tag!=Message.DEFAULT_TAG)
                            {
                                try
                                {
                                    Message failedRequest = trans.getRequestMessage();
                                    if (failedRequest!=null) network.getLog().trace(network.getName()+"TlsTcpIpComm - "+"processTransmit(..)... Failure to get response for sent message: " + failedRequest.toDebugString());
                                }
                                catch(Exception ex)
                                {
                                    // protect against a possible NPE
                                }
                            }
                        }
                       if (network.getLog().isTraceOn() && network.getUserData().indexOf("comm")!=-1) network.getLog().trace(network.getName()+" TlsTcpIpComm - "+"TlsTcpIpComm - "+"processTransmit(..)... response was null... <"+this+">");
                       // On timeout the response is cleared and counted, so the caller gets null.
                       trans.setResponseMessage(null);
                       network.incrementTimeouts();
                    }
                    // assign in case a response occured prior to checking completeness
                    trans.setComplete(true);
                }
            }
            catch (InterruptedException e){
            }
        }

        response = trans.getResponseMessage();
        
        // With a shared connection the socket is released after every transaction instead of being
        // kept open.
        if (network.getShareTcpipConnection())
        {
            closeSocket();
            network.setStatusTcpipConnection(BTlsSocketStateEnum.Closed);
        }

        // Freed only after its response has been read out.
        getCommTransactionManager().freeCommTransaction(trans);
        return(response);
    }

    private Socket                  commSocket;
    
// THREADS
    protected Thread                  tcpRxThread;             // Thread for receiving messages

    private BTlsTcpIpConsole                       network;
    private int  socketConnectionAttemptCount;
    /**
     * Set once more than 10 consecutive connect failures occur; cleared by the next successful
     * connect.
     */
    private boolean  socketConnectionAttemptAlarmLastSent;
}
