// Stand-in for the host basic driver's transaction: a request and the response it waits for.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;

public class CommTransaction
{
  CommTransaction(Message request) { this.request = request; }

  public Message getRequestMessage() { return request; }
  public Message getResponseMessage() { return response; }
  public void setResponseMessage(Message m) { response = m; }
  public boolean isComplete() { return complete; }
  public void setComplete(boolean b) { complete = b; }

  private final Message request;
  private Message response;
  private boolean complete;
}
