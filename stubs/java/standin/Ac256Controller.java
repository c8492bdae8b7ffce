// Stand-in for an AC256 controller's command line on a serial line: prompt, echo, command output and unsolicited text.
package standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Echoes each character typed; a carriage return ends the line: the controller prints "\r\n", the
 * command's output lines and the prompt "&gt;". Commands: "DOM n" lists "name = value" of the points
 * of module n (0 is the controller itself), "PRINT name" one point, "name = value" sets a point;
 * anything else prints "?SYNTAX ERROR". print() sends text unasked to every connection, followed
 * by a new prompt.
 */
public class Ac256Controller extends TcpDevice
{
  public Ac256Controller(int port) { super(port); }

  public synchronized void setPoint(String name, int module, String value)
  {
    points.put(name, new String[] { String.valueOf(module), value });
  }

  public synchronized String getPoint(String name) { return ((String[])points.get(name))[1]; }

  /** The characters received so far, as typed. */
  public synchronized String typed() { return typed.toString(); }

  /** Print the text unasked, as the controller does for alarms. */
  public void print(String text) throws Exception
  {
    synchronized (connections)
    {
      for (Object o : connections) write((OutputStream)o, "\r\n" + text + "\r\n>");
    }
  }

  protected void serve(Socket s)
  {
    OutputStream out = null;
    try (Socket sock = s)
    {
      InputStream in = sock.getInputStream();
      out = sock.getOutputStream();
      synchronized (connections) { connections.add(out); }
      StringBuffer line = new StringBuffer();
      int c;
      while ((c = in.read()) != -1)
      {
        synchronized (this) { typed.append((char)c); }
        if (c == '\n') continue;
        if (c != '\r')
        {
          line.append((char)c);
          write(out, String.valueOf((char)c));
          continue;
        }
        String output = execute(line.toString().trim());
        line.setLength(0);
        write(out, "\r\n" + output + ">");
      }
    }
    catch (Exception e)
    {
    }
    synchronized (connections) { connections.remove(out); }
  }

  private static void write(OutputStream out, String text) throws Exception
  {
    synchronized (out)
    {
      out.write(text.getBytes("US-ASCII"));
      out.flush();
    }
  }

  private synchronized String execute(String cmd)
  {
    StringBuffer out = new StringBuffer();
    String[] f = cmd.split("\\s+");
    if (cmd.length() == 0) return "";
    if (f.length == 2 && f[0].equalsIgnoreCase("DOM"))
    {
      for (Object o : points.entrySet())
      {
        Map.Entry e = (Map.Entry)o;
        String[] p = (String[])e.getValue();
        if (p[0].equals(f[1])) out.append(e.getKey()).append(" = ").append(p[1]).append("\r\n");
      }
    }
    else if (f.length == 2 && f[0].equalsIgnoreCase("PRINT") && points.containsKey(f[1]))
      out.append(f[1]).append(" = ").append(getPoint(f[1])).append("\r\n");
    else if (cmd.indexOf('=') > 0 && points.containsKey(cmd.substring(0, cmd.indexOf('=')).trim()))
      ((String[])points.get(cmd.substring(0, cmd.indexOf('=')).trim()))[1] = cmd.substring(cmd.indexOf('=') + 1).trim();
    else
      out.append("?SYNTAX ERROR\r\n");
    return out.toString();
  }

  /** Run a controller: java standin.Ac256Controller port [name:module:value ...] */
  public static void main(String[] args) throws Exception
  {
    Ac256Controller c = new Ac256Controller(Integer.parseInt(args[0]));
    for (int i = 1; i < args.length; i++)
    {
      String[] p = args[i].split(":");
      c.setPoint(p[0], Integer.parseInt(p[1]), p[2]);
    }
    c.start();
    System.out.println("AC256 controller on 127.0.0.1:" + c.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final TreeMap points = new TreeMap();
  private final StringBuffer typed = new StringBuffer();
  private final ArrayList connections = new ArrayList();
}
