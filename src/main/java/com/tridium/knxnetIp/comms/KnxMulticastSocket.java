/*
 * A multicast socket that either sends through the normal socket or, when it is built with a
 * BACnet Ethernet adapter, wraps each datagram's payload in a UdpMulticastMessage and pushes the
 * resulting frame out through that adapter. The public constructors record the adapter, the local
 * IP used as the frame's source address, and local and remote KNX socket addresses, which only
 * toString and the getters read. The adapter's MAC address is read on the first adapter send and
 * kept in macAddress for later sends.
 */
package com.tridium.knxnetIp.comms;

import com.tridium.knxnetIp.comms.udp.UdpMulticastMessage;
import com.tridium.platBacnet.BacnetEthernetAdapter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;

/**
 * A wrapping for the standard java.net.MulticastSocket, to support using BACnet/ip data link for sending KNXnet/ip
 * multicast packets.
 */
public final class KnxMulticastSocket
  extends MulticastSocket
{
  public final void send(DatagramPacket packet)
    throws IOException
  {
    // With no adapter, as after any protected constructor, the datagram goes out through
    // MulticastSocket unchanged.
    if (udpAdapter == null)
      super.send(packet);
    else
    {
      // get UDP mac address from BacnetAdapter
      if (macAddress == null)
      {
        // Fetched on the first adapter send that obtains it and reused by every later send.
        macAddress = new byte[6];
        try
        {
          udpAdapter.getAddress(macAddress);
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
          // Cleared so that a later send asks the adapter again instead of reusing an unfilled
          // array.
          macAddress = null;
          throw new IOException("unable to determine adapter's mac address");
        }
      }

      byte[] udpBytes    = packet.getData();
      // localInetAddress must have been supplied through a public constructor, because it becomes
      // the frame's source IP.
      byte[] srcIP       = localInetAddress.getAddress();
      byte[] dstIP       = packet.getAddress().getAddress();

      // The packet's single port serves as both the source port and the destination port.
      int    srcPort     = packet.getPort();
      int    dstPort     = packet.getPort();

      UdpMulticastMessage umm =
        new UdpMulticastMessage(macAddress, (byte)8, srcIP, dstIP, null, srcPort, dstPort, udpBytes, false);
      byte[] outBuffer = umm.getBytes();

      // A null frame is reported as an IOException instead of being passed to the adapter.
      if (outBuffer == null)
        throw new IOException("null UdpMulticastMessage message - cannot send");

      try
      {
        udpAdapter.sendPacket(outBuffer);
      }
      catch(Exception ex)
      {
        // Adapter failures are rethrown as an IOException that carries only the exception's text,
        // so callers see one exception type from both send paths.
        throw new IOException("Error sending UdpMulticastMessage packet: " + ex);
      }
    }
  }


  public final String toString()
  {
    return new StringBuffer()
      .append(super.toString())
      .append(", localKnxSocketAddress = ")
      .append(localKnxSocketAddress)
      .append(", remoteKnxSocketAddress = ")
      .append(remoteKnxSocketAddress)
      .toString();
  }


  public final InetAddress getLocalInetAddress()
  {
    return localInetAddress;
  }

  public final SocketAddress getLocalKnxSocketAddress()
  {
    return localKnxSocketAddress;
  }

  public final SocketAddress getRemoteKnxSocketAddress()
  {
    return remoteKnxSocketAddress;
  }

  public final BacnetEthernetAdapter getUdpAdapter()
  {
    return udpAdapter;
  }

  /**
   * Returns the stored array itself, which stays null until an adapter send has obtained it.
   */
  public final byte[] getMacAddress()
  {
    return macAddress;
  }

///////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////

  /**
   * Constructs multicast socket.
   */
  public KnxMulticastSocket(SocketAddress localSocketAddress,
                            SocketAddress remoteSocketAddress,
                            BacnetEthernetAdapter udpAdapter,
                            InetAddress localInetAddress)
    throws IOException
  {
    // The implicit super() binds the socket to any free port, and the adapter set here decides
    // which path send takes.
    localKnxSocketAddress = localSocketAddress;
    remoteKnxSocketAddress = remoteSocketAddress;
    this.udpAdapter = udpAdapter;
    this.localInetAddress = localInetAddress;
  }

  /**
   * Leaves the adapter null, so send always uses the plain socket.
   */
  protected KnxMulticastSocket()
    throws IOException
  {}
  
  public KnxMulticastSocket(int port, 
                            SocketAddress localSocketAddress,
                            SocketAddress remoteSocketAddress,
                            BacnetEthernetAdapter udpAdapter,
                            InetAddress localInetAddress)
    throws IOException
  {
    // Binds to the given port before the KNX fields are recorded.
    super(port);
    localKnxSocketAddress = localSocketAddress;
    remoteKnxSocketAddress = remoteSocketAddress;
    this.udpAdapter = udpAdapter;
    this.localInetAddress = localInetAddress;
  }

  protected KnxMulticastSocket(int port)
    throws IOException
  {
    super(port);
  }

  public KnxMulticastSocket(SocketAddress bindAddress, 
                            SocketAddress localSocketAddress,
                            SocketAddress remoteSocketAddress,
                            BacnetEthernetAdapter udpAdapter,
                            InetAddress localInetAddress)
    throws IOException
  {
    // Binds to bindAddress before the KNX fields are recorded.
    super(bindAddress);
    localKnxSocketAddress = localSocketAddress;
    remoteKnxSocketAddress = remoteSocketAddress;
    this.udpAdapter = udpAdapter;
    this.localInetAddress = localInetAddress;
  }

  protected KnxMulticastSocket(SocketAddress bindAddress)
    throws IOException
  {
    super(bindAddress);
  }

///////////////////////////////////////////////////////////////////////////
// Private Instance Variables
///////////////////////////////////////////////////////////////////////////

  private InetAddress localInetAddress;
  /**
   * Read only by toString and the getters; send does not use these addresses.
   */
  private SocketAddress localKnxSocketAddress;
  private SocketAddress remoteKnxSocketAddress;
  private BacnetEthernetAdapter udpAdapter;
  private byte[] macAddress;
}
