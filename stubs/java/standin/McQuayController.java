// Stand-in for a MicroTech controller network on a serial line: nodes at level-2/level-3 addresses holding 16-bit registers.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

/**
 * Each line "function l2 l3 register password" (hex addresses) reads one register of the node at
 * l2/l3: the reply is "l2 l3 register =vvvv", or "l2 l3 register !2" for a register the node lacks.
 * A node that does not exist, a wrong password or another function gets no reply.
 */
public class McQuayController extends TcpDevice
{
  public McQuayController(int port, String password)
  {
    super(port);
    this.password = password;
  }

  /** Set a register of the node at l2/l3 (the node exists from then on). */
  public synchronized void setRegister(int l2, int l3, int register, int value)
  {
    String node = l2 + "/" + l3;
    if (!nodes.containsKey(node)) nodes.put(node, new HashMap());
    ((HashMap)nodes.get(node)).put(Integer.valueOf(register), Integer.valueOf(value & 0xFFFF));
  }

  /** Store text in the registers from the given one on, two characters a register. */
  public void setText(int l2, int l3, int register, String text)
  {
    for (int i = 0; i < text.length(); i += 2)
      setRegister(l2, l3, register + i / 2, text.charAt(i) << 8 | (i + 1 < text.length() ? text.charAt(i + 1) : 0));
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
        String reply = answer(line.split(" ", 5));
        if (reply != null) out.write((reply + "\r\n").getBytes("US-ASCII"));
        out.flush();
      }
    }
    catch (Exception e)
    {
    }
  }

  private synchronized String answer(String[] f)
  {
    if (f.length < 4 || !f[0].equals("1") || !(f.length == 5 ? f[4] : "").equals(password)) return null;
    HashMap regs = (HashMap)nodes.get(Integer.parseInt(f[1], 16) + "/" + Integer.parseInt(f[2], 16));
    if (regs == null) return null;
    Integer v = (Integer)regs.get(Integer.valueOf(Integer.parseInt(f[3], 16)));
    String addr = f[1] + " " + f[2] + " " + f[3] + " ";
    if (v == null) return addr + "!2";
    String hex = Integer.toHexString(v.intValue()).toUpperCase();
    return addr + "=" + "0000".substring(hex.length()) + hex;
  }

  /** Run a controller: java standin.McQuayController port password l2 l3 ident */
  public static void main(String[] args) throws Exception
  {
    McQuayController c = new McQuayController(Integer.parseInt(args[0]), args[1]);
    c.setText(Integer.parseInt(args[2]), Integer.parseInt(args[3]), 0x0A08, args[4]);
    c.start();
    System.out.println("MicroTech controller on 127.0.0.1:" + c.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final String password;
  private final HashMap nodes = new HashMap();
}
