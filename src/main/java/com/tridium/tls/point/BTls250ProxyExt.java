package com.tridium.tls.point;

import com.tridium.tls.messages.TlsMessageConst;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base Proxy Ext for TLS250 subclasses. Is coupled with a default implementation of
 * BTlsPointDeviceExt.
 */
public abstract class BTls250ProxyExt
  extends BTlsProxyExt
  implements TlsMessageConst
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@ $com.tridium.tls.point.BTls250ProxyExt(2979906276)1.0$ @*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  /**
   * TYPE hides the superclass field of the same name. The suppression keeps that hiding from
   * raising a warning.
   */
  @SuppressWarnings("hiding")
  public static final Type TYPE = Sys.loadType( BTls250ProxyExt.class );
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getDeviceExtType()
  {
    // Ties this proxy ext family to BTls250PointDeviceExt, which names this type back in
    // getProxyExtType.
    return BTls250PointDeviceExt.TYPE;
  }
}
