package com.tridium.tls.point;

import com.tridium.tls.messages.Tls350Response;
import com.tridium.tls.messages.TlsMessageConst;

import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusString;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * TLS point proxy extension to interface with 350-series TLS consoles.
 */
public class BTls350StringProxyExt
    extends BTls350ProxyExt implements TlsMessageConst
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350StringProxyExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  @Override
  public boolean isParentLegal(BComponent comp)
  {
    // Only string points may hold this extension.
    return comp instanceof BStringPoint;
  }

  /**
   * Set the value from the current value.
   */
  public void setValue(Tls350Response rep)
  {
    BStatusString sVal;
    try
    {
      // Works on a copy of the read value, which readOk then applies.
      sVal = (BStatusString)getReadValue().newCopy();
      sVal.setValue(rep.getStringValue());
      readOk(sVal);
    }
    catch (Exception e)
    {
      // Any failure puts the point in fault, using the exception text as the reason.
      readFail(e.toString());
    }
  }
}
