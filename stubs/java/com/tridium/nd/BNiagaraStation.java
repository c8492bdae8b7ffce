// Stand-in for the host's remote station: the proxy points of its components and its connection.
package com.tridium.nd;

import com.tridium.fox.sys.BFoxClientConnection;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraStation
  extends BComponent
{
  public static final Property points = newProperty(0, new BPointDeviceExt(), null);

  public BPointDeviceExt getPoints() { return (BPointDeviceExt)get(points); }

  public BFoxClientConnection getClientConnection() { return connection; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraStation.class);

  private final BFoxClientConnection connection = new BFoxClientConnection();
}
