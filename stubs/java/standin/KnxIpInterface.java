// Stand-in for a KNXnet/IP tunnelling interface on a KNX line: UDP on 127.0.0.1, a table of group values.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers CONNECT, CONNECTIONSTATE and DISCONNECT requests for one tunnel channel. Each
 * TUNNELLING_REQUEST gets a TUNNELLING_ACK and an L_Data.con; a GroupValue_Read is answered by an
 * L_Data.ind GroupValue_Response with the bytes its table holds for that group address (none when
 * it holds none), a GroupValue_Write stores its bytes. A value written "*NN" is a 6-bit value
 * carried in the APCI byte, any other hex string is appended data.
 *
 * Run: java standin.KnxIpInterface [port] [group=hex ...]; then type lines on stdin:
 * "write 1/2/3 hex" sends a GroupValue_Write indication (a wall switch), "set 1/2/3 hex" changes
 * the table quietly, "drop ack|con|none" stops acknowledging or confirming, "show" prints the table.
 */
public class KnxIpInterface
  implements Runnable
{
  public static void main(String[] args)
    throws Exception
  {
    KnxIpInterface knx = new KnxIpInterface(args.length > 0 ? Integer.parseInt(args[0]) : 3671);
    for (int i = 1; i < args.length; i++) knx.set(args[i].split("=")[0], args[i].split("=")[1]);
    knx.start();
    System.out.println("KNX IP interface on 127.0.0.1:" + knx.getPort());
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; )
    {
      String[] w = line.trim().split("\\s+");
      if (w[0].equals("write")) knx.indicateWrite(w[1], w[2]);
      else if (w[0].equals("set")) knx.set(w[1], w[2]);
      else if (w[0].equals("drop")) knx.drop(w[1]);
      else if (w[0].equals("show")) knx.show();
    }
    knx.stop();
  }

  public KnxIpInterface(int port) { this.port = port; }

  public synchronized void start()
    throws Exception
  {
    socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
    port = socket.getLocalPort();
    Thread t = new Thread(this, "KnxIpInterface:" + port);
    t.setDaemon(true);
    t.start();
  }

  public synchronized void stop()
  {
    if (socket != null) socket.close();
    socket = null;
    channel = 0;
  }

  public int getPort() { return port; }

  /**
   * The table's value for the group address ("a/b/c"), as hex ("*NN" for a 6-bit value).
   */
  public synchronized String get(String group) { return (String)table.get(Integer.valueOf(group(group))); }

  public synchronized void set(String group, String hex) { table.put(Integer.valueOf(group(group)), hex); }

  /**
   * "ack" or "con" stops that answer to tunnelling requests, "none" answers all again.
   */
  public synchronized void drop(String what) { drop = what; }

  /**
   * Store the value and send it to the client as a GroupValue_Write indication from 1.1.2.
   */
  public synchronized void indicateWrite(String group, String hex)
    throws Exception
  {
    set(group, hex);
    if (channel != 0) sendToClient(ldata(0x29, 0x1102, group(group), 0x080, hex));
  }

  private synchronized void show()
  {
    for (Object k : table.keySet())
    {
      int g = ((Integer)k).intValue();
      System.out.println((g >> 11) + "/" + ((g >> 8) & 7) + "/" + (g & 0xFF) + " = " + table.get(k));
    }
  }

  public void run()
  {
    DatagramSocket s = socket;
    byte[] buf = new byte[512];
    while (s != null && !s.isClosed())
    {
      try
      {
        DatagramPacket p = new DatagramPacket(buf, buf.length);
        s.receive(p);
        handle(p.getSocketAddress(), java.util.Arrays.copyOf(buf, p.getLength()));
      }
      catch (Exception e)
      {
        if (!s.isClosed()) e.printStackTrace();
      }
    }
  }

  private synchronized void handle(SocketAddress from, byte[] b)
    throws Exception
  {
    if (b.length < 6 || b[0] != 0x06 || b[1] != 0x10) return;
    int svc = ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    switch (svc)
    {
      case 0x0205: // CONNECT_REQUEST
        client = from;
        channel = channel % 255 + 1;
        serverSeq = 0;
        send(from, frame(0x0206, new byte[] { (byte)channel, 0, 8, 1, 127, 0, 0, 1, (byte)(port >> 8), (byte)port, 4, 4, 0x11, 0x01 }));
        break;
      case 0x0207: // CONNECTIONSTATE_REQUEST
        send(from, frame(0x0208, new byte[] { b[6], (byte)((b[6] & 0xFF) == channel && channel != 0 ? 0 : 0x21) }));
        break;
      case 0x0209: // DISCONNECT_REQUEST
        send(from, frame(0x020A, new byte[] { b[6], 0 }));
        if ((b[6] & 0xFF) == channel) channel = 0;
        break;
      case 0x0420: // TUNNELLING_REQUEST
        if ((b[7] & 0xFF) != channel) return;
        if (!"ack".equals(drop)) send(from, frame(0x0421, new byte[] { 4, b[7], b[8], 0 }));
        tunnelled(java.util.Arrays.copyOfRange(b, 10, b.length));
        break;
      default: // TUNNELLING_ACK and others need no answer
    }
  }

  /**
   * A client's L_Data.req: confirm it, then answer a read or store a write.
   */
  private void tunnelled(byte[] cemi)
    throws Exception
  {
    if ((cemi[0] & 0xFF) != 0x11) return;
    int p = 2 + (cemi[1] & 0xFF);
    int dst = ((cemi[p + 4] & 0xFF) << 8) | (cemi[p + 5] & 0xFF);
    int len = cemi[p + 6] & 0xFF;
    int apci = ((cemi[p + 7] & 0x03) << 8) | (cemi[p + 8] & 0xC0);
    if (!"con".equals(drop))
    {
      byte[] con = cemi.clone();
      con[0] = 0x2E;
      sendToClient(con);
    }
    if (apci == 0x000)
    {
      String v = (String)table.get(Integer.valueOf(dst));
      if (v != null) sendToClient(ldata(0x29, 0x1101, dst, 0x040, v));
    }
    else if (apci == 0x080)
    {
      String v = len == 1 ? "*" + hex(new byte[] { (byte)(cemi[p + 8] & 0x3F) }) : hex(java.util.Arrays.copyOfRange(cemi, p + 9, p + 8 + len));
      table.put(Integer.valueOf(dst), v);
    }
  }

  private byte[] ldata(int code, int src, int dst, int apci, String value)
  {
    boolean small = value.startsWith("*");
    byte[] data = bytes(small ? value.substring(1) : value);
    byte[] c = new byte[11 + (small ? 0 : data.length)];
    c[0] = (byte)code;
    c[2] = (byte)0xBC;
    c[3] = (byte)0xE0;
    c[4] = (byte)(src >> 8);
    c[5] = (byte)src;
    c[6] = (byte)(dst >> 8);
    c[7] = (byte)dst;
    c[8] = (byte)(small ? 1 : 1 + data.length);
    c[9] = (byte)((apci >> 8) & 0x03);
    c[10] = (byte)((apci & 0xC0) | (small ? data[0] & 0x3F : 0));
    if (!small) System.arraycopy(data, 0, c, 11, data.length);
    return c;
  }

  private void sendToClient(byte[] cemi)
    throws Exception
  {
    byte[] body = new byte[4 + cemi.length];
    body[0] = 4;
    body[1] = (byte)channel;
    body[2] = (byte)serverSeq;
    serverSeq = (serverSeq + 1) & 0xFF;
    System.arraycopy(cemi, 0, body, 4, cemi.length);
    send(client, frame(0x0420, body));
  }

  private void send(SocketAddress to, byte[] b)
    throws Exception
  {
    socket.send(new DatagramPacket(b, b.length, to));
  }

  private static byte[] frame(int svc, byte[] body)
  {
    byte[] b = new byte[6 + body.length];
    b[0] = 0x06;
    b[1] = 0x10;
    b[2] = (byte)(svc >> 8);
    b[3] = (byte)svc;
    b[4] = (byte)(b.length >> 8);
    b[5] = (byte)b.length;
    System.arraycopy(body, 0, b, 6, body.length);
    return b;
  }

  private static int group(String s)
  {
    String[] p = s.split("/");
    return (Integer.parseInt(p[0]) << 11) | (Integer.parseInt(p[1]) << 8) | Integer.parseInt(p[2]);
  }

  private static byte[] bytes(String hex)
  {
    byte[] b = new byte[hex.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  private static String hex(byte[] b)
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < b.length; i++) s.append(String.format("%02x", b[i] & 0xFF));
    return s.toString();
  }

  private int port;
  private volatile DatagramSocket socket;
  private SocketAddress client;
  private int channel, serverSeq;
  private String drop = "none";
  private final Map table = new LinkedHashMap();
}
