// Stand-in for a Z-Wave controller on a serial line: it listens on 127.0.0.1, speaks Serial API frames and sends its nodes' commands on, answering from the state of the nodes it simulates.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.TreeMap;

public class ZWaveController extends TcpDevice
{
  /**
   * A node and the state of its command classes. A node that is not listening (asleep) takes no
   * command; while busy is above 0 each command is refused as busy and busy counts down.
   */
  public static class Node
  {
    public boolean listening = true;
    public int busy;
    public int basic;
    public final TreeMap instanceBasic = new TreeMap();   // instance (above 1) -> basic level
    public final TreeMap instances = new TreeMap();       // command class -> number of instances
    public int endPoints;
    public boolean dynamicEndPoints, identicalEndPoints;
    public boolean tariffDual;
    public int tariffRates = 1, rate1 = 1, rate2 = 1;
    public long consumption1, consumption2;
    public int[] timeToNextRate = { 255, 255, 255 };
    public int indicator;
    public int clockWeekday, clockHour, clockMinute;
    public int year = 2026, month = 1, day = 1, hour, minute, second;
    public boolean rtcFailure;
    public int tzoMinutes, dstOffsetMinutes;
    public int[] dstStart = { 3, 29, 2 }, dstEnd = { 10, 25, 3 };   // month, day, hour
    public int protection;
    public int switchAll = 255;
    public int screenVersion = 2, screenLines = 4, screenChars = 16, screenBuffer = 64, screenPresentation = 1, screenTimeout;
    public boolean screenEscapes;
    public final TreeMap actuatorScenes = new TreeMap();  // scene id -> { level, duration }
    public final TreeMap controllerGroups = new TreeMap(); // group id -> { scene id, duration }
    public final TreeMap userCodes = new TreeMap();       // user id -> code
    public final TreeMap userStatus = new TreeMap();      // user id -> status
    public int numberUsers;

    synchronized int basic(int instance)
    {
      if (instance <= 1) return basic;
      Integer v = (Integer)instanceBasic.get(instance);
      return v == null ? 0 : v.intValue();
    }

    synchronized void setBasic(int instance, int v)
    {
      if (instance <= 1) basic = v;
      else instanceBasic.put(instance, v);
    }

