// Stand-in for the host daemon's crypto manager: only the members this project calls.
package com.tridium.niagarad.crypto;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;

public class DaemonCryptoManager
{
  private static final DaemonCryptoManager INSTANCE = new DaemonCryptoManager();

  public static DaemonCryptoManager getInstance()
  {
    return INSTANCE;
  }

  public ServerSocketFactory getServerSocketFactory(String protocol, String alias, boolean b)
    throws Exception
  {
    SSLContext context = SSLContext.getInstance(protocol);
    context.init(null, null, null);
    return context.getServerSocketFactory();
  }
}
