// Stand-in for the host's station-to-station network service: the remote stations it holds, by name.
package com.tridium.nd;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraNetwork
  extends BComponent
{
  public BNiagaraStation getStation(String name)
  {
    BValue v = get(name);
    return v instanceof BNiagaraStation ? (BNiagaraStation)v : null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraNetwork.class);
}
