// Stand-in for the host's outgoing email account: sends an email over SMTP to hostname:port, as a
// MIME message with the body and the attachments (Base64).
package javax.baja.email;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOutgoingAccount
  extends BComponent
{
  public static final Property hostname = newProperty(0, "127.0.0.1", null);
  public static final Property port = newProperty(0, 25, null);
  public static final Property replyTo = newProperty(0, "", null);

  public void setPort(int v) { setInt(port, v, null); }
  public String getReplyTo() { return getString(replyTo); }
  public void setReplyTo(String v) { setString(replyTo, v, null); }

  public void send(BEmail email)
    throws IOException
  {
    Socket s = new Socket(getString(hostname), getInt(port));
    try
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
      Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
      expect(in, null, "220");
      expect(in, command(out, "HELO station"), "250");
      expect(in, command(out, "MAIL FROM:<" + email.from + ">"), "250");
      ArrayList rcpts = new ArrayList(Arrays.asList(email.to.list()));
      rcpts.addAll(Arrays.asList(email.cc.list()));
      rcpts.addAll(Arrays.asList(email.bcc.list()));
      for (int i=0; i<rcpts.size(); ++i) expect(in, command(out, "RCPT TO:<" + rcpts.get(i) + ">"), "250");
      expect(in, command(out, "DATA"), "354");
      expect(in, command(out, message(email).replace("\r\n.", "\r\n..") + "\r\n."), "250");
      command(out, "QUIT");
    }
    finally
    {
      s.close();
    }
  }

  private static String message(BEmail e)
  {
    String b = "part-" + Long.toHexString(System.nanoTime());
    StringBuffer m = new StringBuffer();
    m.append("From: ").append(e.from).append("\r\nTo: ").append(e.to.encodeToString());
    if (e.cc.list().length > 0) m.append("\r\nCc: ").append(e.cc.encodeToString());
    m.append("\r\nDate: ").append(new java.util.Date(e.date.getMillis())).append("\r\nSubject: ").append(e.subject);
    m.append("\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"").append(b).append("\"\r\n");
    m.append("\r\n--").append(b).append("\r\nContent-Type: text/").append(e.body.subtype).append("; charset=UTF-8\r\n\r\n");
    m.append(e.body.text.replace("\r\n", "\n").replace("\n", "\r\n"));
    BBlobPart[] parts = (BBlobPart[])e.attachments.getChildren(BBlobPart.class);
    for (int i=0; i<parts.length; ++i)
    {
      m.append("\r\n--").append(b).append("\r\nContent-Type: ").append(parts[i].mimeType).append("; name=\"").append(parts[i].fileName);
      m.append("\"\r\nContent-Disposition: attachment; filename=\"").append(parts[i].fileName);
      m.append("\"\r\nContent-Transfer-Encoding: base64\r\n\r\n");
      m.append(Base64.getMimeEncoder().encodeToString(parts[i].blob.copyBytes()));
    }
    return m.append("\r\n--").append(b).append("--").toString();
  }

  private static String command(Writer out, String line)
    throws IOException
  {
    out.write(line + "\r\n");
    out.flush();
    return line;
  }

  private static void expect(BufferedReader in, String sent, String code)
    throws IOException
  {
    String line;
    do { line = in.readLine(); } while (line != null && line.length() > 3 && line.charAt(3) == '-');
    if (line == null || !line.startsWith(code))
      throw new IOException("SMTP server answered " + line + (sent == null ? "" : " to " + sent.split("\r\n")[0]));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOutgoingAccount.class);
}
