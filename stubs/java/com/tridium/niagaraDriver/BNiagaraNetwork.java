// Stand-in for the host's network of stations: its fox service.
package com.tridium.niagaraDriver;

import com.tridium.fox.BFoxService;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraNetwork
  extends BComponent
{
  public static final Property foxService = newProperty(0, new BFoxService(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraNetwork.class);
}
