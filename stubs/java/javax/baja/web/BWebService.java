// Stand-in for the host's web server service: which of http and https it serves, on which ports.
package javax.baja.web;

import javax.baja.security.crypto.BTlsEnum;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWebService
  extends BComponent
{
  public static final Property httpEnabled = newProperty(0, true, null);
  public static final Property httpPort = newProperty(0, 80, null);
  public static final Property httpsEnabled = newProperty(0, false, null);
  public static final Property httpsPort = newProperty(0, 443, null);
  public static final Property httpsOnly = newProperty(0, false, null);
  public static final Property tlsMinProtocol = newProperty(0, BTlsEnum.DEFAULT, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWebService.class);
}
