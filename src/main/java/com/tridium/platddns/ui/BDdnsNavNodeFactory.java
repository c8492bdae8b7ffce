/*
 * Supplies the navigation nodes for a platform daemon session. On connect, it offers a single node
 * that opens BDdnsConfigurationView when the host reports support for the "ddns" servlet, and an
 * empty node list otherwise.
 */
package com.tridium.platddns.ui;

import com.tridium.platform.BSessionNavNode;
import com.tridium.platform.BSessionNavNodeFactory;
import com.tridium.platform.daemon.BDaemonSession;

import javax.baja.agent.BIAgent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDdnsNavNodeFactory represents the Dynamic DNS configuration
 * in a remote device.
 */
public class BDdnsNavNodeFactory extends BSessionNavNodeFactory implements BIAgent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDdnsNavNodeFactory.class);

  public void connect()
  {
    BDaemonSession session = (BDaemonSession)getNavSession();
    if (session.getHostProperties().supportsServlet("ddns"))
    {
      setNavNodes(new BSessionNavNode[]
        {
          new BSessionNavNode(session, BDdnsConfigurationView.TYPE)
        }
      );
    }
    else
    {
      setNavNodes(new BSessionNavNode[0]);
    }
  }
}
