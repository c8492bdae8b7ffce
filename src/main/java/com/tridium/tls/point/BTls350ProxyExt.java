package com.tridium.tls.point;

import com.tridium.tls.messages.TlsMessageConst;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * TLS point proxy extension to interface with 350-series TLS consoles.
 */
public abstract class BTls350ProxyExt
    extends BTlsProxyExt
    implements TlsMessageConst
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ProxyExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  @Override
  public Type getDeviceExtType()
  {
    // Points under this extension must belong to a BTls350PointDeviceExt.
    return BTls350PointDeviceExt.TYPE;
  }
}
