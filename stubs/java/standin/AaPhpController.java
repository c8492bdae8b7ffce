// Stand-in for American Auto-Matrix PHP units with star points on a serial line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

/**
 * Each line "R uu cccccccc aa" reads, "W uu cccccccc aa value" writes attribute aa of the star point
 * at channel cccccccc (sub unit, type, card and channel, two hex digits each) of unit uu. The reply
 * is "uu cccccccc aa =rrrrrrrr ee text": the value as raw data (scaled by ten to the decimals, 32
 * bits), the encoding type (its decimals) and its text; "uu cccccccc aa !" for a point the unit
 * lacks. A written value is kept to the point's decimals. A unit without points does not answer.
 */
public class AaPhpController extends TcpDevice
{
  public AaPhpController(int port) { super(port); }

  /** Set the current value (CV) of a star point. */
  public synchronized void setStarPoint(int unit, int subUnit, int type, int card, int channel, double value, int decimals)
  {
    points.put(key(unit, subUnit, type, card, channel), new double[] { value, decimals });
  }

  public synchronized double getStarPoint(int unit, int subUnit, int type, int card, int channel)
  {
    return ((double[])points.get(key(unit, subUnit, type, card, channel)))[0];
  }

  private static String key(int unit, int subUnit, int type, int card, int channel)
  {
    return String.format("%02X %02X%02X%02X%02X CV", unit, subUnit, type, card, channel);
  }

  protected void serve(Socket s)
  {
    try (Socket sock = s)
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), "US-ASCII"));
      OutputStream out = sock.getOutputStream();
      String line;
      while ((line = in.readLine()) != null)
      {
        String reply = answer(line);
        if (reply != null) out.write((reply + "\r\n").getBytes("US-ASCII"));
        out.flush();
      }
    }
    catch (Exception e)
    {
    }
  }

  private synchronized String answer(String line)
  {
    if (line.length() < 16 || (line.charAt(0) != 'R' && line.charAt(0) != 'W')) return null;
    String addr = line.substring(2, 16);
    boolean unit = false;
    for (Object k : points.keySet()) unit |= ((String)k).startsWith(addr.substring(0, 3));
    if (!unit) return null;
    double[] p = (double[])points.get(addr);
    if (p == null) return addr + " !";
    if (line.charAt(0) == 'W')
    {
      try { p[0] = Math.round(Double.parseDouble(line.substring(17).trim()) * Math.pow(10, p[1])) / Math.pow(10, p[1]); }
      catch (RuntimeException e) { return addr + " !"; }
    }
    int dec = (int)p[1];
    long raw = Math.round(p[0] * Math.pow(10, dec)) & 0xFFFFFFFFL;
    return String.format(java.util.Locale.ROOT, "%s =%08X %02X %." + dec + "f", addr, raw, dec, p[0]);
  }

  /** Run units: java standin.AaPhpController port [unit:subUnit:type:card:channel:value:decimals ...] */
  public static void main(String[] args) throws Exception
  {
    AaPhpController c = new AaPhpController(Integer.parseInt(args[0]));
    for (int i = 1; i < args.length; i++)
    {
      String[] f = args[i].split(":");
      c.setStarPoint(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
        Integer.parseInt(f[4]), Double.parseDouble(f[5]), Integer.parseInt(f[6]));
    }
    c.start();
    System.out.println("PHP units on 127.0.0.1:" + c.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final HashMap points = new HashMap();
}