    /**
     * Carry out the command (command class, command, parameters) on instance; the report it
     * answers with, or null.
     */
    synchronized byte[] handle(byte[] c, int instance)
    {
      // Only basic keeps state per instance; every other class acts on the node's single state
      // whatever the instance, unlike a multi-channel device whose endpoints each keep their own.
      int cc = c[0] & 0xFF, cmd = c.length > 1 ? c[1] & 0xFF : -1;
      switch (cc)
      {
        case 0x20: // basic
          if (cmd == 1) setBasic(instance, c[2] & 0xFF);
          return cmd == 2 ? bytes(cc, 3, basic(instance)) : null;
        case 0x2B: // scene activation: the node goes to the scene's level
          int[] scene = (int[])actuatorScenes.get(c[2] & 0xFF);
          // The node jumps straight to the stored level and ignores the dimming duration, which a
          // real device would ramp over.
          if (cmd == 1 && scene != null) basic = scene[0];
          return null;
        case 0x2C: // scene actuator configuration
          if (cmd == 1) actuatorScenes.put(c[2] & 0xFF, new int[] { (c[4] & 0x80) != 0 ? c[5] & 0xFF : basic, c[3] & 0xFF });
          if (cmd != 2) return null;
          int[] a = (int[])actuatorScenes.get(c[2] & 0xFF);
          return a == null ? bytes(cc, 3, c[2], 0, 0) : bytes(cc, 3, c[2], a[0], a[1]);
        case 0x2D: // scene controller configuration
          if (cmd == 1) controllerGroups.put(c[2] & 0xFF, new int[] { c[3] & 0xFF, c[4] & 0xFF });
          if (cmd != 2) return null;
          int[] g = (int[])controllerGroups.get(c[2] & 0xFF);
          return g == null ? bytes(cc, 3, c[2], 0, 0) : bytes(cc, 3, c[2], g[0], g[1]);
        case 0x27: // switch all
          if (cmd == 1) switchAll = c[2] & 0xFF;
          return cmd == 2 ? bytes(cc, 3, switchAll) : null;
        case 0x36: // basic tariff info
          if (cmd != 1) return null;
          ByteArrayOutputStream t = new ByteArrayOutputStream();
          t.write(cc); t.write(2); t.write((tariffDual ? 0x80 : 0) | tariffRates); t.write(rate1);
          u32(t, consumption1);
          for (int i = 0; i < 3; i++) t.write(timeToNextRate[i]);
          if (tariffDual) { t.write(rate2); u32(t, consumption2); }
          return t.toByteArray();
        case 0x60: // multi instance / multi channel
          if (cmd == 4)
          {
            Integer n = (Integer)instances.get(c[2] & 0xFF);
            return bytes(cc, 5, c[2], n == null ? 1 : n.intValue());
          }
          if (cmd == 7) return bytes(cc, 8, (dynamicEndPoints ? 0x80 : 0) | (identicalEndPoints ? 0x40 : 0), endPoints);
          if (cmd == 6)
          {
            byte[] inner = new byte[c.length - 3];
            System.arraycopy(c, 3, inner, 0, inner.length);
            byte[] r = handle(inner, c[2] & 0xFF);
            if (r == null) return null;
            byte[] w = new byte[r.length + 3];
            w[0] = (byte)cc; w[1] = 6; w[2] = c[2];
            System.arraycopy(r, 0, w, 3, r.length);
            return w;
          }
          return null;
        case 0x63: // user code
          if (cmd == 1)
          {
            userStatus.put(c[2] & 0xFF, c[3] & 0xFF);
            userCodes.put(c[2] & 0xFF, new String(c, 4, c.length - 4));
          }
          if (cmd == 4) return bytes(cc, 5, numberUsers);
          if (cmd != 2) return null;
          String code = userCodes.containsKey(c[2] & 0xFF) ? (String)userCodes.get(c[2] & 0xFF) : "";
          Integer st = (Integer)userStatus.get(c[2] & 0xFF);
          byte[] u = new byte[code.length() + 4];
          u[0] = (byte)cc; u[1] = 3; u[2] = c[2]; u[3] = (byte)(st == null ? 0 : st.intValue());
          System.arraycopy(code.getBytes(), 0, u, 4, code.length());
          return u;
        case 0x75: // protection
          if (cmd == 1) protection = c[2] & 0xFF;
          return cmd == 2 ? bytes(cc, 3, protection) : null;
        case 0x81: // clock
          // Clock and time values are stored fields that never advance, so a report gives back
          // exactly what was last set, where a real device's clock keeps running.
          if (cmd == 4) { clockWeekday = (c[2] >> 5) & 7; clockHour = c[2] & 0x1F; clockMinute = c[3] & 0xFF; }
          return cmd == 5 ? bytes(cc, 6, clockWeekday << 5 | clockHour, clockMinute) : null;
        case 0x87: // indicator
          if (cmd == 1) indicator = c[2] & 0xFF;
          return cmd == 2 ? bytes(cc, 3, indicator) : null;
        case 0x8A: // time
          if (cmd == 1) return bytes(cc, 2, (rtcFailure ? 0x80 : 0) | hour, minute, second);
          if (cmd == 3) return bytes(cc, 4, year >> 8, year, month, day);
          if (cmd == 6)
            return bytes(cc, 7, (tzoMinutes < 0 ? 0x80 : 0) | Math.abs(tzoMinutes) / 60, Math.abs(tzoMinutes) % 60,
              (dstOffsetMinutes < 0 ? 0x80 : 0) | Math.abs(dstOffsetMinutes), dstStart[0], dstStart[1], dstStart[2],
              dstEnd[0], dstEnd[1], dstEnd[2]);
          return null;
        case 0x93: // screen attributes
          if (cmd != 1) return null;
          if (screenVersion < 2) return bytes(cc, 2, screenLines, screenChars, screenBuffer, screenPresentation);
          return bytes(cc, 3, screenLines | (screenEscapes ? 0x20 : 0), screenChars, screenBuffer, screenPresentation, screenTimeout);
        default:
          return null;
      }
    }
  }

  public ZWaveController(int port) { super(port); }

  public synchronized Node node(int id)
  {
    Node n = (Node)nodes.get(id);
    if (n == null) nodes.put(id, n = new Node());
    return n;
  }

  public String version = "Z-Wave 4.05";
  public int libraryType = 1;               // static controller
  public int capabilities = 0x08 | 0x10;    // real primary, SUC
  public int manufacturer = 0x0086, productType = 0x0001, productId = 0x005A;

