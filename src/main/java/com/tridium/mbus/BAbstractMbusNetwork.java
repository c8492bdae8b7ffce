package com.tridium.mbus;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.tridium.mbus.comm.MBusTxTimings;
import com.tridium.mbus.jobs.BMbusTxRxProfile;
import com.tridium.mbus.messages.MbusMessage;
import com.tridium.mbus.messages.MbusResponseMessage;
import com.tridium.mbus.utils.MbusLogInputOutput;
import com.tridium.mbus.utils.MbusToolkit;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.serial.BISerialPort;
import javax.baja.serial.BSerialHelper;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BWorker;
import javax.baja.util.IFuture;

/**
 * M-Bus master on a serial line: one request on the bus at a time, under a send lock that a
 * caller holds by its key until it calls unlockSends.
 */
public abstract class BAbstractMbusNetwork
  extends BDeviceNetwork
{
  public static final Property serialPortConfig = newProperty(0, new BSerialHelper(), null);
  public static final Property txRxProfile = newProperty(0, new BMbusTxRxProfile(), null);
  public static final Property worker = newProperty(0, new BWorker(), null);

  public BSerialHelper getSerialPortConfig() { return (BSerialHelper)get(serialPortConfig); }
  public BMbusTxRxProfile getTxRxProfile() { return (BMbusTxRxProfile)get(txRxProfile); }
  public BWorker getWorker() { return (BWorker)get(worker); }

  /**
   * The network's timings, from its transmit/receive profile.
   */
  public MBusTxTimings getTxTimings() { return getTxRxProfile().getMBusTxTimings(); }

  public IFuture postAsync(Runnable r)
  {
    getWorker().post(r);
    return null;
  }

  public void serviceStopped()
    throws Exception
  {
    closePort();
  }

  /**
   * Sends the message and waits for the slave's reply: a single character, a short or a long
   * frame. Retries as the timings say; null when nothing came. The caller's key holds the bus
   * until unlockSends(key); the thread that holds it may send under another key.
   */
  public MbusResponseMessage sendMBusSync(MBusTxTimings timings, Object lock, MbusMessage msg, long txRxTime)
  {
    try
    {
      lockSends(lock);
      openPort(timings);
      byte[] bytes = msg.getBytes();
      for (int attempt=0; attempt<=timings.retryTransmission; ++attempt)
      {
        long wait = lastSend + timings.intermessageDelay - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        rx.clear();
        if (MbusLogInputOutput.log.isTraceOn()) MbusLogInputOutput.log.trace("TX " + MbusToolkit.toHex(bytes, 0, bytes.length));
        out.write(bytes);
        out.flush();
        byte[] reply = receive(timings.responseTimeout.getMillis() + txRxTime);
        lastSend = System.currentTimeMillis();
        if (reply == null) continue;
        if (MbusLogInputOutput.log.isTraceOn()) MbusLogInputOutput.log.trace("RX " + MbusToolkit.toHex(reply, 0, reply.length));
        return new MbusResponseMessage(reply);
      }
      return null;
    }
    catch (Exception e)
    {
      MbusToolkit.error("Send failed", e);
      closePort();
      return null;
    }
  }

  public void unlockSends(Object lock)
  {
    synchronized (locks)
    {
      if (lock.equals(lockKey))
      {
        lockKey = null;
        lockThread = null;
        locks.notifyAll();
      }
    }
  }

  private void lockSends(Object lock)
    throws InterruptedException
  {
    synchronized (locks)
    {
      while (lockKey != null && !lockKey.equals(lock) && lockThread != Thread.currentThread()) locks.wait();
      if (lockKey == null)
      {
        lockKey = lock;
        lockThread = Thread.currentThread();
      }
    }
  }

  /**
   * The bytes of one reply: E5 alone, 10 C A CS 16, or 68 L L 68 ... CS 16 (what the frame's
   * length says). Anything more, or else, within a character gap is kept too, for the collision
   * check.
   */
  private byte[] receive(long timeout)
    throws InterruptedException
  {
    Integer first = (Integer)rx.poll(timeout, TimeUnit.MILLISECONDS);
    if (first == null) return null;
    java.io.ByteArrayOutputStream acc = new java.io.ByteArrayOutputStream();
    acc.write(first.intValue());
    int need = first.intValue() == 0x10 ? 5 : first.intValue() == 0x68 ? 4 : 1;
    while (true)
    {
      Integer b = (Integer)rx.poll(acc.size() < need ? timeout : GAP, TimeUnit.MILLISECONDS);
      if (b == null) break;
      acc.write(b.intValue());
      if (first.intValue() == 0x68 && acc.size() == 2) need = (b.intValue() & 0xFF) + 6;
    }
    return acc.toByteArray();
  }

  private synchronized void openPort(MBusTxTimings timings)
    throws Exception
  {
    if (port != null) return;
    port = getSerialPortConfig().open(getName());
    out = port.getOutputStream();
    final InputStream in = port.getInputStream();
    final BISerialPort p = port;
    Thread reader = new Thread("MbusRx:" + getName())
    {
      public void run()
      {
        try
        {
          for (int b; (b = in.read()) >= 0; ) rx.add(Integer.valueOf(b));
        }
        catch (Exception e)
        {
          synchronized (BAbstractMbusNetwork.this) { if (port == p) MbusToolkit.error("Receive failed", e); }
        }
        synchronized (BAbstractMbusNetwork.this) { if (port == p) { p.close(); port = null; } }
      }
    };
    reader.setDaemon(true);
    reader.start();
    Thread.sleep(timings.initalisationDelay.getMillis());
  }

  private synchronized void closePort()
  {
    if (port != null) port.close();
    port = null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractMbusNetwork.class);

  private static final long GAP = 50;
  private final Object locks = new Object();
  private Object lockKey;
  private Thread lockThread;
  private BISerialPort port;
  private OutputStream out;
  private long lastSend;
  private final LinkedBlockingQueue rx = new LinkedBlockingQueue();
}
