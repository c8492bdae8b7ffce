/*
 * Builds an inventory request, with function code "201", for one tank. toResponse hands the
 * received bytes to a new Tls350InventoryReportResponse, which is given the same extension, and
 * returns it after readResponse has parsed them.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.point.BTls350InTankInvProxyExt;

import javax.baja.util.ByteArrayUtil;

public class Tls350InventoryReport extends Tls350Message
implements TlsMessageConst
{
  public Message toResponse(ReceivedMessage msg)
  {
    // The cast expects a TlsReceivedMessage; any other received type throws ClassCastException.
    byte bytes[] = ((TlsReceivedMessage)msg).getBytes();

    if(debug)
      ext.getLog().trace("TlsInvReport :toResponse []=" +ByteArrayUtil.toHexString(bytes,0,bytes.length));

    Tls350InventoryReportResponse res = new Tls350InventoryReportResponse(ext);
    res.readResponse(bytes);
    return res;
  }

  public Tls350InventoryReport() {}

  public Tls350InventoryReport(int tank)
  {
    super("201", tank);
  }

  public Tls350InventoryReport(int tank,BTls350InTankInvProxyExt proxyExt)
  {
    super("201", tank);
    ext = proxyExt;
    // Tracing needs an extension, trace on in its log, and "msg" in its device's user data.
    debug = (ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg") != -1 );
  }

  private boolean debug = false;
  private BTls350InTankInvProxyExt ext;
}
