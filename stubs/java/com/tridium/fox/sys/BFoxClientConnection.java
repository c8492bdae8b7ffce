// Stand-in for the host's connection to a remote station, engaged while an interest holds it.
package com.tridium.fox.sys;

public class BFoxClientConnection
{
  public interface Interest
  {
  }

  public void engageNoRetry(Interest interest, long timeout) throws Exception {}

  public void disengage(Interest interest) {}
}
