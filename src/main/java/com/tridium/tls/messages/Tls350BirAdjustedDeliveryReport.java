/*
 * Builds the 20B request for one tank and parses its reply, tracing the raw bytes when message
 * debugging is on for the device.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.point.BTls350BirAdjDelProxyExt;

import javax.baja.util.ByteArrayUtil;

/**
 * Request for function code 20B, the BIR adjusted delivery report of one tank.
 */
public class Tls350BirAdjustedDeliveryReport extends Tls350Message
implements TlsMessageConst
{
  public Message toResponse(ReceivedMessage msg)
  {
    byte bytes[] = ((TlsReceivedMessage)msg).getBytes();
    // Logs the whole reply as hex before parsing.
    if(debug)
      ext.getLog().trace("TlsBADReport :toResponse []=" +ByteArrayUtil.toHexString(bytes,0,bytes.length));
    Tls350BirAdjustedDeliveryReportResponse response = new Tls350BirAdjustedDeliveryReportResponse(ext);
    response.readResponse(bytes);
    return response;
  }

  public Tls350BirAdjustedDeliveryReport(int tank, BTls350BirAdjDelProxyExt proxyExt)
  {
    super("20B", tank);
    ext = proxyExt;
    // Computed once: true only with an extension, trace logging on and "msg" in the device's user
    // data. A null extension gives false, so toResponse never touches ext for tracing.
    debug = (ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg") != -1 );
  }

  private boolean debug = false;
  private BTls350BirAdjDelProxyExt ext;
}
