// Stand-in for M-Bus meters (EN 13757-2/-3 slaves) sharing one serial line, reached through the serial port stand-in over TCP on 127.0.0.1.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Answers SND_NKE (E5), the secondary address selection (SND_UD to 253, CI 0x52, 'F' nibbles
 * and FF bytes as wildcards: E5, or a collision when several meters match), SND_UD data
 * (CI 0x51: a date/time record 04 6D sets the meter clock, 01 7F n the readout mode) and REQ_UD2
 * with an RSP_UD (CI 0x72) computed from the meter's readings at its clock, which runs speed
 * times real time: fabrication number, date/time, energy, volume, power, flow temperature, the
 * date and energy of storage 1 (the start of the meter's day), in mode 1 the maximum power, and
 * the manufacturer specific bytes (flags, mode) after DIF 0F.
 */
public class MBusMeters extends TcpDevice
{
  public static class Meter
  {
    public int primary;
    public String id;
    public int manufacturer = 0x2C2D, version = 1, medium = 4, status, flags, mode;
    public double energyWh, volumeL, powerW, flowLh, flowTemp = 55.0, maxPowerW;
    /** The data of the last SND_UD (CI 0x51) the meter took, in hex. */
    public String lastData = "";
    boolean selected;
    long clock0 = System.currentTimeMillis(), real0 = clock0;

    public Meter(int primary, String id) { this.primary = primary; this.id = id; }

    public synchronized long clock(double speed) { return clock0 + (long)((System.currentTimeMillis() - real0) * speed); }

    synchronized void setClock(long t, double speed)
    {
      long now = clock(speed);
      energyWh += powerW * (now - clock0) / 3600000.0;
      volumeL += flowLh * (now - clock0) / 3600000.0;
      clock0 = t;
      real0 = System.currentTimeMillis();
    }

    synchronized double energyAt(long t) { return energyWh + powerW * (t - clock0) / 3600000.0; }
    synchronized double volumeAt(long t) { return volumeL + flowLh * (t - clock0) / 3600000.0; }
  }

  public MBusMeters(int port) { super(port); }

  public synchronized Meter add(int primary, String id)
  {
    Meter m = new Meter(primary, id);
    meters.add(m);
    return m;
  }

  /** Meter seconds per real second. */
  public double speed = 60;

  public void stop()
  {
    try { super.stop(); } catch (Exception e) {}
  }

  protected void serve(Socket s)
  {
    try
    {
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      for (int b; (b = in.read()) >= 0; )
      {
        byte[] reply = null;
        if (b == 0x10)
        {
          byte[] f = read(in, 4);
          if ((byte)(f[0] + f[1]) == f[2] && f[3] == 0x16) reply = shortFrame(f[0] & 0xFF, f[1] & 0xFF);
        }
        else if (b == 0x68)
        {
          byte[] h = read(in, 3);
          byte[] f = read(in, (h[0] & 0xFF) + 2);
          int cs = 0;
          for (int i=0; i<f.length - 2; ++i) cs += f[i];
          if (h[0] == h[1] && h[2] == 0x68 && (byte)cs == f[f.length - 2] && f[f.length - 1] == 0x16) reply = longFrame(f);
        }
        if (reply != null)
        {
          out.write(reply);
          out.flush();
        }
      }
    }
    catch (Exception e)
    {
    }
    try { s.close(); } catch (Exception e) {}
  }

  private static byte[] read(InputStream in, int n)
    throws Exception
  {
    byte[] b = new byte[n];
    for (int i=0; i<n; ++i)
    {
      int c = in.read();
      if (c < 0) throw new Exception("closed");
      b[i] = (byte)c;
    }
    return b;
  }

  private synchronized ArrayList addressed(int a)
  {
    ArrayList acc = new ArrayList();
    for (int i=0; i<meters.size(); ++i)
    {
      Meter m = (Meter)meters.get(i);
      // Address 0xFF, which EN 13757-2 defines as a broadcast to all slaves without a reply,
      // matches here only a meter whose primary address is 255.
      if (a == 0xFD ? m.selected : m.primary == a || a == 0xFE) acc.add(m);
    }
    return acc;
  }

  private synchronized byte[] shortFrame(int c, int a)
  {
    ArrayList to = addressed(a);
    // The mask drops the FCB and FCV bits, so every REQ_UD2 builds a new telegram; an EN 13757-2
    // slave repeats its last telegram when FCV is set and FCB has not toggled.
    if ((c & 0x4F) == 0x40)
    {
      for (int i=0; i<to.size(); ++i) ((Meter)to.get(i)).selected = false;
      return a == 0xFF ? null : answer(to.size());
    }
    if ((c & 0x4F) != 0x4B || to.size() == 0) return null;
    if (to.size() > 1) return answer(2);
    return rspUd((Meter)to.get(0), a);
  }

  private synchronized byte[] longFrame(byte[] f)
  {
    int a = f[1] & 0xFF, ci = f[2] & 0xFF;
    if ((f[0] & 0x4F) != 0x43) return null;
    if (ci == 0x52 && a == 0xFD && f.length == 13)
    {
      int n = 0;
      for (int i=0; i<meters.size(); ++i)
      {
        Meter m = (Meter)meters.get(i);
        m.selected = matches(address(m), f, 3);
        if (m.selected) ++n;
      }
      return answer(n);
    }
    if (ci != 0x51) return null;
    ArrayList to = addressed(a);
    for (int k=0; k<to.size(); ++k)
    {
      Meter m = (Meter)to.get(k);
      m.lastData = "";
      for (int i=3; i<f.length - 2; ++i) m.lastData += String.format("%02X", f[i] & 0xFF);
      for (int i=3; i + 1 < f.length - 2; )
      {
        // Extension bytes (DIFE and VIFE, bit 7 set) are not skipped, and DIF 0x0D, variable
        // length in EN 13757-3, is stepped over as 4 bytes.
        int dif = f[i] & 0xFF, vif = f[i + 1] & 0xFF, len = new int[] { 0, 1, 2, 3, 4, 4, 6, 8 }[dif & 7];
        if (dif == 0x04 && vif == 0x6D) m.setClock(decodeF(f, i + 2), speed);
        if (dif == 0x01 && vif == 0x7F) m.mode = f[i + 2] & 0xFF;
        i += 2 + len;
      }
    }
    return answer(to.size());
  }

  private static byte[] answer(int n)
  {
    return n == 0 ? null : n == 1 ? new byte[] { (byte)0xE5 } : new byte[] { (byte)0xE5, (byte)0xE5 };
  }

  private static byte[] address(Meter m)
  {
    long id = Long.parseLong(m.id, 16);
    return new byte[] { (byte)id, (byte)(id >> 8), (byte)(id >> 16), (byte)(id >> 24),
      (byte)m.manufacturer, (byte)(m.manufacturer >> 8), (byte)m.version, (byte)m.medium };
  }

  private static boolean matches(byte[] own, byte[] f, int off)
  {
    for (int i=0; i<8; ++i)
    {
      int sel = f[off + i] & 0xFF, b = own[i] & 0xFF;
      if (i >= 4 && sel == 0xFF) continue;
      if ((sel & 0xF0) != 0xF0 && (sel & 0xF0) != (b & 0xF0)) return false;
      if ((sel & 0x0F) != 0x0F && (sel & 0x0F) != (b & 0x0F)) return false;
    }
    return true;
  }

  private byte[] rspUd(Meter m, int a)
  {
    long now = m.clock(speed);
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(now);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    long dayStart = c.getTimeInMillis();
    ByteArrayOutputStream d = new ByteArrayOutputStream();
    d.write(address(m), 0, 8);
    // One access number is shared by all meters on this line, where each EN 13757-3 slave counts
    // its own.
    d.write(++access);
    d.write(m.status);
    d.write(0);
    d.write(0);
    record(d, 0x0C, 0x78, Long.parseLong(m.id, 16) + 0x10000000L, 4);
    d.write(0x04);
    d.write(0x6D);
    d.write(encodeF(now), 0, 4);
    record(d, 0x04, 0x06, Math.round(m.energyAt(now) / 1000), 4);
    record(d, 0x04, 0x13, Math.round(m.volumeAt(now)), 4);
    record(d, 0x04, 0x2B, Math.round(m.powerW), 4);
    record(d, 0x02, 0x5A, Math.round(m.flowTemp * 10), 2);
    d.write(0x42);
    d.write(0x6C);
    d.write(encodeF(dayStart), 2, 2);
    record(d, 0x44, 0x06, Math.round(m.energyAt(dayStart) / 1000), 4);
    if (m.mode == 1) record(d, 0x14, 0x2B, Math.round(m.maxPowerW), 4);
    d.write(0x0F);
    d.write(m.flags);
    d.write(m.mode);
    byte[] data = d.toByteArray();
    byte[] f = new byte[data.length + 9];
    f[0] = 0x68;
    f[1] = f[2] = (byte)(data.length + 3);
    f[3] = 0x68;
    f[4] = 0x08;
    f[5] = (byte)m.primary;
    f[6] = 0x72;
    System.arraycopy(data, 0, f, 7, data.length);
    int cs = 0;
    for (int i=4; i<f.length - 2; ++i) cs += f[i];
    f[f.length - 2] = (byte)cs;
    f[f.length - 1] = 0x16;
    return f;
  }

  private static void record(ByteArrayOutputStream d, int dif, int vif, long v, int len)
  {
    d.write(dif);
    d.write(vif);
    for (int i=0; i<len; ++i) d.write((int)(dif == 0x0C ? bcdByte(v, i) : v >> (8 * i)));
  }

  private static int bcdByte(long hexDigits, int i) { return (int)(hexDigits >> (8 * i)) & 0xFF; }

  /** Type F: minute, hour, day with year bits 0-2, month with year bits 3-6. */
  static byte[] encodeF(long t)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(t);
    int y = c.get(Calendar.YEAR) % 100;
    // The invalid bit of the minute byte and the summer-time bit of the hour byte, both part of
    // Type F, are always left 0.
    return new byte[] { (byte)c.get(Calendar.MINUTE), (byte)c.get(Calendar.HOUR_OF_DAY),
      (byte)(c.get(Calendar.DAY_OF_MONTH) | (y & 7) << 5), (byte)(c.get(Calendar.MONTH) + 1 | (y & 0x78) << 1) };
  }

  static long decodeF(byte[] b, int i)
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(2000 + (((b[i + 2] & 0xE0) >> 5) | ((b[i + 3] & 0xF0) >> 1)), (b[i + 3] & 0x0F) - 1, b[i + 2] & 0x1F, b[i + 1] & 0x1F, b[i] & 0x3F);
    return c.getTimeInMillis();
  }

  /** java standin.MBusMeters port [primary:id:energyWh:powerW ...] */
  public static void main(String[] args)
    throws Exception
  {
    MBusMeters meters = new MBusMeters(Integer.parseInt(args[0]));
    for (int i=1; i<args.length; ++i)
    {
      String[] p = args[i].split(":");
      Meter m = meters.add(Integer.parseInt(p[0]), p[1]);
      m.energyWh = Double.parseDouble(p[2]);
      m.powerW = Double.parseDouble(p[3]);
    }
    meters.start();
    System.out.println("M-Bus meters on 127.0.0.1:" + meters.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final ArrayList meters = new ArrayList();
  private int access;
}
