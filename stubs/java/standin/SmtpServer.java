// Stand-in for a mail server: an SMTP server on 127.0.0.1 that keeps the messages it receives.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Answers HELO/EHLO, MAIL FROM, RCPT TO, DATA (up to a line "."), RSET, NOOP and QUIT, on any number
 * of connections in turn; a command out of order is refused with 503.
 */
public class SmtpServer
{
  public static class Message
  {
    public String from;
    public final List<String> recipients = new ArrayList<String>();
    public String data = "";

    /** The value of the first header line of that name, or null. */
    public String header(String name)
    {
      for (String line : data.split("\r\n"))
      {
        if (line.length() == 0) return null;
        if (line.toLowerCase().startsWith(name.toLowerCase() + ":")) return line.substring(name.length() + 1).trim();
      }
      return null;
    }

    /** The file name and the decoded bytes of each base64 attachment. */
    public List<Object[]> attachments()
    {
      List<Object[]> acc = new ArrayList<Object[]>();
      String[] parts = data.split("\r\n--");
      for (String part : parts)
      {
        int name = part.indexOf("filename=\""), body = part.indexOf("\r\n\r\n");
        if (name < 0 || body < 0 || part.indexOf("base64") < 0) continue;
        acc.add(new Object[] { part.substring(name + 10, part.indexOf('"', name + 10)), Base64.getMimeDecoder().decode(part.substring(body + 4).trim()) });
      }
      return acc;
    }
  }

  public SmtpServer(int port) { this.port = port; }

  public void start()
    throws IOException
  {
    server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    port = server.getLocalPort();
    thread = new Thread("SmtpServer") { public void run() { serve(); } };
    thread.setDaemon(true);
    thread.start();
  }

  public int getPort() { return port; }

  public synchronized List<Message> getMessages() { return new ArrayList<Message>(messages); }

  public void stop()
    throws Exception
  {
    server.close();
    thread.join();
  }

  private void serve()
  {
    while (!server.isClosed())
    {
      try (Socket s = server.accept())
      {
        session(new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")), new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
      }
      catch (IOException e)
      {
        if (!server.isClosed()) e.printStackTrace();
      }
    }
  }

  private void session(BufferedReader in, Writer out)
    throws IOException
  {
    reply(out, "220 127.0.0.1 SMTP stand-in");
    Message m = null;
    boolean hello = false;
    for (String line; (line = in.readLine()) != null; )
    {
      // Any line that is not a handled command, or that comes out of order, gets 503 here; a
      // standard SMTP server answers an unrecognized command with 500 instead. The EHLO reply is a
      // single 250 line that names no extensions, so a client sees no AUTH, STARTTLS or SIZE on
      // offer.
      String cmd = line.toUpperCase();
      if (cmd.startsWith("HELO") || cmd.startsWith("EHLO")) { hello = true; reply(out, "250 127.0.0.1"); }
      else if (cmd.startsWith("MAIL FROM:") && hello) { m = new Message(); m.from = address(line); reply(out, "250 OK"); }
      else if (cmd.startsWith("RCPT TO:") && m != null) { m.recipients.add(address(line)); reply(out, "250 OK"); }
      else if (cmd.equals("DATA") && m != null && !m.recipients.isEmpty())
      {
        reply(out, "354 End data with <CR><LF>.<CR><LF>");
        StringBuffer data = new StringBuffer();
        for (String d; (d = in.readLine()) != null && !d.equals("."); ) data.append(d.startsWith(".") ? d.substring(1) : d).append("\r\n");
        m.data = data.toString();
        synchronized (this) { messages.add(m); }
        System.out.println("SMTP stand-in: message from " + m.from + " to " + m.recipients + ", " + m.data.length() + " chars");
        m = null;
        reply(out, "250 OK queued");
      }
      else if (cmd.equals("RSET")) { m = null; reply(out, "250 OK"); }
      else if (cmd.equals("NOOP")) reply(out, "250 OK");
      else if (cmd.equals("QUIT")) { reply(out, "221 Bye"); return; }
      else reply(out, "503 Bad sequence of commands");
    }
  }

  private static String address(String line)
  {
    String a = line.substring(line.indexOf(':') + 1).trim();
    return a.startsWith("<") ? a.substring(1, a.indexOf('>')) : a;
  }

  private static void reply(Writer out, String line)
    throws IOException
  {
    out.write(line + "\r\n");
    out.flush();
  }

  public static void main(String[] args)
    throws Exception
  {
    SmtpServer s = new SmtpServer(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.smtp.port", "2525")));
    s.start();
    System.out.println("SMTP stand-in on 127.0.0.1:" + s.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final List<Message> messages = new ArrayList<Message>();
  private int port;
  private ServerSocket server;
  private Thread thread;
}
