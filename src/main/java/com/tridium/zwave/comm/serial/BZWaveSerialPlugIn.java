package com.tridium.zwave.comm.serial;

import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.comm.BControllerCapabilities;
import com.tridium.zwave.comm.BSerialApiCapabilities;
import com.tridium.zwave.messages.SerialSendData;
import com.tridium.zwave.messages.ZWaveMessageConst;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.baja.log.Log;
import javax.baja.serial.BISerialPort;
import javax.baja.serial.BSerialHelper;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The network's serial link to the Z-Wave controller (its "commPlugIn"): Serial API frames
 * (SOF, length, type, function, data, checksum) written to the port, and a reader thread that
 * acknowledges each frame it receives and hands on responses, ZW_SendData callbacks and the
 * nodes' commands. Also holds what the controller tells of itself.
 */
public class BZWaveSerialPlugIn
  extends BComponent
  implements ZWaveMessageConst, Runnable
{
  public static final Property serialPortConfig = newProperty(0, new BSerialHelper(), null);
  public static final Property version = newProperty(3, "-", null);
  public static final Property serialApiCapabilities = newProperty(0, new BSerialApiCapabilities(), null);
  public static final Property controllerCapabilities = newProperty(0, new BControllerCapabilities(), null);

  public BSerialHelper getSerialPortConfig() { return (BSerialHelper)get(serialPortConfig); }
  public String getVersion() { return getString(version); }
  public void setVersion(String v) { setString(version, v, null); }
  public BSerialApiCapabilities getSerialApiCapabilities() { return (BSerialApiCapabilities)get(serialApiCapabilities); }
  public BControllerCapabilities getControllerCapabilities() { return (BControllerCapabilities)get(controllerCapabilities); }

  public BZWaveNetwork getNetwork() { return (BZWaveNetwork)getParent(); }

  /**
   * Open the serial port and start reading.
   */
  public void open()
    throws Exception
  {
    port = getSerialPortConfig().open(getNetwork().getName());
    in = port.getInputStream();
    out = port.getOutputStream();
    reader = new Thread(this, "ZWaveSerial:" + getNetwork().getName());
    reader.setDaemon(true);
    reader.start();
  }

  public void close()
  {
    reader = null;
    if (port != null) port.close();
    port = null;
  }

  /**
   * Send a request frame of the function and wait for its response: the response's data, or
   * null when none came within the network's response timeout.
   */
  public synchronized byte[] request(int func, byte[] data)
    throws Exception
  {
    if (out == null) return null;
    expectFunc = func;
    response = null;
    writeFrame(REQUEST, func, data);
    long end = System.currentTimeMillis() + getNetwork().getResponseTimeout().getMillis();
    while (response == null && System.currentTimeMillis() < end)
      wait(Math.max(1, end - System.currentTimeMillis()));
    byte[] r = response;
    response = null;
    expectFunc = -1;
    return r;
  }

  /**
   * Send ZW_SendData and wait for its callback: the transmit status, or -1 when the controller
   * did not take the request or no callback came.
   */
  public int sendData(SerialSendData req)
    throws Exception
  {
    synchronized (sendLock)
    {
      int id = callbackId = callbackId % 255 + 1;
      synchronized (callbacks) { callbacks.remove(Integer.valueOf(id)); }
      byte[] r = request(FUNC_ID_ZW_SEND_DATA, req.toFrameData(id));
      if (r == null || r.length == 0 || r[0] == 0) return -1;
      Integer key = Integer.valueOf(id);
      synchronized (callbacks)
      {
        long end = System.currentTimeMillis() + getNetwork().getResponseTimeout().getMillis();
        while (!callbacks.containsKey(key) && System.currentTimeMillis() < end)
          callbacks.wait(Math.max(1, end - System.currentTimeMillis()));
        Integer status = (Integer)callbacks.remove(key);
        return status == null ? -1 : status.intValue();
      }
    }
  }

  private void writeFrame(int type, int func, byte[] data)
    throws Exception
  {
    byte[] f = new byte[data.length + 5];
    f[0] = SOF;
    f[1] = (byte)(data.length + 3);
    f[2] = (byte)type;
    f[3] = (byte)func;
    System.arraycopy(data, 0, f, 4, data.length);
    int cs = 0xFF;
    for (int i = 1; i < f.length - 1; i++) cs ^= f[i] & 0xFF;
    f[f.length - 1] = (byte)cs;
    synchronized (out)
    {
      out.write(f);
      out.flush();
    }
    optCardLog.trace("tx " + hex(f, f.length));
  }

  /**
   * The reader: each frame is acknowledged, or refused with NAK when its checksum is wrong.
   */
  public void run()
  {
    Thread me = Thread.currentThread();
    try
    {
      while (reader == me)
      {
        int b = in.read();
        if (b < 0) break;
        if (b != SOF) continue; // ACK, NAK and CAN of the controller need no answer here
        int len = in.read();
        if (len < 1) continue;
        byte[] f = new byte[len];
        for (int n = 0; n < len; )
        {
          int r = in.read(f, n, len - n);
          if (r < 0) return;
          n += r;
        }
        int cs = 0xFF ^ len;
        for (int i = 0; i < len - 1; i++) cs ^= f[i] & 0xFF;
        synchronized (out) { out.write(cs == (f[len - 1] & 0xFF) ? ACK : NAK); out.flush(); }
        if (cs != (f[len - 1] & 0xFF) || len < 3) continue;
        optCardLog.trace("rx " + hex(f, len));
        received(f[0] & 0xFF, f[1] & 0xFF, java.util.Arrays.copyOfRange(f, 2, len - 1));
      }
    }
    catch (Exception e)
    {
      if (reader == me) optCardLog.error("serial read failed: " + e);
    }
  }

  private void received(int type, int func, byte[] data)
  {
    if (type == RESPONSE)
    {
      synchronized (this)
      {
        if (func == expectFunc) { response = data; notifyAll(); }
      }
    }
    else if (func == FUNC_ID_ZW_SEND_DATA && data.length >= 2)
    {
      synchronized (callbacks)
      {
        callbacks.put(Integer.valueOf(data[0] & 0xFF), Integer.valueOf(data[1] & 0xFF));
        callbacks.notifyAll();
      }
    }
    else if (func == FUNC_ID_APPLICATION_COMMAND_HANDLER)
      getNetwork().applicationCommand(data);
    else
      optCardLog.trace("unhandled request 0x" + Integer.toHexString(func));
  }

  private static String hex(byte[] b, int len)
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < len; i++) s.append(String.format("%02x ", b[i] & 0xFF));
    return s.toString().trim();
  }

  public static Log optCardLog = Log.getLog("zwave.optCard");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWaveSerialPlugIn.class);

  private volatile BISerialPort port;
  private volatile InputStream in;
  private volatile OutputStream out;
  private volatile Thread reader;
  private int expectFunc = -1;
  private byte[] response;
  private int callbackId;
  private final Object sendLock = new Object();
  private final HashMap callbacks = new HashMap();
}