  /**
   * Read the host's frames: each good one is acknowledged and carried out, a bad one refused with
   * NAK. The host's ACK, NAK and CAN bytes need nothing.
   */
  protected void serve(Socket s)
  {
    try
    {
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      while (true)
      {
        int b = in.read();
        if (b < 0) return;
        if (b != 0x01) continue;
        int len = in.read();
        byte[] f = new byte[len];
        for (int n = 0, r; n < len; n += r)
          if ((r = in.read(f, n, len - n)) < 0) return;
        int cs = 0xFF ^ len;
        for (int i = 0; i < len - 1; i++) cs ^= f[i] & 0xFF;
        // Each host frame gets its ACK or NAK, but this stub never waits for the host's ACK to its
        // own frames or sends them again, unlike a real Serial API device, which resends a frame
        // that is not acknowledged in time.
        synchronized (out) { out.write(cs == (f[len - 1] & 0xFF) ? 0x06 : 0x15); }
        if (cs == (f[len - 1] & 0xFF) && f[0] == 0) request(out, f[1] & 0xFF, f, len - 1);
      }
    }
    catch (Exception e)
    {
    }
  }

  private void request(OutputStream out, int func, byte[] f, int end)
    throws Exception
  {
    switch (func)
    {
      case 0x15: // ZW_GetVersion: 12 bytes of zero-padded text, the library type
        byte[] v = new byte[13];
        System.arraycopy(version.getBytes(), 0, v, 0, Math.min(11, version.length()));
        v[12] = (byte)libraryType;
        frame(out, 1, func, v);
        break;
      case 0x07: // SERIAL_API_GET_CAPABILITIES: versions, ids, the functions answered here
        byte[] c = new byte[40];
        c[0] = 4; c[1] = 5;
        c[2] = (byte)(manufacturer >> 8); c[3] = (byte)manufacturer;
        c[4] = (byte)(productType >> 8); c[5] = (byte)productType;
        c[6] = (byte)(productId >> 8); c[7] = (byte)productId;
        // The bitmask names only the functions in FUNCS, the only ones answered here; any other
        // request is acknowledged by serve and then gets no reply.
        for (int i = 0; i < FUNCS.length; i++) c[8 + (FUNCS[i] - 1) / 8] |= 1 << ((FUNCS[i] - 1) % 8);
        frame(out, 1, func, c);
        break;
      case 0x05: // ZW_GetControllerCapabilities
        frame(out, 1, func, new byte[] { (byte)capabilities });
        break;
      case 0x13: // ZW_SendData: node, length, command, options, callback id
        int nodeId = f[2] & 0xFF, len = f[3] & 0xFF;
        byte[] cmd = new byte[len];
        System.arraycopy(f, 4, cmd, 0, len);
        // The transmit options byte before the callback id is skipped and has no effect, where a
        // real controller uses it to choose acknowledgement and routing.
        int callback = f[4 + len + 1] & 0xFF;
        frame(out, 1, func, new byte[] { 1 });
        Node n;
        synchronized (this) { n = (Node)nodes.get(nodeId); }
        int status = 0;
        if (n == null || !n.listening) status = 1; // no ack
        else synchronized (n) { if (n.busy > 0) { n.busy--; status = 0x80; } }
        byte[] report = status == 0 ? n.handle(cmd, 1) : null;
        frame(out, 0, func, new byte[] { (byte)callback, (byte)status });
        if (report != null)
        {
          byte[] d = new byte[report.length + 3];
          d[1] = (byte)nodeId;
          d[2] = (byte)report.length;
          System.arraycopy(report, 0, d, 3, report.length);
          frame(out, 0, 0x04, d);
        }
        break;
      default:
    }
  }

  private static void frame(OutputStream out, int type, int func, byte[] data)
    throws Exception
  {
    byte[] f = new byte[data.length + 5];
    f[0] = 0x01;
    f[1] = (byte)(data.length + 3);
    f[2] = (byte)type;
    f[3] = (byte)func;
    System.arraycopy(data, 0, f, 4, data.length);
    int cs = 0xFF;
    for (int i = 1; i < f.length - 1; i++) cs ^= f[i] & 0xFF;
    f[f.length - 1] = (byte)cs;
    synchronized (out) { out.write(f); out.flush(); }
  }

  private static byte[] bytes(int... v)
  {
    byte[] b = new byte[v.length];
    for (int i = 0; i < v.length; i++) b[i] = (byte)v[i];
    return b;
  }

  private static void u32(ByteArrayOutputStream out, long v)
  {
    for (int i = 24; i >= 0; i -= 8) out.write((int)(v >> i));
  }

  /**
   * Run a controller with listening nodes: java standin.ZWaveController port nodeId...
   */
  public static void main(String[] args)
    throws Exception
  {
    ZWaveController c = new ZWaveController(Integer.parseInt(args[0]));
    for (int i=1; i<args.length; ++i) c.node(Integer.parseInt(args[i]));
    c.start();
    System.out.println("Z-Wave controller on 127.0.0.1:" + c.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private static final int[] FUNCS = { 0x04, 0x05, 0x07, 0x13, 0x15 };

  private final TreeMap nodes = new TreeMap();
}
