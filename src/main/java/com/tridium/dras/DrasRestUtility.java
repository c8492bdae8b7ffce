package com.tridium.dras;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Base64;

import javax.baja.log.Log;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * DrasRestUtility is a device's REST client of the DRAS: over HTTPS on the network's SSL port, with
 * basic authentication, it GETs the client's event state XML from the REST URL and POSTs the event
 * state confirmation back to it. A server certificate is checked against the JVM's trusted
 * certificates, or those of the key store that the system property "dras.trustStore" names
 * (password "dras.trustStorePassword").
 */
public class DrasRestUtility
{
  public DrasRestUtility(BDrasDevice device, String userName, String password, int port, String url)
  {
    this.device = device;
    setUidPwd(userName, password);
    setUrlPort(url, port);
  }

  public synchronized void setUidPwd(String userName, String password)
  {
    this.auth = "Basic " + Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  public synchronized void setUrlPort(String url, int port)
  {
    this.url = url;
    this.port = port;
  }

  public String getErrorString() { return errorString; }

  /**
   * The event state the server holds for this client, or null (see getErrorString) on failure.
   */
  public XElem connectToServer()
  {
    try
    {
      HttpURLConnection c = open();
      c.setRequestMethod("GET");
      int code = c.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) try { return fail("DRAS server answered " + code + " " + c.getResponseMessage()); } finally { c.disconnect(); }
      InputStream in = c.getInputStream();
      try { return XParser.make(in).parse(); }
      finally { in.close(); }
    }
    catch (Exception e)
    {
      return fail("Cannot read event state from " + url + ": " + e);
    }
  }

  /**
   * POST the event state confirmation; true when the server accepted it.
   */
  public boolean sendResponse(StringBuffer response)
  {
    try
    {
      HttpURLConnection c = open();
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
      OutputStream out = c.getOutputStream();
      out.write(response.toString().getBytes("UTF-8"));
      out.close();
      int code = c.getResponseCode();
      if (code == HttpURLConnection.HTTP_OK) return true;
      fail("DRAS server refused the confirmation: " + code + " " + c.getResponseMessage());
      c.disconnect();
    }
    catch (Exception e)
    {
      fail("Cannot send confirmation to " + url + ": " + e);
    }
    return false;
  }

  private HttpURLConnection open()
    throws Exception
  {
    String u, a;
    int p;
    synchronized (this) { u = url; p = port; a = auth; }
    URL given = new URL(u.indexOf("://") < 0 ? "https://" + u : u);
    HttpsURLConnection c = (HttpsURLConnection)new URL("https", given.getHost(), p, given.getFile()).openConnection();
    String trustStore = System.getProperty("dras.trustStore");
    if (trustStore != null) c.setSSLSocketFactory(sslContext(trustStore).getSocketFactory());
    c.setConnectTimeout((int)device.getDrasNetwork().getDrasServerConnectionTimeout().getMillis());
    c.setRequestProperty("Authorization", a);
    return c;
  }

  private static synchronized SSLContext sslContext(String trustStore)
    throws Exception
  {
    if (!trustStore.equals(contextStore))
    {
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      FileInputStream in = new FileInputStream(trustStore);
      try { ks.load(in, System.getProperty("dras.trustStorePassword", "changeit").toCharArray()); }
      finally { in.close(); }
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ks);
      context = SSLContext.getInstance("TLS");
      context.init(null, tmf.getTrustManagers(), null);
      contextStore = trustStore;
    }
    return context;
  }

  private XElem fail(String error)
  {
    errorString = error;
    log.error(device.getName() + ": " + error);
    return null;
  }

  private static final Log log = Log.getLog("DRAS");
  private static SSLContext context;
  private static String contextStore;

  private final BDrasDevice device;
  private String url;
  private int port;
  private String auth;
  private volatile String errorString = "";
}
