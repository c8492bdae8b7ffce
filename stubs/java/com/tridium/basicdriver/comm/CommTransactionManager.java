// Stand-in for the host basic driver's transactions of a comm: the one waiting for its response.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;

public class CommTransactionManager
{
  public synchronized CommTransaction getCommTransaction(Message request)
  {
    return pending = new CommTransaction(request);
  }

  public synchronized void freeCommTransaction(CommTransaction t)
  {
    if (pending == t) pending = null;
  }

  synchronized CommTransaction getPending() { return pending; }

  private CommTransaction pending;
}
