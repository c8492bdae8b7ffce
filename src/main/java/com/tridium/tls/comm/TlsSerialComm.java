package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BasicException;
import com.tridium.tls.consoles.BTlsSerialConsole;

import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.serial.BISerialPort;
import javax.baja.serial.BISerialService;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;

/**
 * TlsSerialComm is responsible for opening the serial port and coordinating the interaction 
 * between the transmitter and receiver (threads). There is one transmitter and one receiver
 * per serial network. The transmitter is called upon to write messages and wait for reponses.
 *
 */
public class TlsSerialComm extends Comm
{

/**
   Called during startup of this comm. The actual startup of the transmitter
   and receiver is handled by the base class.
*/
   protected boolean started() throws Exception
   {
      BISerialService service = null;
   
      try
      {
         // get the serial sevice
         service = (BISerialService) Sys.getService(BISerialService.TYPE);
   
         // open the port with the console's port configuration
         serialPort = ((BTlsSerialConsole) getNetwork()).getSerialPortConfig().open(getNetwork().getName());

         // Use the serial service's minimum timeout
         serialPort.enableReceiveTimeout(service.getMinTimeout());
  
         // set the inputStream and outputStream
 
         in  = serialPort.getInputStream();
         out = serialPort.getOutputStream();

       }
       catch(Exception e)
       {
          ((BTlsSerialConsole) getNetwork()).getLog().error("Error opening and configuring the serial port", e);
          
          // On any failure, close whatever was already opened so the port is released before the
          // exception is passed on.
          if (in != null)
          {
             try
             {
                in.close();
             }
             catch (Exception ex)
             {
                ((BTlsSerialConsole) getNetwork()).getLog().error("Unable to close serial input stream.", ex);
             }
          }         
         
          if (out != null)
          {
             try
             {
                out.close();
             }
             catch (Exception ex)
             {
                ((BTlsSerialConsole) getNetwork()).getLog().error("Unable to close serial output stream.", ex);
             }
          }
         
          if (serialPort != null) 
          {
             serialPort.close();
          }
          // Rethrown so the startup failure reaches the caller.
          throw e;
      }

 
      // Let the receiver know abut the InputStream 
      // Let the transmitter know about the OutputStream
 
      getCommReceiver().setInputStream(in);
      // Both streams are handed over before the receiver thread starts, because its receive()
      // reads from getInputStream() straight away.
      getCommTransmitter().setOutputStream(out);
   
      // fire off the receiver thread
 
      rxThread = new Thread(getCommReceiver(), "TlsSerialRcv:"+getNetwork().getName());
      // The alive flag is set before start() so the new thread sees it from its first pass.
      getCommReceiver().setAlive(true);
      rxThread.start();
      rxThread.setPriority(Thread.NORM_PRIORITY);

      return true;
   }

/**
stop serial port
*/
   protected void stopped() throws Exception
   {
      // Interrupting cuts short a receiver sleeping between empty reads, so it can notice it is no
      // longer alive.
      getCommReceiver().setAlive(false);
      if ((getCommReceiver() != null) && (rxThread != null))
      {
         rxThread.interrupt();
      }
   
      if (in != null)
      {
         try
         {
            in.close();
         }
         catch (Exception e)
         {
            ((BTlsSerialConsole) getNetwork()).getLog().error("Unable to close serial input stream.", e);
         }
      }
   
      if (out != null)
      {
         try
         {
            out.close();
         }
         catch (Exception e)
         {
            ((BTlsSerialConsole) getNetwork()).getLog().error("Unable to close serial output stream.", e);
         }
      }
   
      if (serialPort != null)
      {
         // Undoes the receive timeout enabled in started() before the port is closed.
         serialPort.disableReceiveTimeout();
         serialPort.close();
      }
   
      in = null;
      out = null;
   }
   
/*
 * Performs a message transaction. This causes the transmission of the specified message 
 * and waits for a response if one is expected. Request/response transactions are synchronized 
 * for each comm instance. If no response is received an exception is thrown.
 *
 * Overridden in order to implement the interMessageDelay feature. 
 * 
 */
   public Message transmit(Message request, BRelTime responseTimeout, int retries) throws BasicException
   {   
      // do nothing if the message is null
      if (request == null) return null;
   
      // if no response is expected, deliver message and return null
      if (!request.getResponseExpected())
      {
         // transmitNoResponse applies the inter-message delay itself, so it is not applied here a
         // second time.
         transmitNoResponse(request);
         return null;
      }
   
      performInterMessageDelay();
      // The delay is applied once, before the base class sends the message and handles any
      // retries.
      return super.transmit(request, responseTimeout, retries);
   }

/*
 * Performs a message transmission without waiting for response. This method can be 
 * used to send messages that do not expect a response. This method may be overridden 
 * by the concrete Comm subclass. 
 *
 * Overridden in order to implement the interMessageDelay feature. 
 * 
 */
   public void transmitNoResponse(Message request) throws BasicException
   {
      // do nothing if the message is null
      if (request == null) return;
   
      // if the comm has not been started an exception should be thrown
      if (!isCommStarted())
      {
         throw new BasicException("Communication handler service not started.");
      }
   
      performInterMessageDelay();
      super.transmitNoResponse(request);
   }

   
/**
 * Records the receive time for the inter message delay and passes
 * the received message on.
 */
   public void receive(ReceivedMessage response)
   {
      if (response==null) return;

      // The receipt time is the reference point for the next inter-message delay.
      setReceivedMessageTicks(Clock.ticks());
      super.receive(response);
   }
   
   
   /**
    * Sleeps until interMessageDelay ms have passed since the last received message. For example,
    * with a 100 ms delay and 40 ms elapsed it sleeps 60 ms; with 95 ms elapsed the 5 ms remainder
    * is raised to MIN_SLEEP_TIME (10 ms). A delay of zero or less turns the feature off.
    */
   protected void performInterMessageDelay()
   {
// Intermessage delay
   
      long interMessageDelay = ((BTlsSerialConsole) getNetwork()).getInterMessageDelay().getMillis();
      
      
      if (interMessageDelay <= 0) return;


      // time since the last received message
      long timeLapse = Clock.ticks() - lastRecvMessageTicks; 
      
      
      // Enough time has already passed, so there is no sleep at all and MIN_SLEEP_TIME does not
      // apply.
      if (timeLapse >= interMessageDelay) return;
      
      
      long timeToWait = Math.max(interMessageDelay- timeLapse, MIN_SLEEP_TIME); 

      // Note that timeToWait is always at least MIN_SLEEP_TIME
      try
      {
         Thread.sleep(timeToWait);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   protected void setReceivedMessageTicks(long ticks)
   {
      lastRecvMessageTicks = ticks;
   }
   
    public BISerialPort getSerialPort()
    {
        return serialPort;
    }
    
    public TlsSerialComm(BTlsSerialConsole network, TlsSerialCommReceiver rcv)
    {
        super(network, rcv);
        initFields();
    }

    private final void initFields()
    {
        // Zero means no message has been received yet.
        lastRecvMessageTicks      = 0;
    }

// private attributes
   private BISerialPort serialPort;
   private InputStream in;
   private OutputStream out;
   private Thread rxThread;

// For inter message delay
   private long lastRecvMessageTicks;      
   /**
    * Lower bound for any sleep in performInterMessageDelay.
    */
   private static final long MIN_SLEEP_TIME = 10; //ms
    
}
