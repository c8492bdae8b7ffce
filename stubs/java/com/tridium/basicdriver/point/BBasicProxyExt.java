// Stand-in for the host's basic driver proxy extension.
package com.tridium.basicdriver.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBasicProxyExt
  extends BProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicProxyExt.class);
}
