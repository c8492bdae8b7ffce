// Stand-in for the host's fox protocol service: which of fox and foxs it serves, on which ports.
package com.tridium.fox;

import javax.baja.security.crypto.BTlsEnum;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxService
  extends BComponent
{
  public static final Property foxEnabled = newProperty(0, true, null);
  public static final Property port = newProperty(0, 1911, null);
  public static final Property foxsEnabled = newProperty(0, false, null);
  public static final Property foxsPort = newProperty(0, 4911, null);
  public static final Property foxsOnly = newProperty(0, false, null);
  public static final Property tlsMinProtocol = newProperty(0, BTlsEnum.DEFAULT, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxService.class);
}
