// Stand-in for a DMP intrusion panel on a serial line: areas that arm and disarm, zones with a state that can be bypassed.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lines: "STATUS" answers "AREAS nn=armed|disarmed ... ZONES nnn=state ..." (a bypassed zone reads
 * bypassed); "ARM", "DISARM" (two-digit areas) and "BYPASS", "RESET" (three-digit zones) answer
 * "OK", or "ERR ..." and change nothing when a number is not the panel's.
 */
public class DmpPanel extends TcpDevice
{
  public DmpPanel(int port) { super(port); }

  public synchronized void addArea(int area, boolean armed) { areas.put(Integer.valueOf(area), Boolean.valueOf(armed)); }

  /** Add a zone, or set its state (normal, open, shorted, missing). */
  public synchronized void setZone(int zone, String state) { zones.put(Integer.valueOf(zone), state); }

  public synchronized boolean isArmed(int area) { return ((Boolean)areas.get(Integer.valueOf(area))).booleanValue(); }

  public synchronized boolean isBypassed(int zone) { return bypassed.contains(Integer.valueOf(zone)); }

  protected void serve(Socket s)
  {
    try (Socket sock = s)
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), "US-ASCII"));
      OutputStream out = sock.getOutputStream();
      String line;
      while ((line = in.readLine()) != null)
      {
        out.write((answer(line) + "\r\n").getBytes("US-ASCII"));
        out.flush();
      }
    }
    catch (Exception e)
    {
    }
  }

  private synchronized String answer(String line)
  {
    if (line.equals("STATUS"))
    {
      StringBuffer s = new StringBuffer("AREAS");
      for (Object o : areas.entrySet())
      {
        Map.Entry e = (Map.Entry)o;
        s.append(String.format(" %02d=", e.getKey())).append(((Boolean)e.getValue()).booleanValue() ? "armed" : "disarmed");
      }
      s.append(" ZONES");
      for (Object o : zones.entrySet())
      {
        Map.Entry e = (Map.Entry)o;
        s.append(String.format(" %03d=", e.getKey())).append(bypassed.contains(e.getKey()) ? "bypassed" : e.getValue());
      }
      return s.toString();
    }
    String[] f = line.split(" ");
    boolean area = f[0].equals("ARM") || f[0].equals("DISARM");
    if (f.length != 2 || !(area || f[0].equals("BYPASS") || f[0].equals("RESET"))) return "ERR unknown command";
    int w = area ? 2 : 3;
    if (f[1].length() == 0 || f[1].length() % w != 0) return "ERR bad numbers";
    HashSet nums = new HashSet();
    for (int i = 0; i < f[1].length(); i += w)
    {
      Integer n = Integer.valueOf(f[1].substring(i, i + w));
      if (!(area ? areas : zones).containsKey(n)) return "ERR no " + (area ? "area " : "zone ") + n;
      nums.add(n);
    }
    for (Object n : nums)
    {
      if (area) areas.put(n, Boolean.valueOf(f[0].equals("ARM")));
      else if (f[0].equals("BYPASS")) bypassed.add(n);
      else bypassed.remove(n);
    }
    return "OK";
  }

  /** Run a panel: java standin.DmpPanel port areas zones (all disarmed, zones normal) */
  public static void main(String[] args) throws Exception
  {
    DmpPanel p = new DmpPanel(Integer.parseInt(args[0]));
    for (int i = 1; i <= Integer.parseInt(args[1]); i++) p.addArea(i, false);
    for (int i = 1; i <= Integer.parseInt(args[2]); i++) p.setZone(i, "normal");
    p.start();
    System.out.println("DMP panel on 127.0.0.1:" + p.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final TreeMap areas = new TreeMap(), zones = new TreeMap();
  private final HashSet bypassed = new HashSet();
}
