// Stand-in for a demand-response automation server (OpenADR 1.0 REST): over HTTPS on 127.0.0.1, with
// basic authentication, it serves each client the event state of its program, computed from the
// events it holds and the clock, and records the event state confirmations posted to it, refusing one
// whose ids match no event state it sent that client.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DrasServer
{
  /**
   * An event of a program: notified, started and ended at these times (ms), and its operation
   * mode slots (seconds from the start, mode).
   */
  public static class Event
  {
    public final String program, id;
    public long notify, start, end;
    public int modNumber;
    public final ArrayList slots = new ArrayList();
    Event(String program, String id) { this.program = program; this.id = id; }

    public synchronized Event slot(int offsetSeconds, String mode) { slots.add(new Object[] { Integer.valueOf(offsetSeconds), mode }); ++modNumber; return this; }
  }

  public static class Client
  {
    public final String user, password, program;
    final HashMap sent = new HashMap();
    Client(String user, String password, String program) { this.user = user; this.password = password; this.program = program; }
  }

  /** An event counts as near in the last minute before it starts. */
  public long nearMillis = 60000;

  /** How long (ms) the server waits before it answers a request. */
  public volatile long replyDelay;

  public DrasServer(int port) { this.port = port; }

  public synchronized void addClient(String user, String password, String program) { clients.put(user, new Client(user, password, program)); }

  public synchronized Event addEvent(String program, String id, long notify, long start, long end)
  {
    Event e = new Event(program, id);
    e.notify = notify;
    e.start = start;
    e.end = end;
    events.add(e);
    return e;
  }

  /** The confirmations posted, each the attributes of its eventStateConfirmation with "user". */
  public synchronized Object[] confirmations() { return confirmations.toArray(); }

  /** The key store (PKCS12, password "changeit") holding the server's self-signed key. */
  public File getKeyStore() { return keyStore; }

  public int getPort() { return server.getAddress().getPort(); }

  public void start()
    throws Exception
  {
    File dir = File.createTempFile("dras", "");
    dir.delete();
    dir.mkdirs();
    keyStore = new File(dir, "dras.p12");
    Process p = new ProcessBuilder("keytool", "-genkeypair", "-alias", "dras", "-keyalg", "RSA", "-keysize", "2048",
      "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
      "-keystore", keyStore.getPath(), "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
    read(p.getInputStream());
    if (p.waitFor() != 0) throw new Exception("keytool failed");
    keyStore.deleteOnExit();
    dir.deleteOnExit();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    FileInputStream in = new FileInputStream(keyStore);
    ks.load(in, "changeit".toCharArray());
    in.close();
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, "changeit".toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    server.createContext("/", new HttpHandler() { public void handle(HttpExchange x) { serve(x); } });
    server.start();
  }

  public void stop() { server.stop(0); }

  private void serve(HttpExchange x)
  {
    try
    {
      if (replyDelay > 0) Thread.sleep(replyDelay);
      Client c = client(x.getRequestHeaders().getFirst("Authorization"));
      if (c == null)
      {
        x.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"DRAS\"");
        reply(x, 401, "");
      }
      else if (x.getRequestMethod().equals("GET")) reply(x, 200, eventState(c, System.currentTimeMillis()));
      else if (x.getRequestMethod().equals("POST"))
      {
        String body = new String(read(x.getRequestBody()), "UTF-8");
        Matcher m = Pattern.compile("<(\\w+:)?eventStateConfirmation\\s([^>]*)>").matcher(body);
        if (!m.find()) { reply(x, 400, ""); return; }
        LinkedHashMap attrs = new LinkedHashMap();
        attrs.put("user", c.user);
        Matcher a = Pattern.compile("([\\w:]+)=\"([^\"]*)\"").matcher(m.group(2));
        while (a.find()) if (!a.group(1).startsWith("xmlns") && !a.group(1).startsWith("xsi")) attrs.put(a.group(1), a.group(2));
        synchronized (this)
        {
          Object sent = c.sent.get(attrs.get("eventStateID"));
          if (!c.user.equals(attrs.get("drasClientID")) || sent == null || !sent.equals(attrs.get("eventIdentifier") + "#" + attrs.get("eventModNumber")))
          {
            reply(x, 409, "no event state " + attrs.get("eventStateID") + " of event " + attrs.get("eventIdentifier") + "#" + attrs.get("eventModNumber") + " was sent to " + c.user);
            return;
          }
          confirmations.add(attrs);
        }
        reply(x, 200, "");
      }
      else reply(x, 405, "");
    }
    catch (Exception e)
    {
      try { reply(x, 500, e.toString()); } catch (Exception ignore) {}
    }
  }

  private synchronized Client client(String auth)
    throws Exception
  {
    if (auth == null || !auth.startsWith("Basic ")) return null;
    String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "UTF-8");
    int colon = up.indexOf(':');
    Client c = colon < 0 ? null : (Client)clients.get(up.substring(0, colon));
    return c != null && c.password.equals(up.substring(colon + 1)) ? c : null;
  }

  /**
   * The client's event state now: the earliest event of its program notified and not ended (far,
   * near or active, with the mode of the slot reached), or none and normal with no event data.
   */
  synchronized String eventState(Client c, long now)
  {
    Event ev = null;
    for (int i=0; i<events.size(); ++i)
    {
      Event e = (Event)events.get(i);
      if (e.program.equals(c.program) && e.notify <= now && now < e.end && (ev == null || e.start < ev.start)) ev = e;
    }
    ++stateId;
    c.sent.put(String.valueOf(stateId), (ev == null ? "" : ev.id) + "#" + (ev == null ? 0 : ev.modNumber));
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // testEvent and offLine are fixed at false and drasName at "standin", so this stub never
    // reports a test event or an offline client, which an OpenADR 1.0 server signals by setting
    // these attributes to true.
    sb.append("<p:eventState xmlns:p=\"http://www.openadr.org/DRAS/EventState\" schemaVersion=\"1.0\" drasName=\"standin\"")
      .append(" drasClientID=\"").append(c.user).append("\" programName=\"").append(c.program)
      .append("\" eventIdentifier=\"").append(ev == null ? "" : ev.id).append("\" eventModNumber=\"").append(ev == null ? 0 : ev.modNumber)
      .append("\" eventStateID=\"").append(stateId).append("\" testEvent=\"false\" offLine=\"false\">\n");
    if (ev == null)
      sb.append(" <p:simpleDRModeData>\n  <p:EventStatus>NONE</p:EventStatus>\n  <p:OperationModeValue>NORMAL</p:OperationModeValue>\n")
        .append("  <p:currentTime>0.0</p:currentTime>\n </p:simpleDRModeData>\n");
    else
    {
      String status = now >= ev.start ? "ACTIVE" : ev.start - now <= nearMillis ? "NEAR" : "FAR";
      String mode = "NORMAL";
      StringBuilder slots = new StringBuilder();
      for (int i=0; i<ev.slots.size(); ++i)
      {
        Object[] s = (Object[])ev.slots.get(i);
        if (now >= ev.start + ((Integer)s[0]).intValue() * 1000L) mode = (String)s[1];
        slots.append("   <p:modeSlot><p:OperationModeValue>").append(s[1]).append("</p:OperationModeValue><p:modeTimeSlot>")
          .append(s[0]).append("</p:modeTimeSlot></p:modeSlot>\n");
      }
      sb.append(" <p:drEventData>\n  <p:notificationTime>").append(time(ev.notify)).append("</p:notificationTime>\n  <p:startTime>")
        .append(time(ev.start)).append("</p:startTime>\n  <p:endTime>").append(time(ev.end)).append("</p:endTime>\n </p:drEventData>\n");
      sb.append(" <p:simpleDRModeData>\n  <p:EventStatus>").append(status).append("</p:EventStatus>\n  <p:OperationModeValue>")
        .append(mode).append("</p:OperationModeValue>\n  <p:currentTime>").append((now - ev.start) / 1000.0)
        .append("</p:currentTime>\n  <p:operationModeSchedule>\n").append(slots).append("  </p:operationModeSchedule>\n </p:simpleDRModeData>\n");
    }
    return sb.append("</p:eventState>\n").toString();
  }

  private static byte[] read(InputStream in)
    throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    for (int b; (b = in.read()) >= 0; ) buf.write(b);
    return buf.toByteArray();
  }

  private static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(t)); }

  private static void reply(HttpExchange x, int code, String body)
    throws Exception
  {
    byte[] b = body.getBytes("UTF-8");
    x.getResponseHeaders().add("Content-Type", "application/xml");
    x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
    OutputStream out = x.getResponseBody();
    out.write(b);
    out.close();
  }

  /**
   * Run a server: java standin.DrasServer port user:password:program [program:id:startInSeconds:minutes:offset=MODE,...]
   */
  public static void main(String[] args)
    throws Exception
  {
    DrasServer s = new DrasServer(Integer.parseInt(args[0]));
    for (int i=1; i<args.length; ++i)
    {
      String[] f = args[i].split(":");
      if (f.length == 3) { s.addClient(f[0], f[1], f[2]); continue; }
      long start = System.currentTimeMillis() + Long.parseLong(f[2]) * 1000;
      Event e = s.addEvent(f[0], f[1], System.currentTimeMillis(), start, start + Long.parseLong(f[3]) * 60000);
      if (f.length > 4) for (String slot : f[4].split(",")) e.slot(Integer.parseInt(slot.split("=")[0]), slot.split("=")[1]);
    }
    s.start();
    System.out.println("DRAS server on https://127.0.0.1:" + s.getPort() + "/ key store " + s.getKeyStore());
    Thread.sleep(Long.MAX_VALUE);
  }

  private final int port;
  private HttpsServer server;
  private File keyStore;
  private int stateId;
  private final HashMap clients = new HashMap();
  private final ArrayList events = new ArrayList();
  private final ArrayList confirmations = new ArrayList();
}
