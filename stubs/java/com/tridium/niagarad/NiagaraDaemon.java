// Stand-in for the host's daemon: only the members this project calls.
package com.tridium.niagarad;

public class NiagaraDaemon
{
  public static void main(String[] args)
  {
  }
}
