package com.tridium.tls.messages;

/**
 * Frame bytes and function codes of the TLS console protocols.
 */
public interface TlsMessageConst
{
  /** start of a request or reply */
  int SOH = 0x01;
  /** end of a reply */
  int ETX = 0x03;
  /** TLS-250 inventory report function code */
  String TLS250_INVENTORY = "20";
}
