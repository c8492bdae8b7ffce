// Stand-in for an action of a component in a remote station, as its proxy point shows it: it keeps
// each argument it is invoked with and answers OK to a request that names its code.
package com.tridium.nd;

import com.tridium.csmgrbase.datatypes.BCsReqCmd;
import com.tridium.csmgrbase.datatypes.BCsRspValue;

import java.util.ArrayList;

import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRemoteAction
  extends BAction
{
  public synchronized BValue invoke(BComponent target, BValue arg)
  {
    received.add(arg);
    boolean ok = arg instanceof BCsReqCmd && ((BCsReqCmd)arg).getReqCode().length() > 0;
    return ok ? new BCsRspValue("OK", "") : new BCsRspValue("NOT_OK", "no request code");
  }

  public synchronized BValue[] getReceived() { return (BValue[])received.toArray(new BValue[received.size()]); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRemoteAction.class);

  private final ArrayList received = new ArrayList();
}
