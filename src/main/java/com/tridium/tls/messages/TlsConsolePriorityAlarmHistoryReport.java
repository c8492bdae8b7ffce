/*
 * Builds the console-wide priority alarm history request and parses its reply, tracing the raw
 * bytes when message debugging is on for the device.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.point.BTls350PriAlmHisProxyExt;

import javax.baja.util.ByteArrayUtil;

/**
 * Request for function code 111, the console's priority alarm history. It is console wide, so it
 * is always sent for tank 00.
 */
public class TlsConsolePriorityAlarmHistoryReport extends Tls350Message
implements TlsMessageConst
{
  public Message toResponse(ReceivedMessage msg)
  {
    byte bytes[] = ((TlsReceivedMessage)msg).getBytes();
    if(debug)
      ext.getLog().trace("TlsCPAHReport :toResponse []=" +ByteArrayUtil.toHexString(bytes,0,bytes.length));
    TlsConsolePriorityAlarmHistoryReportResponse response = new TlsConsolePriorityAlarmHistoryReportResponse(ext);
    response.readResponse(bytes);
    return response;
  }

  /**
   * Leaves ext null and debug false, so replies are parsed without tracing and the response is
   * built with a null extension.
   */
  public TlsConsolePriorityAlarmHistoryReport()
  {
    super("111", 0);
  }

  public TlsConsolePriorityAlarmHistoryReport(BTls350PriAlmHisProxyExt proxyExt)
  {
    super("111", 0);
    ext = proxyExt;
    // Computed once: true only with an extension, trace logging on and "msg" in the device's user
    // data.
    debug = (ext != null && ext.getLog().isTraceOn() && ext.device().getUserData().indexOf("msg") != -1 );
  }

  private boolean debug = false;
  private BTls350PriAlmHisProxyExt ext;
}
