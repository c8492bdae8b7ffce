/*
 * Keeps one KNXnet/IP tunnel to a server. open binds a local UDP port, starts the receiver thread
 * and negotiates a channel, and after that sends go out one at a time under sendLock. Each send
 * posts a TUNNELLING_REQUEST and blocks until the receiver thread fills the ack slot and then the
 * confirm slot, and control requests wait the same way on controlResponse. The slots are shared
 * under this object's monitor and woken with notifyAll, and shutdown releases every waiter by
 * clearing the socket.
 */
package com.tridium.knxnetIp.comms;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.comms.cemi.CemiMessage;
import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.comms.enums.BSendTunnelRequestResultEnum;
import com.tridium.knxnetIp.comms.frames.ConnectedRequestIpFrame;
import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.knxSpec.BApciCodesEnum;
import com.tridium.knxnetIp.knxSpec.BCemiMessageCodesEnum;
import com.tridium.knxnetIp.util.BIIncludeInTrace;
import com.tridium.knxnetIp.util.CatchAll;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * A KNXnet/IP tunnelling connection (link layer) to one server over UDP. The client asks the server
 * to answer to the address its datagrams come from (HPAIs of 0.0.0.0:0). Each L_Data request waits
 * for its TUNNELLING_ACK (one retry) and its L_Data.con; L_Data.ind frames go to the registered
 * clients. A heartbeat is one CONNECTIONSTATE_REQUEST.
 */
