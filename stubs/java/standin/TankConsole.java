// Stand-in for a fuel-tank-gauge console: it listens on 127.0.0.1 and answers inventory, status,
// delivery, fuel management and alarm history requests from the tank state it holds.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class TankConsole extends TcpDevice
{
  /**
   * A tank: its product, volumes and heights, alarms and deliveries. The volume falls by the
   * dispense rate (gallons an hour) from the time it was set.
   */
  public static class Tank
  {
    public int product = 1;
    public float capacity = 10000, fuelHeight = 60, waterHeight = 0.5f, waterVolume = 12, temperature = 61.5f;
    public float dispenseRate;
    public boolean deliveryInProgress, leakTest, invalidHeight;
    public float[] dailySales = new float[7];
    public final ArrayList alarms = new ArrayList();
    public final ArrayList deliveries = new ArrayList();

    public synchronized void setVolume(float v)
    {
      volume = v;
      volumeSet = System.currentTimeMillis();
    }

    public synchronized float volume()
    {
      return Math.max(0, volume - dispenseRate * (System.currentTimeMillis() - volumeSet) / 3600000f);
    }

    float tcVolume() { return volume() * (1 - 0.0007f * (temperature - 60)); }

    private float volume;
    private long volumeSet = System.currentTimeMillis();
  }

  /**
   * A delivery into a tank: its times, the volumes and heights before and after, and the volume on
   * the delivery ticket.
   */
  public static class Delivery
  {
    public long start, end;
    public float startVolume, endVolume, startHeight, endHeight, ticketVolume, startTemp, endTemp;
  }

  public TankConsole(int port) { super(port); }

  public synchronized Tank tank(int n)
  {
    Tank t = (Tank)tanks.get(n);
    if (t == null) tanks.put(n, t = new Tank());
    return t;
  }

  /**
   * Raise an alarm of the type on the tank, noted in the priority alarm history.
   */
  public synchronized void addAlarm(int tank, int type)
  {
    tank(tank).alarms.add(type);
    history.add(new long[] { 2, 0, type, tank, 2, System.currentTimeMillis() });
  }

  public synchronized void clearAlarm(int tank, int type)
  {
    tank(tank).alarms.remove(Integer.valueOf(type));
    history.add(new long[] { 2, 0, type, tank, 1, System.currentTimeMillis() });
  }

  /** time taken to answer a request (ms) */
  public int replyDelay;
  /** values sent per delivery in the delivery variance report */
  public int varianceFields = 3;
  /** values sent per delivery in the adjusted delivery report */
  public int adjustedFields = 21;

  /**
   * Answer each request on the connection until the client closes it.
   */
  protected void serve(Socket s)
  {
    try (Socket sock = s)
    {
      InputStream in = sock.getInputStream();
      OutputStream out = sock.getOutputStream();
      int b;
      while ((b = in.read()) != -1)
      {
        if (b != 1) continue;
        int c = in.read();
        String code = c == 'i' ? read(in, 3) : (char)c + read(in, 1);
        int tank = Integer.parseInt(read(in, c == 'i' ? 2 : 1));
        byte[] reply;
        synchronized (this) { reply = c == 'i' ? reply350(code, tank) : reply250(code, tank); }
        Thread.sleep(replyDelay);
        out.write(reply);
        out.flush();
      }
    }
    catch (Exception e)
    {
    }
  }

  private static String read(InputStream in, int n)
    throws Exception
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<n; ++i) s.append((char)in.read());
    return s.toString();
  }

  private byte[] reply350(String code, int tank)
  {
    long now = System.currentTimeMillis();
    StringBuffer b = new StringBuffer(time(now));
    ArrayList numbers = new ArrayList(tanks.keySet());
    if (tank != 0) numbers.retainAll(java.util.Collections.singleton(tank));
    if (code.equals("111"))
      for (int i=0; i<history.size(); ++i)
      {
        long[] h = (long[])history.get(i);
        b.append(String.format("%02d%02d%02d%02d%02d", h[0], h[1], h[2], h[3], h[4])).append(time(h[5]));
      }
    else if (code.equals("281") && !numbers.isEmpty())
      b.append(String.format("%02X", numbers.size()));
    else if (!code.matches("201|205|227|20B"))
      return frame("\u00019999FF1B\u0003");
    for (int i=0; i<numbers.size() && !code.equals("111"); ++i)
    {
      int n = ((Integer)numbers.get(i)).intValue();
      Tank t = tank(n);
      float v = t.volume(), sales = 0;
      for (int d=0; d<7; ++d) sales += t.dailySales[d] / 7;
      b.append(String.format("%02d", n));
      if (code.equals("201"))
      {
        int bits = (t.deliveryInProgress ? 1 : 0) + (t.leakTest ? 2 : 0) + (t.invalidHeight ? 4 : 0);
        b.append(t.product).append(String.format("%04d", bits));
        floats(b, new float[] { v, t.tcVolume(), t.capacity - v, t.fuelHeight, t.waterHeight, t.temperature, t.waterVolume }, 7);
      }
      else if (code.equals("205"))
      {
        b.append(String.format("%02X", t.alarms.size()));
        for (int a=0; a<t.alarms.size(); ++a) b.append(String.format("%02d", t.alarms.get(a)));
      }
      else if (code.equals("281"))
      {
        b.append(t.product);
        float[] f = { sales > 0 ? v / sales : 0, v, t.capacity - v };
        float[] all = new float[10];
        System.arraycopy(f, 0, all, 0, 3);
        System.arraycopy(t.dailySales, 0, all, 3, 7);
        floats(b, all, 10);
      }
      else
      {
        boolean variance = code.equals("227");
        b.append(variance ? t.product + "01" + String.format("%03d", t.deliveries.size()) : String.format("%02d", t.deliveries.size()));
        for (int d=0; d<t.deliveries.size(); ++d)
        {
          Delivery x = (Delivery)t.deliveries.get(d);
          float gauged = x.endVolume - x.startVolume;
          b.append(time(x.start));
          if (variance)
            floats(b, new float[] { x.ticketVolume, gauged, gauged - x.ticketVolume }, varianceFields);
          else
          {
            float tc = 1 - 0.0007f * ((x.startTemp + x.endTemp) / 2 - 60);
            float[] f = { x.startVolume, x.endVolume, gauged, gauged * tc, x.startHeight, x.startTemp, x.startTemp,
              x.startTemp, x.startTemp, x.startTemp, x.startTemp, x.endHeight, x.endTemp, x.endTemp, x.endTemp,
              x.endTemp, x.endTemp, x.endTemp, 0, x.startTemp, x.endTemp };
            floats(b.append(time(x.end)), f, adjustedFields);
          }
        }
      }
    }
    return frame("\u0001i" + code + String.format("%02d", tank) + b + "&&");
  }

  /**
   * Append the count of values in hex, then each value as the 8 hex digits of its float bits; past
   * the values known, zeros.
   */
  private static void floats(StringBuffer b, float[] f, int count)
  {
    b.append(String.format("%02X", count));
    for (int i=0; i<count; ++i) b.append(String.format("%08X", Float.floatToIntBits(i < f.length ? f[i] : 0f)));
  }

  private byte[] reply250(String code, int tank)
  {
    Tank t = (Tank)tanks.get(tank);
    if (!code.equals("20") || t == null) return ("\u0001" + code + tank + "\u0003").getBytes();
    float v = t.volume();
    String body = time(System.currentTimeMillis()) + (t.leakTest ? 1 : 0) + "00" + t.product + "110" +
      (t.deliveryInProgress ? 1 : 0) + String.format("%05d%06d%04d%06d%04d", Math.round(t.fuelHeight * 100),
      Math.round(v), Math.round(t.temperature * 10), Math.round(t.capacity - v), Math.round(t.waterHeight * 100));
    return ("\u0001" + code + tank + body + "\u0003").getBytes();
  }

  /**
   * The frame with the checksum after its "&&": the 16 bit two's complement of the byte sum so far.
   */
  private static byte[] frame(String s)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int sum = 0;
    for (int i=0; i<s.length(); ++i) { out.write(s.charAt(i)); sum += s.charAt(i); }
    if (!s.endsWith("&&")) return out.toByteArray();
    byte[] k = String.format("%04X\u0003", (-sum) & 0xffff).getBytes();
    out.write(k, 0, k.length);
    return out.toByteArray();
  }

  private static String time(long t) { return new SimpleDateFormat("yyMMddHHmm").format(new Date(t)); }

  /**
   * Run a console: java standin.TankConsole port [tank:product:volume ...]
   */
  public static void main(String[] args)
    throws Exception
  {
    TankConsole c = new TankConsole(Integer.parseInt(args[0]));
    for (int i=1; i<args.length; ++i)
    {
      String[] p = args[i].split(":");
      Tank t = c.tank(Integer.parseInt(p[0]));
      t.product = Integer.parseInt(p[1]);
      t.setVolume(Float.parseFloat(p[2]));
    }
    c.start();
    System.out.println("Tank console on 127.0.0.1:" + c.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final TreeMap tanks = new TreeMap();
  private final ArrayList history = new ArrayList();
}
