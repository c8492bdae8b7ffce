// Stand-in for the host's TCP/IP helpers: the settings read from a daemon (platform/tcpip,
// <tcpip><adapter id description/>...</tcpip>).
package com.tridium.platform.tcpip;

import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.daemon.message.DaemonMessage;

import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class TcpUtil
{
  public static void loadFromSession(BTcpIpHostSettings settings, BDaemonSession session)
    throws Exception
  {
    XElem[] adapters = XParser.make(session.getInputStream(new DaemonMessage()
    {
      public String getMessageString() { return "platform/tcpip"; }
    })).parse().elems("adapter");
    for (int i=0; i<adapters.length; ++i)
    {
      BTcpIpAdapterSettings a = new BTcpIpAdapterSettings();
      a.setAdapterId(adapters[i].get("id"));
      a.setDescription(adapters[i].get("description"));
      settings.getAdapters().add(null, a);
    }
  }
}