public final class KnxTunnellingConnection
  implements ILDataConnection
{
  static final int CONNECT_REQUEST = 0x0205, CONNECT_RESPONSE = 0x0206;
  static final int CONNECTIONSTATE_REQUEST = 0x0207, CONNECTIONSTATE_RESPONSE = 0x0208;
  static final int DISCONNECT_REQUEST = 0x0209, DISCONNECT_RESPONSE = 0x020A;
  static final int TUNNELLING_ACK = 0x0421;

  /**
   * Waits in milliseconds: each request attempt waits ACK_TIMEOUT for its ack, the L_Data.con gets
   * CONFIRM_TIMEOUT, and each control request gets CONTROL_TIMEOUT.
   */
  static final long ACK_TIMEOUT = 1000L, CONFIRM_TIMEOUT = 3000L, CONTROL_TIMEOUT = 3000L;

  public KnxTunnellingConnection(InetSocketAddress server, int minLocalPort, int maxLocalPort, BIIncludeInTrace traceable)
  {
    this.traceable = traceable;
    this.server = server;
    this.minLocalPort = minLocalPort;
    this.maxLocalPort = maxLocalPort;
  }

  /**
   * Bind a local port of the range, send CONNECT_REQUEST and wait for an accepting
   * CONNECT_RESPONSE; an IOException tells why none came.
   */
  public synchronized void open()
    throws IOException
  {
    // Tries ports upward from minLocalPort until one binds, and throws only when a port at or
    // above maxLocalPort also fails.
    for (int port = minLocalPort; socket == null; port++)
    {
      try { socket = new DatagramSocket(port); }
      catch (SocketException e) { if (port >= maxLocalPort) throw new IOException("no free local port in " + minLocalPort + "-" + maxLocalPort); }
    }
    // The receiver must run before CONNECT_REQUEST goes out, because it is the thread that fills
    // controlResponse for the wait below.
    receiver = new Thread(new Runnable() { public void run() { receive(); } }, "KnxTunnel:" + server);
    receiver.setDaemon(true);
    receiver.start();

    byte[] res = control(frame(CONNECT_REQUEST, new byte[] { 8, 1, 0, 0, 0, 0, 0, 0, 8, 1, 0, 0, 0, 0, 0, 0, 4, 4, 2, 0 }), CONNECT_RESPONSE);
    if (res == null)
    {
      shutdown();
      throw new IOException("No CONNECT_RESPONSE from " + server.getAddress().getHostAddress() + ":" + server.getPort());
    }
    // Byte 6, the first byte after the header, is the channel id and byte 7 is the status; any
    // nonzero status refuses the connection.
    if (res[7] != 0)
    {
      shutdown();
      throw new IOException("CONNECT_RESPONSE status 0x" + Integer.toHexString(res[7] & 0xFF));
    }
    channelId = res[6] & 0xFF;
    sendSeq.reset();
    rxSeq = 0;
    connected = true;
    trace("connected, channel " + channelId);
    for (int i = 0; i < clients.size(); i++) ((IConnectionClient)clients.get(i)).connectionOpened();
  }

  /**
   * One CONNECTIONSTATE_REQUEST: true when the server answers that the channel is alive.
   */
  public boolean heartbeat()
  {
    if (!connected) return false;
    // The body is the channel id, a reserved byte and an HPAI; byte 7 of the response is the
    // status, and 0 means the channel is alive.
    byte[] res = control(frame(CONNECTIONSTATE_REQUEST, new byte[] { (byte)channelId, 0, 8, 1, 0, 0, 0, 0, 0, 0 }), CONNECTIONSTATE_RESPONSE);
    return res != null && res[7] == 0;
  }

  /**
   * Tell the clients, send DISCONNECT_REQUEST and release the socket.
   */
  public void close()
  {
    // connected is cleared first, so sends arriving meanwhile return notSent. Clients hear
    // connectionClosing before the DISCONNECT_REQUEST goes out, and the socket is released even
    // when the tunnel never connected.
    boolean was = connected;
    connected = false;
    if (was)
    {
      for (int i = 0; i < clients.size(); i++) ((IConnectionClient)clients.get(i)).connectionClosing();
      control(frame(DISCONNECT_REQUEST, new byte[] { (byte)channelId, 0, 8, 1, 0, 0, 0, 0, 0, 0 }), DISCONNECT_RESPONSE);
      trace("disconnected");
    }
    shutdown();
  }

  public boolean isConnected() { return connected; }

  public void registerClient(IConnectionClient client)
  {
    // A duplicate registration does nothing. A client registered while connected gets
    // connectionOpened at once, because it missed the call made by open.
    if (!clients.addIfAbsent(client)) return;
    if (connected) client.connectionOpened();
  }

  public void unregisterClient(IConnectionClient client) { clients.remove(client); }

  public BSendTunnelRequestResultEnum sendLDataReadRequest(int hopCount, BGroupAddress groupAddress)
  {
    return send(CemiMessage.makeGroupRequest(hopCount, groupAddress, BApciCodesEnum.A_GroupValue_Read_PDU, null));
  }

  public BSendTunnelRequestResultEnum sendLDataWriteRequest(int hopCount, BGroupAddress groupAddress, CemiMessageData data)
  {
    return send(CemiMessage.makeGroupRequest(hopCount, groupAddress, BApciCodesEnum.A_GroupValue_Write_PDU, data));
  }

  private BSendTunnelRequestResultEnum send(CemiMessage cemi)
  {
    // Holding sendLock keeps one request outstanding, so the sequence number and the ack and
    // confirm slots belong to this send alone.
    synchronized (sendLock)
    {
      if (!connected) return BSendTunnelRequestResultEnum.notSent;
      try
      {
        int seq = sendSeq.get();
        byte[] bytes = new ConnectedRequestIpFrame(channelId, seq, cemi).toBytes();
        byte[] ack = null;
        synchronized (this)
        {
          // Cleared before sending, so an L_Data.con left over from an earlier send cannot
          // complete this one.
          confirm = null;
          // Makes at most two attempts, both with the same sequence number; no ack after the
          // second gives ackTimedOut.
          for (int attempt = 0; attempt < 2 && ack == null; attempt++)
          {
            this.ack = null;
            socket.send(new DatagramPacket(bytes, bytes.length, server));
            trace("TUNNELLING_REQUEST seq " + seq + " " + hex(bytes));
            ack = (byte[])await("ack", ACK_TIMEOUT);
          }
        }
        if (ack == null) return BSendTunnelRequestResultEnum.ackTimedOut;
        // The counter advances once the server has acked, even with an error status, so the next
        // request uses the next number.
        sendSeq.increment();
        if (ack[9] != 0) return BSendTunnelRequestResultEnum.ackError;
        CemiMessage con;
        synchronized (this) { con = (CemiMessage)await("confirm", CONFIRM_TIMEOUT); }
        if (con == null) return BSendTunnelRequestResultEnum.confirmTimedOut;
        return con.isConfirmError() ? BSendTunnelRequestResultEnum.confirmError : BSendTunnelRequestResultEnum.good;
      }
      catch (Exception e)
      {
        CatchAll.throwable(e);
        return BSendTunnelRequestResultEnum.exception;
      }
    }
  }

  /**
   * Wait (holding this) until the named slot fills or the timeout passes.
   */
  private Object await(String slot, long timeout)
  {
    // Polls the slot against a fixed deadline, so wakeups meant for other slots only shorten the
    // remaining wait. A cleared socket returns whatever the slot holds, and an interrupt returns
    // null. The caller must hold the monitor.
    long end = System.currentTimeMillis() + timeout;
    while (true)
    {
      Object v = slot.equals("ack") ? (Object)ack : slot.equals("confirm") ? (Object)confirm : (Object)controlResponse;
      long left = end - System.currentTimeMillis();
      if (v != null || left <= 0 || socket == null) return v;
      try { wait(left); } catch (InterruptedException e) { return null; }
    }
  }

  private synchronized byte[] control(byte[] request, int responseType)
  {
    try
    {
      // The response is matched by service type alone, and a failed send returns null just as a
      // timeout does.
      controlResponse = null;
      controlResponseType = responseType;
      socket.send(new DatagramPacket(request, request.length, server));
      return (byte[])await("control", CONTROL_TIMEOUT);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  private void receive()
  {
    // Loops only while the field still holds the socket this thread started with. Once shutdown
    // clears and closes it, the blocking receive fails and the thread ends.
    DatagramSocket s = socket;
    byte[] buf = new byte[512];
    while (socket == s)
    {
      try
      {
        DatagramPacket p = new DatagramPacket(buf, buf.length);
        s.receive(p);
        byte[] b = new byte[p.getLength()];
        System.arraycopy(buf, 0, b, 0, b.length);
        // Datagrams shorter than a header, or not starting with header length 0x06 and version
        // 0x10, are ignored.
        if (b.length < 6 || b[0] != 0x06 || b[1] != 0x10) continue;
        int svc = ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
        if (svc == ConnectedRequestIpFrame.TUNNELLING_REQUEST) received(ConnectedRequestIpFrame.parse(b, b.length));
        else if (svc == TUNNELLING_ACK)
        {
          // Byte 8, the sequence in the ack's connection header, must match the pending request,
          // so stale acks are dropped; send then checks the status in byte 9.
          synchronized (this) { if (b.length >= 10 && (b[8] & 0xFF) == sendSeq.get()) { ack = b; notifyAll(); } }
        }
        else if (svc == DISCONNECT_REQUEST && connected)
        {
          byte[] res = frame(DISCONNECT_RESPONSE, new byte[] { (byte)channelId, 0 });
          s.send(new DatagramPacket(res, res.length, server));
          // close waits for a DISCONNECT_RESPONSE that only this receiver thread can read, so it
          // runs on a new thread.
          new Thread(new Runnable() { public void run() { close(); } }).start();
        }
        else
        {
          synchronized (this) { if (svc == controlResponseType) { controlResponse = b; notifyAll(); } }
        }
      }
      catch (IOException e)
      {
        if (socket != s) return;
      }
      catch (Throwable t)
      {
        CatchAll.throwable(t);
      }
    }
  }

  /**
   * A server's TUNNELLING_REQUEST: acknowledged, then a repeat (the previous sequence number) is
   * dropped, an L_Data.con completes the waiting send and an L_Data.ind goes to the clients.
   */
  private void received(ConnectedRequestIpFrame f)
    throws IOException
  {
    if (f.getChannelId() != channelId) return;
    byte[] ackBytes = frame(TUNNELLING_ACK, new byte[] { 4, (byte)channelId, (byte)f.getSequence(), 0 });
    socket.send(new DatagramPacket(ackBytes, ackBytes.length, server));
    // Every frame on this channel is acked first, so a repeat caused by a lost ack is acked again.
    // It is then dropped if its number is one below the next expected; for example, rxSeq 0 treats
    // 255 as the repeat.
    if (f.getSequence() == ((rxSeq - 1) & 0xFF)) return;
    rxSeq = (f.getSequence() + 1) & 0xFF;
    CemiMessage cemi = f.getCemi();
    trace("received " + cemi.getCemiMessageCode() + " to " + cemi.getDestination());
    if (cemi.getCemiMessageCode().equals(BCemiMessageCodesEnum.L_Data_con))
    {
      synchronized (this) { confirm = cemi; notifyAll(); }
    }
    else
    {
      for (int i = 0; i < clients.size(); i++) ((IConnectionClient)clients.get(i)).processCemiMessage(this, f);
    }
  }

  private static byte[] frame(int serviceType, byte[] body)
  {
    // Adds the 6-byte header with the service type and total length in big-endian order; the
    // 20-byte CONNECT_REQUEST body makes a 26-byte frame with length bytes 00 1A.
    byte[] b = new byte[6 + body.length];
    b[0] = 0x06;
    b[1] = 0x10;
    b[2] = (byte)(serviceType >> 8);
    b[3] = (byte)serviceType;
    b[4] = (byte)(b.length >> 8);
    b[5] = (byte)b.length;
    System.arraycopy(body, 0, b, 6, body.length);
    return b;
  }

  private synchronized void shutdown()
  {
    DatagramSocket s = socket;
    socket = null;
    if (s != null) s.close();
    notifyAll();
  }

  private void trace(String msg)
  {
    if (BKnxNetwork.isCommsTraceOn() && traceable.getIncludeInTrace()) BKnxNetwork.commsTrace(BKnxNetwork.TYPE, server + " " + msg);
  }

  private static String hex(byte[] b) { return javax.baja.nre.util.ByteArrayUtil.toHexString(b, " "); }

  public String toString() { return "KnxTunnellingConnection " + server; }

  private final BIIncludeInTrace traceable;
  private final InetSocketAddress server;
  private final int minLocalPort, maxLocalPort;
  private final CopyOnWriteArrayList clients = new CopyOnWriteArrayList();
  private final Object sendLock = new Object();
  private final SequenceCounter sendSeq = new SequenceCounter();
  private volatile DatagramSocket socket;
  private Thread receiver;
  private volatile boolean connected;
  /**
   * channelId comes from CONNECT_RESPONSE, rxSeq is the next sequence number expected from the
   * server, and controlResponseType is the type the pending control request waits for.
   */
  private int channelId, rxSeq, controlResponseType;
  private byte[] ack, controlResponse;
  private CemiMessage confirm;
}
