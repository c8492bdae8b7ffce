// Stand-in for the host runtime's native platform facts: the host model is the setting
// "platform.hostModel" (default "Workstation").
package com.tridium.sys;

public class NreLib
{
  public static String getHostModel() { return System.getProperty("platform.hostModel", "Workstation"); }
}
