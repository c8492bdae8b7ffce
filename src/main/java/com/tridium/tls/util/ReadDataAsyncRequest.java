package com.tridium.tls.util;

import com.tridium.tls.point.BTlsProxyExt;

import javax.baja.util.ICoalesceable;

/**
 * ReadDataAsyncRequest is used to do a read data on a proxy ext. This is
 * coalesced among proxy exts if the queue backs up.
 */
public class ReadDataAsyncRequest
  implements Runnable, ICoalesceable
{

  /**
   * No exception from readDataNow escapes run. Only ThreadDeath is rethrown, so stopping the
   * thread still works.
   */
  public void run() 
  {
    try 
    {
      if (proxyExt != null) 
      {
        proxyExt.readDataNow();
      }
      
    }
    catch(Throwable e) 
    {
      if (e instanceof ThreadDeath) throw (ThreadDeath)e;    
      e.printStackTrace();
      proxyExt.readFail(e.toString());
    }
  }
  
  public int hashCode() { return hashCode; }
  
  public boolean equals(Object obj)
  {
    if (obj instanceof ReadDataAsyncRequest)
    {
      ReadDataAsyncRequest t = (ReadDataAsyncRequest)obj;
      return proxyExt == t.proxyExt;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Equals compares the proxy ext by identity, so pending reads for one ext share a key. Coalesce
   * keeps the argument.
   */
  public Object getCoalesceKey() { return this; }
  
  public ICoalesceable coalesce(ICoalesceable obj) { return obj; }

  public String toString() { return "ReadDataAsyncRequest (proxyExt=" + proxyExt + ')'; } 
 
  //hashCode is cached for performance
  protected int hashCode;
  protected BTlsProxyExt proxyExt;

  public ReadDataAsyncRequest(BTlsProxyExt proxyExt) {
    // Passing a null proxyExt throws here.
    this.hashCode = proxyExt.hashCode();
    this.proxyExt = proxyExt;
  }
}
