// Stand-in for the host's platform daemon request: its path and query, and its HTTP method.
package com.tridium.platform.daemon.message;

public abstract class DaemonMessage
{
  public abstract String getMessageString();

  public String getMethod() { return "GET"; }
}
