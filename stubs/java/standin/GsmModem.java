// Stand-in for a GSM modem on a serial line: it listens on 127.0.0.1 and answers the AT commands of
// text-mode SMS (send with the GSM 03.38 alphabet, list unread, delete), holding the messages sent
// and the incoming messages put into it.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GsmModem extends TcpDevice
{
  /**
   * GSM 03.38 default alphabet, code 0x00 to 0x7F (0x1B, the escape to the extension table, alone as a space).
   */
  static final String GSM =
    "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5" +
    "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e \u00c6\u00e6\u00df\u00c9" +
    " !\"#\u00a4%&'()*+,-./0123456789:;<=>?" +
    "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7" +
    "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";

  public static class Sms
  {
    public final String number, text;
    public final long time;
    public boolean read, deleted;
    Sms(String number, String text) { this.number = number; this.text = text; this.time = System.currentTimeMillis(); }
  }

  public GsmModem(int port) { super(port); }

  /** The messages sent through the modem, their text decoded from the GSM alphabet. */
  public final ArrayList sent = new ArrayList();
  /** The messages the modem received, kept until deleted. */
  public final ArrayList inbox = new ArrayList();

  public synchronized void receive(String fromNumber, String text) { inbox.add(new Sms(fromNumber, text)); }

  public synchronized Sms[] sent() { return (Sms[])sent.toArray(new Sms[sent.size()]); }

  /**
   * Answer each command line (ended by CR) until the client closes the line; after AT+CMGS the
   * message text runs to Ctrl-Z.
   */
  protected void serve(Socket s)
  {
    try
    {
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      boolean echo = true, textMode = false;
      while (true)
      {
        String cmd = readTo(in, '\r');
        if (cmd == null) return;
        cmd = cmd.trim();
        if (cmd.length() == 0) continue;
        StringBuilder r = new StringBuilder(echo ? cmd + "\r" : "");
        String up = cmd.toUpperCase();
        if (up.equals("AT")) r.append("\r\nOK\r\n");
        else if (up.equals("ATE0") || up.equals("ATE1")) { echo = up.equals("ATE1"); r.append("\r\nOK\r\n"); }
        else if (up.startsWith("AT+CMGF=")) { textMode = cmd.endsWith("1"); r.append("\r\nOK\r\n"); }
        else if (up.startsWith("AT+CSCS=")) r.append(up.equals("AT+CSCS=\"GSM\"") ? "\r\nOK\r\n" : "\r\nERROR\r\n");
        else if (up.startsWith("AT+CMGS=\"") && textMode && up.endsWith("\""))
        {
          out.write((r + "\r\n> ").getBytes("ISO-8859-1"));
          out.flush();
          String number = cmd.substring(9, cmd.length() - 1);
          String text = decode(readBytes(in, 0x1A));
          int ref;
          synchronized (this) { sent.add(new Sms(number, text)); ref = sent.size(); }
          r = new StringBuilder("\r\n+CMGS: " + ref + "\r\n\r\nOK\r\n");
        }
        else if (up.startsWith("AT+CMGL") && textMode)
        {
          synchronized (this)
          {
            for (int i=0; i<inbox.size(); ++i)
            {
              Sms m = (Sms)inbox.get(i);
              if (m.deleted || up.contains("REC UNREAD") && m.read) continue;
              r.append("\r\n+CMGL: ").append(i + 1).append(",\"REC ").append(m.read ? "READ" : "UNREAD").append("\",\"")
                .append(m.number).append("\",,\"").append(new SimpleDateFormat("yy/MM/dd,HH:mm:ssZ").format(new Date(m.time)))
                .append("\"\r\n").append(m.text);
              m.read = true;
            }
          }
          r.append("\r\n\r\nOK\r\n");
        }
        else if (up.startsWith("AT+CMGD="))
        {
          synchronized (this)
          {
            int i = Integer.parseInt(cmd.substring(8).trim()) - 1;
            if (i >= 0 && i < inbox.size()) ((Sms)inbox.get(i)).deleted = true;
            r.append(i >= 0 && i < inbox.size() ? "\r\nOK\r\n" : "\r\n+CMS ERROR: 321\r\n");
          }
        }
        else r.append("\r\nERROR\r\n");
        out.write(r.toString().getBytes("ISO-8859-1"));
        out.flush();
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Text from GSM alphabet codes, 0x1B and a code of the extension table as its symbol; a code above
   * 0x7F is no GSM character and comes out as '?'.
   */
  static String decode(byte[] b)
  {
    StringBuilder sb = new StringBuilder();
    for (int i=0; i<b.length; ++i)
    {
      int ext = b[i] == 0x1B && i + 1 < b.length ? "\u0014()/<=>@".indexOf(b[i + 1]) : -1;
      if (ext >= 0) { sb.append("^{}\\[~]|".charAt(ext)); ++i; }
      else sb.append((b[i] & 0xFF) < 0x80 ? GSM.charAt(b[i] & 0x7F) : '?');
    }
    return sb.toString();
  }

  private static String readTo(InputStream in, int end)
    throws Exception
  {
    byte[] b = readBytes(in, end);
    return b == null ? null : new String(b, "ISO-8859-1");
  }

  private static byte[] readBytes(InputStream in, int end)
    throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    while (true)
    {
      int c = in.read();
      if (c < 0) return null;
      if (c == end) return buf.toByteArray();
      buf.write(c);
    }
  }

  /**
   * Run a modem: java standin.GsmModem port [fromNumber:text ...] (messages already received)
   */
  public static void main(String[] args)
    throws Exception
  {
    GsmModem m = new GsmModem(Integer.parseInt(args[0]));
    for (int i=1; i<args.length; ++i) m.receive(args[i].substring(0, args[i].indexOf(':')), args[i].substring(args[i].indexOf(':') + 1));
    m.start();
    System.out.println("GSM modem on 127.0.0.1:" + m.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

}
