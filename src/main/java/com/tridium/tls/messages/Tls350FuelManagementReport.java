/*
 * Builds a fuel-management request, with function code "281", for one tank. toResponse passes the
 * received bytes to a new Tls350FuelManagementReportResponse, which is given the same extension,
 * and returns it after readResponse has parsed them.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.point.BTls350FuelMgmtProxyExt;

import javax.baja.util.ByteArrayUtil;

public class Tls350FuelManagementReport extends Tls350Message
implements TlsMessageConst
{
  public Message toResponse(ReceivedMessage msg)
  {
    // The cast expects the received message to be a TlsReceivedMessage; any other type throws
    // ClassCastException.
    byte bytes[] = ((TlsReceivedMessage)msg).getBytes();
    if(debug)
      ext.getLog().trace("TlsFMReport :toResponse []=" +ByteArrayUtil.toHexString(bytes,0,bytes.length));
    Tls350FuelManagementReportResponse response = new Tls350FuelManagementReportResponse(ext);
    response.readResponse(bytes);
    return response;
  }

  public Tls350FuelManagementReport() {}

  public Tls350FuelManagementReport(int tank)
  {
    super("281", tank);
  }

  public Tls350FuelManagementReport(int tank, BTls350FuelMgmtProxyExt proxyExt) 
  {
    super("281", tank);
    ext = proxyExt;
    // Trace output is on only when an extension is given, its log has trace on and its device user
    // data contains "msg".
    debug = (ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg") != -1 );
  }

  private boolean debug = false;
  private BTls350FuelMgmtProxyExt ext;

}
