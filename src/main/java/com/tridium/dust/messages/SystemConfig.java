/*
 * Holds system configuration fields read from an XML element as raw strings, leaving any
 * conversion to callers such as BSystemConfig.update.
 */
package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class SystemConfig
  extends Msg
{

  public void decode(XElem el)
  {
    // Each child element is optional, and a missing one leaves its field unchanged. On a fresh
    // object that field's getter then returns null, which BSystemConfig.update treats as no value
    // and skips.
    XElem e;
    if ((e = el.elem("cliTimeout")) != null) cliTimeout = e.string();
    if ((e = el.elem("ctrlTcpPort")) != null) ctrlTcpPort = e.string();
    if ((e = el.elem("dataTcpPort")) != null) dataTcpPort = e.string();
    if ((e = el.elem("hwRev")) != null) hwRev = e.string();
    if ((e = el.elem("location")) != null) location = e.string();
    if ((e = el.elem("startTime")) != null) startTime = e.string();
    if ((e = el.elem("swRev")) != null) swRev = e.string();
    if ((e = el.elem("systemName")) != null) systemName = e.string();
    if ((e = el.elem("time")) != null) time = e.string();
  }

  public String getCliTimeout() { return cliTimeout; }
  public String getCtrlTcpPort() { return ctrlTcpPort; }
  public String getDataTcpPort() { return dataTcpPort; }
  public String getHwRev() { return hwRev; }
  public String getLocation() { return location; }
  public String getStartTime() { return startTime; }
  public String getSwRev() { return swRev; }
  public String getSystemName() { return systemName; }
  public String getTime() { return time; }

  String cliTimeout;
  String ctrlTcpPort;
  String dataTcpPort;
  String hwRev;
  String location;
  String startTime;
  String swRev;
  String systemName;
  String time;

  public SystemConfig()
  {
  }

  public SystemConfig(XElem el)
  {
    decode(el);
  }

}
