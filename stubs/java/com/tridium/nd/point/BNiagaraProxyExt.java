// Stand-in for the host's proxy of a point in a remote station: the remote point's id.
package com.tridium.nd.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraProxyExt
  extends BProxyExt
{
  public static final Property pointId = newProperty(0, "", null);

  public String getPointId() { return getString(pointId); }
  public void setPointId(String v) { setString(pointId, v, null); }

  public void forceUpdate() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraProxyExt.class);
}
