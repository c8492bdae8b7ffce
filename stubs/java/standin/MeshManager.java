// Stand-in for a wireless-mesh network manager: XML-RPC over HTTP on its control port, a TCP notification channel.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A mesh manager on 127.0.0.1. The control port answers the XML-RPC methods login(user, password),
 * logout(token), subscribe(token, filter) (giving [notification token, notification port]),
 * getConfig(token, target, query) and setConfig(token, config), the documents as text; it keeps
 * its System and Network configuration. The notification port takes
 * &lt;dustnet&gt;&lt;authrq&gt;&lt;token&gt;T&lt;/token&gt;... with a subscribed token, answers
 * &lt;dustnet version="1.0"&gt; and then streams, every period, a &lt;data&gt; element per live
 * mote (its channels' values, each moving at its rate per second) and an &lt;event&gt; element
 * when a mote is lost or back.
 */
public class MeshManager
{
  public MeshManager(int controlPort, String user, String password)
  {
    this.controlPort = controlPort;
    this.user = user;
    this.password = password;
    section("System", "systemName", "Manager", "location", "", "swRev", "4.1.0", "hwRev", "2",
      "startTime", Instant.now().toString(), "cliTimeout", "120");
    section("Network", "netName", "mesh", "cloudId", "1", "netPassword", "0123456789abcdef",
      "mainFrameSize", "256", "maxMotes", "33", "enable", "true", "slaProfileName", "Monitoring",
      "freqHopNumChannels", "15");
  }

  public static void main(String[] args)
    throws Exception
  {
    MeshManager m = new MeshManager(Integer.parseInt(args[0]), args.length > 2 ? args[1] : "admin",
      args.length > 2 ? args[2] : "admin");
    m.mote("00-17-0D-00-00-38-00-01").channel("temp", 21, 0.1);
    m.mote("00-17-0D-00-00-38-00-02").channel("temp", 18, -0.1);
    m.start();
    System.out.println("mesh manager on 127.0.0.1:" + m.getControlPort() + ", notifications on " + m.notifyPort);
  }

  public void start()
    throws IOException
  {
    InetAddress local = InetAddress.getByName("127.0.0.1");
    notify = new ServerSocket(0, 50, local);
    notifyPort = notify.getLocalPort();
    http = HttpServer.create(new InetSocketAddress(local, controlPort), 0);
    http.createContext("/", this::handle);
    http.start();
    controlPort = http.getAddress().getPort();
    thread(this::acceptLoop);
  }

  public void stop()
  {
    running = false;
    http.stop(0);
    try { notify.close(); } catch (IOException e) {}
  }

  public int getControlPort() { return controlPort; }

  /**
   * A configuration value as the manager keeps it.
   */
  public synchronized String config(String section, String name) { return config.get(section).get(name); }

  /**
   * The mote of that MAC address, added (live) when new.
   */
  public synchronized Mote mote(String mac)
  {
    for (Mote m : motes) if (m.mac.equals(mac)) return m;
    Mote m = new Mote(mac, motes.size() + 2);
    motes.add(m);
    return m;
  }

  public class Mote
  {
    Mote(String mac, int id) { this.mac = mac; this.id = id; }

    /**
     * Set the channel's value now and the rate it moves at from now, per second.
     */
    public synchronized Mote channel(String chId, double value, double perSecond)
    {
      channels.put(chId, new double[] { value, perSecond, System.currentTimeMillis() });
      return this;
    }

    public synchronized double value(String chId)
    {
      double[] c = channels.get(chId);
      return c[0] + c[1] * (System.currentTimeMillis() - c[2]) / 1000;
    }

    /**
     * Lose the mote or bring it back: its data stops or resumes and an event tells it.
     */
    public void setLive(boolean live)
    {
      this.live = live;
      event(live ? "moteLive" : "moteLost", this);
    }

    synchronized String data()
    {
      StringBuilder s = new StringBuilder("<data><moteId>" + id + "</moteId><macAddr>" + mac + "</macAddr><samples>");
      for (String ch : channels.keySet())
        s.append("<sample chId=\"").append(ch).append("\"><time>").append(Instant.now()).append("</time><val>")
          .append(Math.round(value(ch) * 100) / 100.0).append("</val></sample>");
      return s.append("</samples></data>").toString();
    }

    final String mac;
    final int id;
    volatile boolean live = true;
    final Map<String, double[]> channels = new LinkedHashMap<>();
  }

  /** Period of the data stream, in ms. */
  public volatile long period = 500;

////////////////////////////////////////////////////////////////
// Control: XML-RPC
////////////////////////////////////////////////////////////////

  private void handle(HttpExchange x)
    throws IOException
  {
    String rsp;
    try
    {
      // Any HTTP method and path reach the method call here; the XML-RPC specification defines a
      // call as an HTTP POST request.
      Element call = parse(x.getRequestBody());
      String method = text(call.getElementsByTagName("methodName").item(0));
      NodeList values = call.getElementsByTagName("param");
      List<String> p = new ArrayList<>();
      for (int i=0; i<values.getLength(); ++i) p.add(text(values.item(i)));
      rsp = "<params><param><value>" + call(method, p) + "</value></param></params>";
    }
    catch (Exception e)
    {
      rsp = "<fault><value><struct><member><name>faultCode</name><value><int>-1</int></value></member>"
        + "<member><name>faultString</name><value><string>" + esc(String.valueOf(e.getMessage()))
        + "</string></value></member></struct></value></fault>";
    }
    byte[] b = ("<?xml version=\"1.0\"?>\n<methodResponse>" + rsp + "</methodResponse>").getBytes(StandardCharsets.UTF_8);
    x.getResponseHeaders().set("Content-Type", "text/xml");
    x.sendResponseHeaders(200, b.length);
    try (OutputStream out = x.getResponseBody()) { out.write(b); }
  }

  private synchronized String call(String method, List<String> p)
    throws Exception
  {
    if (method.equals("login"))
    {
      if (!p.get(0).equals(user) || !p.get(1).equals(password)) throw new Exception("Invalid user name or password");
      String token = token();
      sessions.put(token, "");
      return "<string>" + token + "</string>";
    }
    if (!sessions.containsKey(p.get(0))) throw new Exception("Invalid session token");
    switch (method)
    {
      case "logout":
        subscribers.remove(sessions.remove(p.get(0)));
        return "<int>0</int>";
      case "subscribe":
        String t = token();
        subscribers.remove(sessions.put(p.get(0), t));
        subscribers.add(t);
        return "<array><data><value><string>" + t + "</string></value><value><int>" + notifyPort
          + "</int></value></data></array>";
      case "getConfig":
        StringBuilder s = new StringBuilder("<config>");
        NodeList asked = parse(p.get(2)).getChildNodes();
        for (String sec : config.keySet())
        {
          boolean all = true, want = false;
          for (int i=0; i<asked.getLength(); ++i)
            if (asked.item(i) instanceof Element) { all = false; want |= asked.item(i).getNodeName().equals(sec); }
          if (!all && !want) continue;
          s.append('<').append(sec).append('>');
          for (Map.Entry<String, String> e : config.get(sec).entrySet())
            s.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
          if (sec.equals("System"))
            s.append("<time>").append(Instant.now()).append("</time><ctrlTcpPort>").append(controlPort)
              .append("</ctrlTcpPort><dataTcpPort>").append(notifyPort).append("</dataTcpPort>");
          s.append("</").append(sec).append('>');
        }
        return "<string>" + esc(s.append("</config>").toString()) + "</string>";
      case "setConfig":
        NodeList secs = parse(p.get(1)).getChildNodes();
        for (int i=0; i<secs.getLength(); ++i)
        {
          if (!(secs.item(i) instanceof Element)) continue;
          Map<String, String> sec = config.get(secs.item(i).getNodeName());
          NodeList fields = secs.item(i).getChildNodes();
          for (int j=0; j<fields.getLength(); ++j)
          {
            Node f = fields.item(j);
            if (!(f instanceof Element)) continue;
            if (sec == null || !sec.containsKey(f.getNodeName())) throw new Exception("Unknown setting " + f.getNodeName());
            String v = f.getTextContent().trim();
            if (sec.get(f.getNodeName()).matches("[0-9]+") && !v.matches("[0-9]+")) throw new Exception("Not a number: " + v);
            sec.put(f.getNodeName(), v);
          }
        }
        return "<int>0</int>";
      default:
        throw new Exception("Unknown method " + method);
    }
  }

////////////////////////////////////////////////////////////////
// Notifications
////////////////////////////////////////////////////////////////

  private void acceptLoop()
  {
    while (running)
    {
      try
      {
        Socket s = notify.accept();
        thread(() -> serve(s));
      }
      catch (IOException e) {}
    }
  }

  private void serve(Socket s)
  {
    ConcurrentLinkedQueue<String> events = new ConcurrentLinkedQueue<>();
    try (Socket sock = s)
    {
      InputStream in = sock.getInputStream();
      StringBuilder req = new StringBuilder();
      for (int c; !req.toString().contains("</dustnet>") && (c = in.read()) >= 0; ) req.append((char)c);
      Matcher m = Pattern.compile("<token>([^<]*)</token>").matcher(req);
      String token = m.find() ? m.group(1).trim() : null;
      if (!subscribed(token)) return;
      synchronized (this) { queues.add(events); }
      OutputStream out = sock.getOutputStream();
      out.write("<dustnet version=\"1.0\">\n".getBytes(StandardCharsets.UTF_8));
      while (running && subscribed(token))
      {
        StringBuilder b = new StringBuilder();
        for (String e; (e = events.poll()) != null; ) b.append(e).append('\n');
        for (Mote mote : motes()) if (mote.live) b.append(mote.data()).append('\n');
        out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
        Thread.sleep(period);
      }
    }
    catch (Exception e) {}
    finally { synchronized (this) { queues.remove(events); } }
  }

  private synchronized boolean subscribed(String token) { return subscribers.contains(token); }

  private synchronized Mote[] motes() { return motes.toArray(new Mote[0]); }

  private synchronized void event(String type, Mote mote)
  {
    String e = "<event><eventId>" + (++eventId) + "</eventId><time>" + Instant.now() + "</time><type>" + type
      + "</type><moteId>" + mote.id + "</moteId><macAddr>" + mote.mac + "</macAddr></event>";
    for (ConcurrentLinkedQueue<String> q : queues) q.add(e);
  }

////////////////////////////////////////////////////////////////
// Util
////////////////////////////////////////////////////////////////

  private void section(String name, String... kv)
  {
    Map<String, String> m = new LinkedHashMap<>();
    for (int i=0; i<kv.length; i += 2) m.put(kv[i], kv[i + 1]);
    config.put(name, m);
  }

  private static Element parse(InputStream in)
    throws Exception
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
  }

  private static Element parse(String s)
    throws Exception
  {
    return parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
  }

  private static String text(Node n) { return n.getTextContent().trim(); }

  private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

  private String token()
  {
    byte[] b = new byte[8];
    random.nextBytes(b);
    StringBuilder s = new StringBuilder();
    for (byte x : b) s.append(String.format("%02x", x));
    return s.toString();
  }

  private static void thread(Runnable r)
  {
    Thread t = new Thread(r, "MeshManager");
    t.setDaemon(true);
    t.start();
  }

  private int controlPort;
  private int notifyPort;
  private final String user;
  private final String password;
  private HttpServer http;
  private ServerSocket notify;
  private volatile boolean running = true;
  private int eventId;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Map<String, String>> config = new LinkedHashMap<>();
  private final Map<String, String> sessions = new LinkedHashMap<>();
  private final List<String> subscribers = new ArrayList<>();
  private final List<ConcurrentLinkedQueue<String>> queues = new ArrayList<>();
  private final List<Mote> motes = new ArrayList<>();
}
