// Stand-in for the host's session with a platform daemon: HTTP to the daemon at host:port (each
// message's string is the path), and the daemon's host properties (its servlets), read on connect.
package com.tridium.platform.daemon;

import com.tridium.platform.daemon.message.DaemonMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class BDaemonSession
  extends BComponent
{
  public BDaemonSession(String host, int port)
  {
    // This stub talks plain HTTP and never logs in, whereas the host's daemon session
    // authenticates to the daemon.
    this.base = "http://" + host + ":" + port + "/";
  }

  public BDaemonSession() { this("127.0.0.1", 3011); }

  /**
   * Read the daemon's host properties.
   */
  public void connect()
    throws Exception
  {
    XElem[] servlets = XParser.make(getInputStream(new DaemonMessage()
    {
      public String getMessageString() { return "platform/hostproperties"; }
    })).parse().elems("servlet");
    HashSet names = new HashSet();
    for (int i=0; i<servlets.length; ++i) names.add(servlets[i].get("name"));
    hostProperties = new HostProperties(names);
  }

  public HostProperties getHostProperties() { return hostProperties; }

  public InputStream getInputStream(DaemonMessage msg)
    throws IOException
  {
    HttpURLConnection c = (HttpURLConnection)new URL(base + msg.getMessageString()).openConnection();
    c.setRequestMethod(msg.getMethod());
    if (c.getResponseCode() != 200)
      throw new IOException("Daemon: " + c.getResponseCode() + " " + c.getResponseMessage() + " for " + msg.getMessageString());
    return c.getInputStream();
  }

  /**
   * A stream whose bytes (length of them) are sent to the daemon when it is closed.
   */
  public OutputStream getOutputStream(final DaemonMessage msg, final int length, Context cx)
  {
    return new ByteArrayOutputStream(length)
    {
      public void close()
        throws IOException
      {
        HttpURLConnection c = (HttpURLConnection)new URL(base + msg.getMessageString()).openConnection();
        c.setRequestMethod(msg.getMethod());
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(length);
        OutputStream out = c.getOutputStream();
        out.write(toByteArray(), 0, length);
        out.close();
        if (c.getResponseCode() != 200)
          throw new IOException("Daemon: " + c.getResponseCode() + " " + c.getResponseMessage() + " for " + msg.getMessageString());
      }
    };
  }

  public static class HostProperties
  {
    HostProperties(HashSet servlets) { this.servlets = servlets; }

    public boolean supportsServlet(String name) { return servlets.contains(name); }

    private final HashSet servlets;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDaemonSession.class);

  private final String base;
  private HostProperties hostProperties = new HostProperties(new HashSet());
}
