// Stand-in for a platform daemon's HTTP interface, on 127.0.0.1: its host properties, TCP/IP adapters
// (this machine's) and the ddns servlet, which keeps a DDNS configuration and computes its status.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class PlatformDaemon
{
  public PlatformDaemon(int port, boolean ddns)
    throws Exception
  {
    this.ddns = ddns;
    providers.put("tzo", new String[] { "TZO", "email", "key", "domainName" });
    providers.put("dyndns", new String[] { "DynDNS", "userName", "password", "hostName" });
    for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
    {
      String address = "";
      for (InetAddress a : Collections.list(n.getInetAddresses())) if (a instanceof Inet4Address) address = a.getHostAddress();
      adapters.put(n.getName(), new String[] { n.getDisplayName(), address });
    }
    adapterId = adapters.keySet().iterator().next();
    graph = template("tzo");
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
  }

  public void start() { server.start(); }
  public void stop() { server.stop(0); }
  public int getPort() { return server.getAddress().getPort(); }

  private synchronized void handle(HttpExchange x)
    throws java.io.IOException
  {
    String path = x.getRequestURI().getPath(), query = x.getRequestURI().getQuery();
    String reply = null;
    int code = 200;
    try
    {
      if (path.equals("/platform/hostproperties"))
        reply = "<hostProperties><servlet name=\"platform\"/>" + (ddns ? "<servlet name=\"ddns\"/>" : "") + "</hostProperties>";
      else if (path.equals("/platform/tcpip"))
      {
        StringBuilder s = new StringBuilder("<tcpip>");
        for (Map.Entry<String, String[]> a : adapters.entrySet())
          s.append("<adapter id=\"").append(esc(a.getKey())).append("\" description=\"").append(esc(a.getValue()[0] + " " + a.getValue()[1]).trim()).append("\"/>");
        reply = s.append("</tcpip>").toString();
      }
      else if (!ddns) code = 404;
      else if (path.equals("/ddns/getproviders"))
      {
        StringBuilder s = new StringBuilder("<providers>");
        for (Map.Entry<String, String[]> p : providers.entrySet())
          s.append("<provider name=\"").append(p.getKey()).append("\" displayName=\"").append(p.getValue()[0]).append("\"/>");
        reply = s.append("</providers>").toString();
      }
      else if (path.equals("/ddns/getconfigtemplate") && query != null && query.startsWith("provider=") &&
               providers.containsKey(query.substring(9)))
        reply = "<ddns><bajaObjectGraph version=\"1.0\">" + template(query.substring(9)) + "</bajaObjectGraph></ddns>";
      else if (path.equals("/ddns/getconfig"))
        reply = "<ddns provider=\"" + provider + "\" mode=\"" + mode + "\" adapterId=\"" + esc(adapterId) +
          "\"><bajaObjectGraph version=\"1.0\">" + graph + "</bajaObjectGraph></ddns>";
      else if (path.equals("/ddns/setconfig") && x.getRequestMethod().equals("POST"))
        reply = setConfig(x.getRequestBody());
      else if (path.equals("/ddns/getstatus"))
        reply = status();
      else code = 404;
    }
    catch (Exception e)
    {
      code = 400;
      reply = e.getMessage();
    }
    byte[] b = (reply == null ? "not found" : reply).getBytes("UTF-8");
    x.sendResponseHeaders(code, b.length);
    x.getResponseBody().write(b);
    x.close();
  }

  private String setConfig(InputStream in)
    throws Exception
  {
    ByteArrayOutputStream acc = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0; ) acc.write(buf, 0, n);
    String body = acc.toString("UTF-8");
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new java.io.ByteArrayInputStream(acc.toByteArray())).getDocumentElement();
    if (!providers.containsKey(root.getAttribute("provider"))) throw new Exception("unknown provider " + root.getAttribute("provider"));
    if (!"disabled internet intranet".contains(root.getAttribute("mode")) || root.getAttribute("mode").isEmpty())
      throw new Exception("unknown mode " + root.getAttribute("mode"));
    int start = body.indexOf('>', body.indexOf("<bajaObjectGraph")) + 1, end = body.indexOf("</bajaObjectGraph>");
    provider = root.getAttribute("provider");
    mode = root.getAttribute("mode");
    adapterId = root.getAttribute("adapterId");
    graph = body.substring(start, end).trim();
    updated = new Date();
    return "<ok/>";
  }

  private String status()
  {
    Matcher m = Pattern.compile("n=\"(hostName|domainName)\"[^>]*v=\"([^\"]*)\"").matcher(graph);
    String host = m.find() ? m.group(2) : "";
    String[] adapter = adapters.get(adapterId);
    // The state comes from the stored settings alone: no request ever reaches a DDNS provider's
    // service, as a real updater's would, and lastUpdate is simply the time of the last setconfig.
    String state = mode.equals("disabled") ? "disabled" : host.isEmpty() ? "error: no host name" :
      mode.equals("internet") && adapter == null ? "error: no adapter " + adapterId : "updated";
    String address = !mode.equals("internet") || adapter == null ? "" : adapter[1];
    return "<bajaObjectGraph version=\"1.0\"><p t=\"platddns:DdnsStatus\">" + str("state", state) + str("provider", provider) +
      str("hostName", host) + str("address", address) + str("lastUpdate", updated == null ? "" : updated.toString()) + "</p></bajaObjectGraph>";
  }

  private String template(String key)
  {
    String[] p = providers.get(key);
    StringBuilder s = new StringBuilder("<p t=\"platddns:DdnsProvider\">");
    for (int i=1; i<p.length; ++i) s.append(str(p[i], ""));
    return s.append("</p>").toString();
  }

  private static String str(String name, String value)
  {
    return "<p n=\"" + name + "\" t=\"baja:String\" v=\"" + esc(value) + "\"/>";
  }

  private static String esc(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  public static void main(String[] args)
    throws Exception
  {
    PlatformDaemon d = new PlatformDaemon(args.length > 0 ? Integer.parseInt(args[0]) : 3011, true);
    d.start();
    System.out.println("platform daemon on 127.0.0.1:" + d.getPort());
  }

  private final HttpServer server;
  private final boolean ddns;
  private final Map<String, String[]> providers = new LinkedHashMap<>(), adapters = new LinkedHashMap<>();
  private String provider = "tzo", mode = "disabled", adapterId, graph;
  private Date updated;
}
