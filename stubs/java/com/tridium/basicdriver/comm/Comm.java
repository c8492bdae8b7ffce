// Stand-in for the host basic driver's comm: one transaction at a time, its request written by the
// transmitter and its response handed over by the receiver thread; null after the timeout.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BasicException;

import javax.baja.sys.BRelTime;

public abstract class Comm
{
  public Comm(BBasicNetwork network, CommReceiver rcv)
  {
    this(network, rcv, new CommTransmitter());
  }

  public Comm(BBasicNetwork network, CommReceiver rcv, CommTransmitter xmtr)
  {
    this.network = network;
    this.rcv = rcv;
    this.xmtr = xmtr;
    rcv.comm = this;
    xmtr.comm = this;
  }

  public void start() throws Exception { commStarted = started(); }

  public void stop() throws Exception
  {
    commStarted = false;
    stopped();
  }

  protected boolean started() throws Exception { return true; }
  protected void stopped() throws Exception {}

  public boolean isCommStarted() { return commStarted; }

  /**
   * Send the request and wait for its response, trying again up to retries times; null when none came.
   */
  public synchronized Message transmit(Message request, BRelTime responseTimeout, int retries) throws BasicException
  {
    if (!request.getResponseExpected())
    {
      transmitNoResponse(request);
      return null;
    }
    for (int i=0; i<=retries; ++i)
    {
      Message response = processTransmit(request, responseTimeout);
      if (response != null) return response;
    }
    return null;
  }

  public void transmitNoResponse(Message request) throws BasicException
  {
    if (!isCommStarted()) throw new BasicException("Communication handler service not started.");
    xmtr.writeMessage(request);
    network.incrementSent();
  }

  protected Message processTransmit(Message request, BRelTime responseTimeout) throws BasicException
  {
    if (!isCommStarted()) throw new BasicException("Communication handler service not started.");
    CommTransaction trans = transactions.getCommTransaction(request);
    synchronized (trans)
    {
      xmtr.writeMessage(request);
      network.incrementSent();
      try
      {
        if (!trans.isComplete()) trans.wait(responseTimeout.getMillis());
      }
      catch (InterruptedException e)
      {
      }
      if (!trans.isComplete()) network.incrementTimeouts();
      trans.setComplete(true);
    }
    transactions.freeCommTransaction(trans);
    return trans.getResponseMessage();
  }

  /**
   * The response of the waiting transaction, made by its request from the frame.
   */
  public void receive(ReceivedMessage rm)
  {
    CommTransaction trans = transactions.getPending();
    if (trans == null) return;
    Message response = trans.getRequestMessage().toResponse(rm);
    synchronized (trans)
    {
      if (trans.isComplete()) return;
      trans.setResponseMessage(response);
      trans.setComplete(true);
      trans.notifyAll();
    }
  }

  public void handleFailedTransmit(Message msg, Exception e)
  {
    network.getLog().error("Cannot send " + msg.toDebugString() + ": " + e);
  }

  public BBasicNetwork getNetwork() { return network; }
  public CommReceiver getCommReceiver() { return rcv; }
  public CommTransmitter getCommTransmitter() { return xmtr; }
  public CommTransactionManager getCommTransactionManager() { return transactions; }

  private final BBasicNetwork network;
  private final CommReceiver rcv;
  private final CommTransmitter xmtr;
  private final CommTransactionManager transactions = new CommTransactionManager();
  private volatile boolean commStarted;
}
