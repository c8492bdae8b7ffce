package com.tridium.andoverAC256.job;

import com.tridium.andoverAC256.BAndoverNetwork;
import com.tridium.andoverAC256.comm.AndoverCommReceiver;
import com.tridium.andoverAC256.comm.AndoverCommand;

import javax.baja.job.BJobState;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverConsoleJob is a terminal session with the controller: while it runs, the network is in
 * console state, so all the controller's text is fired as terminalUpdated, and the keys sent are
 * typed at the controller as they come. Canceling ends the session.
 */
public class BAndoverConsoleJob extends javax.baja.job.BJob
{
  public BAndoverConsoleJob() {}

  public BAndoverConsoleJob(BAndoverNetwork network)
  {
    this.network = network;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverConsoleJob.class);

  public void doRun(Context cx) throws Exception
  {
    synchronized (network)
    {
      network.setDriverState(AndoverCommReceiver.CONSOLE);
      try
      {
        // a carriage return brings up the prompt
        send("\r");
        synchronized (this)
        {
          while (getJobState() == BJobState.running) wait();
        }
      }
      finally
      {
        network.setDriverState(AndoverCommReceiver.NORMAL);
      }
    }
  }

  /** Type the keys at the controller. */
  public void send(String keys) throws Exception
  {
    network.getComm().transmitNoResponse(new AndoverCommand(keys, false));
  }

  public synchronized void doCancel(Context cx)
  {
    if (getJobState().isRunning()) setJobState(BJobState.canceling);
    notifyAll();
  }

  private BAndoverNetwork network;
}
