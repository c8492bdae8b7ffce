// Stand-in for the host's factory of a session's navigation nodes: the workbench hands it the session
// and asks it to connect, which publishes its nodes.
package com.tridium.platform;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSessionNavNodeFactory
  extends BComponent
{
  public abstract void connect();

  public BComponent getNavSession() { return session; }
  public void setNavSession(BComponent session) { this.session = session; }

  public BSessionNavNode[] getNavNodes() { return nodes; }
  public void setNavNodes(BSessionNavNode[] nodes) { this.nodes = nodes; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSessionNavNodeFactory.class);

  private BComponent session;
  private BSessionNavNode[] nodes = new BSessionNavNode[0];
}
