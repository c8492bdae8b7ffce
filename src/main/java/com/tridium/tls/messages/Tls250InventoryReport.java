/*
 * Builds the TLS-250 inventory request for one tank and turns the console's reply into a parsed
 * inventory response.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * Request for the TLS-250 inventory report of one tank.
 */
public class Tls250InventoryReport extends Tls250Message
implements TlsMessageConst
{
  public Message toResponse(ReceivedMessage msg)
  {
    Tls250InventoryReportResponse response = new Tls250InventoryReportResponse();
    // The parsed fields are read through the response's getValues.
    response.readResponse(((TlsReceivedMessage)msg).getBytes());
    return response;
  }

  public Tls250InventoryReport(int tank)
  {
    super(TLS250_INVENTORY, tank);
  }
}
